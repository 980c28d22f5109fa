/*
 * Tests how Component, BSP, USB and TouchGFX name themselves and group the files they find when
 * scanning a folder. The tests use the CubeFirmware tree plus extra files written for each case.
 */
package prirerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import generators.CubeFirmware;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentTest {

    @TempDir
    Path tmp;

    @Test
    void standardNameOfAPdscFileHasNoExtension() throws Exception {
        // The standard name is the file name with its folder and its .pdsc extension removed.
        assertEquals("STM32F4xx_HAL_Driver", new Component("STM32F4xx_HAL_Driver", "std/STM32F4xx_HAL_Driver.pdsc").getStandardCmpName());
    }

    @Test
    void boardFileWithoutExtensionNamesItsGroup() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        // This board file has no extension, and its suffix after the board name becomes a group of
        // its own.
        CubeFirmware.write(fw, CubeFirmware.BOARD + "/stm32f4_discovery_LICENSE", "terms");
        BSP bsp = new BSP(fw.resolve(CubeFirmware.BOARD).toString(), fw.resolve("Drivers/BSP").toString());
        bsp.scanComponentFolder(bsp.getPath());

        Set<String> groups = bsp.getSubComponents().get(0).getSubSubComponents().stream().map(SubSubComponent::getName).collect(Collectors.toSet());
        assertEquals(Set.of("COMMON", "LCD", "LICENSE"), groups);
    }

    @Test
    void plainFilesBesideTheUsbClassAndTouchGfxCoreFoldersAreSkipped() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        // A plain file directly in Class is skipped, so the count stays at 2.
        CubeFirmware.write(fw, CubeFirmware.USB + "/Class/readme.txt", "classes");
        USB usb = new USB(fw.resolve(CubeFirmware.USB).toString(), fw.resolve(CubeFirmware.USB).toString());
        usb.scanComponentFolder(usb.getPath());
        assertEquals(2, usb.getSubComponents().get(0).getSubSubComponents().size());

        Path gfx = tmp.resolve("TouchGFX");
        CubeFirmware.write(gfx, "os/OSWrappers.cpp", "// os");
        CubeFirmware.write(gfx, "framework/include/touchgfx.hpp", "// framework");
        CubeFirmware.write(gfx, "lib/core/cortex_m4f/gcc/libtouchgfx.a", "lib");
        // This plain file sits beside the core folders and is also skipped, while the library in a
        // core folder below it is kept.
        CubeFirmware.write(gfx, "lib/core/readme.txt", "cores");
        TouchGFX touchGfx = new TouchGFX(gfx.toString(), gfx.toString());
        touchGfx.scanComponentFolder(gfx.toString());
        // The component is named Graphics although its folder is TouchGFX.
        assertEquals("Graphics", touchGfx.getName());
        assertTrue(touchGfx.getSubComponents().stream().anyMatch(c -> c.getFiles().contains(gfx.resolve("lib/core/cortex_m4f/gcc/libtouchgfx.a").toString())));
    }
}
