/*
 * Runs the standalone generator end to end on a tree built by CubeFirmware.make and checks the
 * pdsc it writes and the PDSCManager.log report beside it. The report helper keeps only lines
 * starting with "--- " (the header, the totals and each error), so the assertions index into it by
 * position. A second run checks that the log is started anew rather than appended.
 */
package LanraZo.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import generators.CubeFirmware;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandaloneLanraZoTest {

    @TempDir
    Path tmp;

    /**
     * Reads the log from the pdsc output folder and drops every detail line.
     */
    private static List<String> report(Path folder) throws Exception {
        return Files.readAllLines(folder.resolve("PDSCManager.log")).stream().filter(line -> line.startsWith("--- ")).toList();
    }

    @Test
    void generatesThePdscAndItsReportInTheFirmwareFolder() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        StandaloneLanraZo lanraZo = new StandaloneLanraZo(fw.toString());
        // The constructor already inspects the firmware folder and reports which subfolders it
        // found.
        assertTrue(lanraZo.getStatusPath().contains("Drivers : found"));

        String pdsc = lanraZo.generatePDSC();

        // With no folder or name set, the pdsc goes to the firmware root under a fixed prefix, a
        // dot, the firmware folder name and .pdsc.
        assertEquals(fw.resolve("STMicroelectronics.STM32Cube_FW_F4_V1_1_0.pdsc").toString(), pdsc);
        String xml = Files.readString(Path.of(pdsc));
        assertTrue(xml.contains("<name>STM32Cube_FW_F4_V1_1_0</name>"));
        assertTrue(xml.contains("<release date=\"2021-03-12\" version=\"1.1.0\">\nFixed GPIO</release>"));
        for (String bundle : new String[] {"Cbundle=\"STM32Cube_F4_Drivers\" Cclass=\"Device\" Cversion=\"1.7.0\"",
                "Cbundle=\"STM32Cube_F4_Drivers\" Cclass=\"Device\" Cversion=\"2.6.0\"", "Cbundle=\"STM32F4-DISCO\" Cclass=\"Board Support\"",
                "Cbundle=\"STM32Cube_USB\" Cclass=\"USB\"", "<condition id=\"STM32F407xx_GCC\">"}) {
            assertTrue(xml.contains(bundle), bundle);
        }
        assertTrue(xml.contains("folder=\"Projects/STM32F4-DISCO/Examples/GPIO/GPIO_Toggle\" name=\"GPIO_Toggle\" version=\"1.0.2\""));
        assertTrue(xml.contains("name=\"GPIO_Exti\""));

        List<String> report = report(fw);
        assertEquals("--- PDSC GENERATION REPORT : " + pdsc, report.get(0));
        // Report order is path, example count, error count, warning count, then one line per
        // error; the single error expected is the middleware folder without release notes.
        assertEquals("--- TOTAL EXAMPLES : 2", report.get(1));
        assertEquals("--- TOTAL ERRORS : 1", report.get(2));
        assertTrue(report.get(3).matches("--- TOTAL WARNINGS : [1-9][0-9]*"));
        assertEquals("--- ERROR : Missing Release_Notes.html in the component folder Middlewares/Third_Party/NoNotes", report.get(4));
        // Exactly one .log file may exist in the firmware folder after the run.
        assertEquals(1, new File(fw.toString()).list((dir, name) -> name.endsWith(".log")).length);

        lanraZo.generatePDSC();
        // A repeated run must truncate the log, so the five marked lines stay five instead of
        // doubling.
        assertEquals(5, report(fw).size(), "a new generation starts the log anew");
    }

    @Test
    void usesTheChosenFolderAndName() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        Path out = Files.createDirectory(tmp.resolve("out"));
        StandaloneLanraZo lanraZo = new StandaloneLanraZo(fw.toString());
        // Folder and file name are set before generatePDSC; the log follows the pdsc into the
        // chosen folder.
        lanraZo.setOutputPDSCFoler(out.toString());
        lanraZo.setOutputPDSCFileName("My.pdsc");

        lanraZo.generatePDSC();

        assertTrue(Files.exists(out.resolve("My.pdsc")));
        assertEquals("--- TOTAL EXAMPLES : 2", report(out).get(1));
        assertFalse(Files.exists(fw.resolve("STMicroelectronics.STM32Cube_FW_F4_V1_1_0.pdsc")));
        // An empty firmware path gives nothing between the prefix's dot and .pdsc, hence two dots.
        assertEquals("STMicroelectronics..pdsc", new StandaloneLanraZo("").getDefaultOutputPDSCFileName());
    }

    @Test
    void reportsAFirmwareWithoutReleaseNotes() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        Files.delete(fw.resolve("Release_Notes.html"));

        new StandaloneLanraZo(fw.toString()).generatePDSC();

        // Missing release notes at the firmware root is a second error added to the component one,
        // so the total becomes 2.
        assertTrue(report(fw).contains("--- ERROR : Missing Release_Notes.html in the firmware folder " + fw));
        assertEquals("--- TOTAL ERRORS : 2", report(fw).get(2));
    }
}
