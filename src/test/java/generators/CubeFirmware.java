/*
 * Builds a small firmware tree on disk through make and exposes the release-note builders, so
 * parser tests can also feed the same HTML directly. The public path constants let tests add files
 * at the same places. make writes every file through write, which creates missing parent folders,
 * and it returns the firmware root it built under the given folder.
 */
package generators;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes a tiny Cube firmware folder: HAL and CMSIS device drivers, a BSP board with a BSP
 * component, a USB middleware, a middleware without release notes, two examples (readme.txt and
 * readme.md) with their projects release notes; release notes in the new (collapse) format for the
 * firmware and in the legacy (h3) format for the components.
 */
public final class CubeFirmware {

    /**
     * These paths are relative to the firmware root that make returns; tests pass them to write or
     * resolve them against that root.
     */
    public static final String BOARD = "Drivers/BSP/STM32F4-DISCO";
    public static final String USB = "Middlewares/ST/STM32_USB_Device_Library";
    /**
     * The path ends in a slash so example folder names can be appended directly.
     */
    public static final String EXAMPLES = "Projects/STM32F4-DISCO/Examples/GPIO/";

    /**
     * The class has only static members and is not meant to be instantiated.
     */
    private CubeFirmware() {
    }

    /** New format: one collapse block per release, sections by id (suffix -i for the i-th). */
    public static String newReleaseNotes() {
        // There are two release blocks, newest first: the first gets no id suffix and the second
        // gets -1.
        return "<html><head><title>Release Notes for STM32CubeF4</title></head><body>"
                + "<h1>STM32CubeF4 Firmware Package</h1><div>Embedded software for STM32F4.</div>"
                + "<h2>License</h2><p>BSD-3-Clause</p><p>For complete documentation see the site</p>"
                + collapse("V1.1.0 / 12-March-2021", "", "Fixed GPIO")
                + collapse("V1.0.0 / 05-May-2020", "-1", "First release")
                + "</body></html>";
    }

    /**
     * index is appended to every section id, "" for the first block and "-i" for later ones, so
     * the ids stay unique within one page.
     */
    private static String collapse(String label, String index, String change) {
        return "<div class=\"collapse\"><label>" + label + "</label><div>"
                + "<h2 id=\"main-changes" + index + "\">Main Changes</h2><p>" + change + "</p>"
                + "<h2 id=\"contents" + index + "\">Contents</h2><p>HAL</p>"
                + "<h2 id=\"known-limitations" + index + "\">Known Limitations</h2><ul><li>None</li></ul></div></div>";
    }

    /** Legacy format: h3 "V.. / date", p section titles, ul/li. */
    public static String legacyReleaseNotes(String version, String... dependencies) {
        // Each dependency becomes one li under a Dependencies paragraph; with none, the list is
        // empty but still present.
        StringBuilder deps = new StringBuilder();
        for (String dependency : dependencies) {
            deps.append("<li>").append(dependency).append("</li>");
        }
        return "<html><head><title>Component</title></head><body><h1>Component</h1><div>Component driver</div>"
                + "<h2>Update History</h2><h3>" + version + " / 01-June-2020</h3>"
                + "<p>Main Changes</p><ul><li>Update</li></ul><p>Dependencies</p><ul>" + deps + "</ul>"
                + "</body></html>";
    }

    public static Path make(Path root) throws IOException {
        // The folder name carries the family and version, matching the top-level release notes.
        Path fw = root.resolve("STM32Cube_FW_F4_V1.1.0");
        write(fw, "Release_Notes.html", newReleaseNotes());

        String hal = "Drivers/STM32F4xx_HAL_Driver/";
        write(fw, hal + "Release_Notes.html", legacyReleaseNotes("V1.7.0"));
        write(fw, hal + "Inc/stm32f4xx_hal_gpio.h", "/* gpio */");
        write(fw, hal + "Src/stm32f4xx_hal_gpio.c", "/* gpio */");
        write(fw, hal + "Src/stm32f4xx_hal.c", "/* hal */");
        write(fw, hal + "Src/stm32f4xx_ll_gpio.c", "/* ll gpio */");

        String cmsis = "Drivers/CMSIS/Device/ST/STM32F4xx/";
        write(fw, cmsis + "Release_Notes.html", legacyReleaseNotes("V2.6.0"));
        // The header holds one commented-out device define with its device list.
        write(fw, cmsis + "Include/stm32f4xx.h", "#if !defined (STM32F407xx)\n"
                + "  /* #define STM32F407xx */   /*!< STM32F407VG, STM32F407IG Devices */\n#endif\n");
        // There is one startup file per toolchain template folder, arm and gcc.
        write(fw, cmsis + "Source/Templates/arm/startup_stm32f407xx.s", "; startup");
        write(fw, cmsis + "Source/Templates/gcc/startup_stm32f407xx.s", "/* startup */");

        write(fw, BOARD + "/Release_Notes.html",
                legacyReleaseNotes("V1.0.0", "STM32F4xx_HAL_Driver: V1.7.0", "BSP Common: V1.0.0"));
        // The board source lists its dependencies between Dependencies and EndDependencies: a HAL
        // source, a board file and a file under Components, all created in this method.
        write(fw, BOARD + "/stm32f4_discovery.c", "/* Dependencies\n- stm32f4xx_hal_gpio.c\n"
                + "- stm32f4_discovery_lcd.c\n- lis3dsh.c\nEndDependencies */");
        write(fw, BOARD + "/stm32f4_discovery.h", "/* board */");
        write(fw, BOARD + "/stm32f4_discovery_lcd.c", "/* lcd */");
        write(fw, "Drivers/BSP/Components/lis3dsh/lis3dsh.c", "/* lis3dsh */");

        write(fw, USB + "/Release_Notes.html", legacyReleaseNotes("V2.5.0"));
        write(fw, USB + "/Core/Src/usbd_core.c", "/* core */");
        write(fw, USB + "/Class/CDC/Src/usbd_cdc.c", "/* cdc */");
        // This gives a middleware with no Release_Notes.html.
        write(fw, "Middlewares/Third_Party/NoNotes/Src/lib.c", "/* no release notes */");

        // The project notes hold a contents table whose last cell is an example path, pointing at
        // GPIO_Toggle below.
        write(fw, "Projects/STM32F4-DISCO/Release_Notes.html", "<html><body><div class=\"collapse\"><label>V1.1.0 / 12-March-2021</label><div>"
                + "<h2 id=\"contents\">Contents</h2><table><tbody>"
                + "<tr><td>GPIO</td><td>Toggle</td><td>V1.0.2</td><td>F4</td><td>" + EXAMPLES + "GPIO_Toggle</td></tr>"
                + "</tbody></table></div></div></body></html>");
        // One example readme uses the @page / @par text form and the other uses Markdown.
        write(fw, EXAMPLES + "GPIO_Toggle/readme.txt", "/**\n  @page GPIO_Toggle  GPIO toggle example\n"
                + "@par Example Description\nToggles the LEDs.\n@par Keywords\nGPIO, LED.\n"
                + "@par Hardware and Software environment\n\n  - Tested with STMicroelectronics STM32F4-Discovery\n*/\n");
        write(fw, EXAMPLES + "GPIO_Exti/readme.md", "## <b>GPIO_Exti Example Description</b>\n"
                + "Lights a LED on an interrupt.\n### <b>Keywords</b>\nGPIO, EXTI\n");
        return fw;
    }

    /**
     * Missing parent folders are created first; an existing file is overwritten, since
     * Files.writeString truncates by default.
     */
    public static void write(Path fw, String relative, String text) throws IOException {
        Path file = fw.resolve(relative);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
