/*
 * Runs the parsers of this package on small inputs: XML databases from the test resources, the
 * CubeFirmware tree, and files written into the per-test temporary folder. Each test builds its
 * own input and checks the values the parser extracts, including null for names the database
 * lacks.
 */
package parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import PDSC.Example;

import generators.CubeFirmware;
import generators.LanraZo;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pack.Pack;

class ParsersTest {

    @TempDir
    Path tmp;

    @Test
    void packsDbGivesUrlAndRequiredPacksOfAStandardComponent() throws Exception {
        // This static setting is pointed at the temporary folder before the firmware is built and
        // parsed.
        LanraZo.sharedFW = tmp.toString();
        Path fw = CubeFirmware.make(tmp);
        PacksDbParser parser = new PacksDbParser(getClass().getResource("/generators/packs_db.xml"));

        // The version comes from the component's release notes, with V1.7.0 read as 1.7.0.
        Pack hal = parser.getPack("STM32F4xx_HAL_Driver", fw.resolve("Drivers/STM32F4xx_HAL_Driver").toString());
        assertEquals("STM32F4xx_HAL_Driver 1.7.0 STM32F4xx_HAL_Driver", hal.getName() + " " + hal.getVersion() + " " + hal.getShortName());
        assertEquals(List.of("STM32F4xx_CMSIS-Device", "Devices"), hal.getRequirements());

        // The name given matches nothing, yet the pack is found from the folder path.
        Pack cmsis = parser.getPack("Unknown", fw.resolve("Drivers/CMSIS/Device/ST/STM32F4xx").toString());
        assertEquals("STM32F4_CMSIS-Device 2.6.0", cmsis.getName() + " " + cmsis.getVersion());
        assertEquals(List.of(), cmsis.getRequirements());

        // With two candidate versions, Devices resolves to the second and Boards to the first; BSP
        // has no entry and gives null.
        assertEquals("Devices 2.0.0", parser.getPack("Devices", "3.0.0", "2.0.0").getName() + " " + parser.getPack("Devices", "3.0.0", "2.0.0").getVersion());
        assertEquals("3.0.0", parser.getPack("Boards", "3.0.0", "2.0.0").getVersion());
        assertNull(parser.getPack("BSP", "3.0.0", "2.0.0"));
    }

    @Test
    void halDependenciesGiveTheRequiredPeripheralsOfHalAndLl() throws Exception {
        HALDependenciesDBParser parser = new HALDependenciesDBParser(getClass().getResource("/generators/hal_dependencies_db.xml"));

        HALDependenciesDBParser.Peripheral gpio = parser.getComponentHALDependencies("GPIO", "HAL", "STM32L4");
        // The HAL entry for STM32L4 covers the family pattern STM32L4* and requires RCC.
        assertEquals("GPIO STM32L4* RCC", gpio.getName() + " " + gpio.getDevices() + " " + gpio.getRequirements().get(0).getName());
        HALDependenciesDBParser.Peripheral llGpio = parser.getComponentHALDependencies("GPIO", "LL", "STM32F4");
        // The LL lookup returns names with an LL_ prefix, both for the peripheral and for its
        // requirement.
        assertEquals("LL_GPIO LL_RCC", llGpio.getName() + " " + llGpio.getRequirements().get(0).getName());
        assertNull(parser.getComponentHALDependencies("SPI", "HAL", "STM32F4"));
    }

    @Test
    void componentFileParserReadsVersionDateAndTypesFromInc() throws Exception {
        String header = "/**\n  * @version V1.7.0\n  * @date    01-June-2020\n  */\ntypedef struct\n{\n  int MODER;\n} GPIO_TypeDef;\n";
        CubeFirmware.write(tmp, "HAL/Inc/stm32f4xx_hal_gpio.h", header);
        CubeFirmware.write(tmp, "HAL/Inc/stm32f4xx.h", header);
        CubeFirmware.write(tmp, "HAL/Inc/Legacy/stm32_hal_legacy.h", "/* a subfolder is no header */");
        ComponentFileParser parser = new ComponentFileParser();

        assertEquals("1.7.0", parser.getVersion(tmp.resolve("HAL").toString()));
        assertEquals("01-June-2020", parser.getDate(tmp.resolve("HAL").toString()));
        // Only stm32f4xx_hal_gpio is mapped, keyed without .h, to the type name before _TypeDef
        // with a leading space. stm32f4xx.h holds the same struct but is absent, and the Legacy
        // subfolder is skipped.
        assertEquals(Map.of("stm32f4xx_hal_gpio", List.of(" GPIO")), parser.getcondition(tmp.resolve("HAL/Inc").toString(), "STM32F4"));
    }

    @Test
    void readmeParserFillsAnExample() throws Exception {
        CubeFirmware.write(tmp, "readme.txt", "  @page GPIO_Toggle  GPIO example\n@par Example Description\nToggles a LED.\n@par Directory contents\n"
                + "@par Hardware and Software environment\n  - Tested with STMicroelectronics STM32F4-Discovery board\n@par end\n");
        Example example = new Example();
        // The parser fills the given Example in place rather than returning one.
        new ReadmeParser().getDataFromReadme(tmp.resolve("readme.txt").toString(), example);

        assertEquals("GPIO_Toggle", example.getName());
        assertEquals(List.of("GPIO_Toggle"), example.getKeyword());
        assertEquals("Toggles a LED.\n", example.getDescription());
        // From the Tested with line, the board name comes before the maker and the word board is
        // dropped.
        assertEquals(List.of("STM32F4-Discovery", "STMicroelectronics"), example.getBoard());
    }

    @Test
    void releaseNoteParserGivesTheToolchainVersions() throws Exception {
        CubeFirmware.write(tmp, "Release_Notes.html", "<html><body><div><table><tbody><tr><td><table><tbody><tr><td><ul>"
                + "<li><span>IAR (EWARM) toolchain V8.20</span></li><li><span>Keil (MDK-ARM) toolchain V5.25</span></li>"
                + "<li><span>Atollic (TrueSTUDIO) Toolchain V9.0</span></li>"
                + "</ul></td></tr></tbody></table></td></tr></tbody></table></div></body></html>");

        // Each entry is split at the word toolchain in either case, so "IAR (EWARM) toolchain
        // V8.20" maps IAR (EWARM) to [V8.20].
        Map<String, Vector<String>> toolchains = new ReleaseNoteParser().setToolchains(tmp.resolve("Release_Notes.html").toString());

        assertEquals(Map.of("IAR (EWARM)", List.of("V8.20"), "Keil (MDK-ARM)", List.of("V5.25"), "Atollic (TrueSTUDIO)", List.of("V9.0")), toolchains);
    }
}
