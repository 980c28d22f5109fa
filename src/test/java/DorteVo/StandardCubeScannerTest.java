/*
 * Tests the standard scanner on small trees of placeholder files under a temp folder. scan groups
 * toolchain files by example folder into Project entries, and scanPDSC classifies component
 * folders by where their release notes or pdsc sit. Project.setDisplayedName is checked on its own
 * in the xcube mode. The scanner also leaves values in Scanner statics, such as whether an ioc
 * file was seen and the CMSIS and middleware component roots, so those assertions rely on the scan
 * run just before them.
 */
package DorteVo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandardCubeScannerTest {

	@TempDir
	Path tmp;

	/**
	 * Creates every missing parent folder and writes a single character, so a test can lay out a
	 * tree from paths alone; returns the file's path for comparison.
	 */
	private Path file(String path) throws IOException {
		Path f = tmp.resolve(path);
		Files.createDirectories(f.getParent());
		return Files.writeString(f, "x");
	}

	/**
	 * Looks up a project by displayed name; on failure the message gives the name and the project
	 * count.
	 */
	private Project byName(Vector<Project> projects, String name) {
		return projects.stream().filter(p -> name.equals(p.getDisplayedName())).findFirst()
				.orElseThrow(() -> new AssertionError(name + " not in " + projects.size() + " projects"));
	}

	@Test
	void scanFindsExampleProjectsWithTheirToolchainFiles() throws IOException {
		String ex = "FW/Projects/STM32F4-Discovery/Examples/GPIO/GPIO_Toggle/";
		Path eww = file(ex + "EWARM/Project.eww");
		Path uvprojx = file(ex + "MDK-ARM/Project.uvprojx");
		Path ts = file(ex + "TrueSTUDIO/GPIO_Toggle/.cproject");
		Path ide = file(ex + "STM32CubeIDE/.project");
		Path sw = file(ex + "SW4STM32/GPIO_Toggle/.cproject");
		Path mk = file(ex + "MAKEFILE/Makefile");
		Path ioc = file(ex + "GPIO_Toggle.ioc");
		Path pdsc = file(ex + "GPIO_Toggle.pdsc");
		// An eww nested under Src must neither create a project nor replace the one found in
		// EWARM, which the count of 2 and the EWARM check confirm.
		file(ex + "Src/EWARM/Other.eww");
		String usb = "FW/Projects/STM32F4-Discovery/Applications/USB_Device/HID_Standalone/";
		Path usbMk = file(usb + "Makefile");
		// A readme in a category folder with no toolchain files yields no project.
		file("FW/Projects/STM32F4-Discovery/Examples/GPIO/readme.txt");

		Vector<Project> projects = new Vector<>();
		new StandardCubeScanner().scan(tmp.resolve("FW").toString(), projects);

		assertEquals(2, projects.size());
		// The example name joins the board folder and the example folder, dropping Examples and
		// the GPIO category; the application below keeps its USB_Device level instead.
		Project p = byName(projects, "STM32F4-Discovery_GPIO_Toggle");
		assertEquals("STM32F4-Discovery_GPIO_Toggle", p.getProjectName());
		assertEquals(tmp.resolve(ex.substring(0, ex.length() - 1)).toString(), p.getProjectPath());
		assertEquals(eww.toString(), p.getEWARMProject());
		assertEquals(uvprojx.toString(), p.getMDKARMProject());
		assertEquals(ts.toString(), p.getTrueSTUDIOProject());
		assertEquals(ide.toString(), p.getCubeIDEProject());
		assertEquals(sw.toString(), p.getSW4STM32Project());
		assertEquals(mk.toString(), p.getMakefileProject());
		assertEquals(ioc.toString(), p.getMxProject());
		assertEquals(pdsc.toString(), p.getPdscFile());
		assertTrue(Scanner.isMxProjectExist());

		Project u = byName(projects, "STM32F4-Discovery_USB_Device_HID_Standalone");
		assertEquals(usbMk.toString(), u.getMakefileProject());
		// This application has only a Makefile, so the EWARM getter stays null.
		assertNull(u.getEWARMProject());
	}

	@Test
	void mdkArmWorkspaceWinsOverProjects() throws IOException {
		// When one MDK-ARM folder holds both a uvprojx and a uvmpw, the project keeps the uvmpw.
		file("P/MDK-ARM/a.uvprojx");
		Path uvmpw = file("P/MDK-ARM/b.uvmpw");
		Vector<Project> projects = new Vector<>();
		new StandardCubeScanner().scan(tmp.resolve("P").toString(), projects);
		assertEquals(uvmpw.toString(), projects.get(0).getMDKARMProject());
	}

	@Test
	void scanPDSCFindsTheComponentsOfAFirmwareTree() throws IOException {
		Path bspPdsc = file("FW/Drivers/BSP/STM32F4-Discovery/STM32F4-Discovery.pdsc");
		file("FW/Drivers/BSP/STM32F4-Discovery/Release_Notes.html");
		file("FW/Drivers/CMSIS/Device/ST/STM32F4xx/Release_Notes.html");
		file("FW/Drivers/STM32F4xx_HAL_Driver/Release_Notes.html");
		file("FW/Middlewares/ST/STM32_USB_Device_Library/Release_Notes.html");
		file("FW/Utilities/CPU/Release_Notes.html");
		file("FW/Projects/STM32F4-Discovery/Examples/GPIO/readme.txt");

		Vector<Project> projects = new Vector<>();
		new StandardCubeScanner().scanPDSC(tmp.resolve("FW").toString(), projects);

		// Five components are expected: BSP, CMSIS device, HAL driver, USB middleware and the CPU
		// utility; the readme under Projects adds none.
		assertEquals(5, projects.size());
		Project bsp = byName(projects, "STM32F4-Discovery_BSP_STM32F4-Discovery");
		assertEquals(Project.ProjectType.BSP, bsp.getProject_type());
		assertEquals(bspPdsc.toString(), bsp.getPdscFile());
		// For a BSP the component path is the BSP parent folder, while the CMSIS and middleware
		// roots are read back from Scanner statics rather than from a project.
		assertEquals(tmp.resolve("FW/Drivers/BSP").toString(), bsp.getpdsccomponentpath());
		Project cmsis = byName(projects, "STM32F4xx_CMSIS-Device_STM32F4xx");
		assertEquals(Project.ProjectType.CMSIS_Device, cmsis.getProject_type());
		assertEquals(tmp.resolve("FW/Drivers/CMSIS/Device/ST/STM32F4xx").toString(), cmsis.getProjectPath());
		assertEquals(tmp.resolve("FW/Drivers/CMSIS/Device/ST").toString(), Scanner.getCmsisComponentPath());
		assertEquals(Project.ProjectType.HAL,
				byName(projects, "STM32F4xx_HAL_Driver_STM32F4xx_HAL_Driver").getProject_type());
		Project mw = byName(projects, "STM32_USB_Device_Library_Middlewares_STM32_USB_Device_Library");
		assertEquals(Project.ProjectType.Middlewares, mw.getProject_type());
		assertEquals(tmp.resolve("FW/Middlewares").toString(), Scanner.getMwComponentPath());
		// The utility is expected as the last element, so this assertion depends on the order in
		// which scanPDSC adds folder kinds.
		assertEquals(Project.ProjectType.Utilties, projects.lastElement().getProject_type());
		assertEquals(tmp.resolve("FW/Utilities/CPU").toString(), projects.lastElement().getProjectPath());
	}

	@Test
	void xcubeNamesWithoutMultiOrToolchainFolder() {
		Path demo = tmp.resolve("Projects/Nucleo/Applications/Demo");
		Project p = new Project(demo.toString());
		// In xcube mode a file path gives the project folder name and the file name joined by an
		// underscore, with the toolchain folder dropped; a folder path leaves the left part empty,
		// giving _Demo.
		p.setDisplayedName(demo.resolve("EWARM/Project.eww").toString(), "xcube");
		assertEquals("Demo_Project.eww", p.getDisplayedName());
		p.setDisplayedName(demo.toString(), "xcube");
		assertEquals("_Demo", p.getDisplayedName());
	}
}
