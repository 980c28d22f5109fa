/*
 * Checks a firmware-tree consistency checker by building an STM32Cube-style folder tree in a JUnit
 * temporary folder, running the checker on it, and reading back the log file whose path the
 * checker reports. Each check creates its own WelneVo and reads the log that instance writes.
 * Results are judged only by which INFO and ERROR lines the log text contains and by how many
 * times ERROR occurs.
 */
package WelneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The log goes to $USERPROFILE/WelneVo.log: the pom sets USERPROFILE for the tests. */
class WelneVoTest {

	/**
	 * JUnit injects a fresh folder for each test method, and every tree, component and project
	 * folder is built under it.
	 */
	@TempDir
	Path tmp;

	/**
	 * Builds a tree with the six required folders plus Release_Notes.html, so the only variable
	 * left is the root name. That name decides whether the naming rule passes and whether the
	 * fixed F4 HAL folder matches the series the checker expects.
	 */
	private Path cubeTree(String name) throws IOException {
		Path fw = tmp.resolve(name);
		// createDirectories also makes missing parents, so Drivers and Middlewares exist without
		// being listed.
		for (String d : new String[] { "Drivers/BSP", "Drivers/CMSIS", "Drivers/STM32F4xx_HAL_Driver",
				"Middlewares/ST", "Projects", "Utilities" })
			Files.createDirectories(fw.resolve(d));
		// Only the file's presence is checked here, so its content is arbitrary.
		Files.writeString(fw.resolve("Release_Notes.html"), "notes");
		return fw;
	}

	/**
	 * Runs the whole-tree check on a new instance and returns the full log text so that callers
	 * can search it.
	 */
	private String checkCube(Path fw) throws IOException {
		WelneVo welneVo = new WelneVo();
		welneVo.checkCubeConsistency(fw.toString());
		return Files.readString(Path.of(welneVo.getWelneVoLog()));
	}

	@Test
	void wellFormedCubeTreeLogsOnlyInfo() throws IOException {
		// The F4 series in this compliant root name matches the Drivers/STM32F4xx_HAL_Driver
		// folder that cubeTree always creates.
		String log = checkCube(cubeTree("STM32Cube_FW_F4_V1.27.0"));
		assertTrue(log.contains("Version: [1.0.0]"), log);
		assertTrue(log.contains("INFO: FW Folder name compliant with naming rule"), log);
		assertTrue(log.contains("INFO: Found folder Drivers/STM32F4xx_HAL_Driver under FW repository"), log);
		assertTrue(log.contains("INFO: Found folder Middlewares/ST under FW repository"), log);
		// The word ERROR anywhere in the log, even inside a message, fails this assertion.
		assertFalse(log.contains("ERROR"), log);
		// a new WelneVo starts a fresh log
		assertEquals(1, checkCube(cubeTree("STM32Cube_FW_F4_V1.27.0")).split("WelneVo Log File").length - 1);
	}

	@Test
	void folderNameOutsideTheNamingRuleIsAnError() throws IOException {
		// The tree still holds the F4 HAL folder, which does not satisfy the HAL folder name the
		// checker falls back to for this root.
		String log = checkCube(cubeTree("STM32Cube_FW_G4_V1.0.0"));
		assertTrue(log.contains("ERROR: FW Folder name not compliant with naming rule"), log);
		// no serie found: the HAL driver folder looked for is STM32xx_HAL_Driver
		assertTrue(log.contains("ERROR: Missing folder Drivers/STM32xx_HAL_Driver under FW repository"), log);
	}

	/**
	 * Each row deletes one part of an otherwise well-formed tree and expects that part's message
	 * and no other error.
	 */
	@ParameterizedTest
	@CsvSource({
		"Drivers/BSP, ERROR: Missing folder Drivers/BSP under FW repository",
		"Drivers/CMSIS, ERROR: Missing folder Drivers/CMSIS under FW repository",
		"Drivers/STM32F4xx_HAL_Driver, ERROR: Missing folder Drivers/STM32F4xx_HAL_Driver under FW repository",
		"Middlewares/ST, ERROR: Missing folder Middlewares/ST under FW repository",
		"Projects, ERROR: Missing folder Projects under FW repository",
		"Utilities, ERROR: Missing folder Utilities under FW repository",
		"Release_Notes.html, ERROR: Not found Release_Notes.html file under FW repository" })
	void eachMissingPartIsAnError(String part, String error) throws IOException {
		Path fw = cubeTree("STM32Cube_FW_F4_V1.27.0");
		// Files.delete succeeds here only because each part is an empty leaf folder or a file;
		// deleting a non-empty folder such as Drivers would throw DirectoryNotEmptyException.
		Files.delete(fw.resolve(part));
		String log = checkCube(fw);
		assertTrue(log.contains(error), log);
		// Counts occurrences by splitting: "x ERROR y" gives 2 pieces, so 1 error. String.split
		// drops trailing empty pieces, so an ERROR at the very end of the text would not be
		// counted.
		assertEquals(1, log.split("ERROR").length - 1, log);
	}

	@Test
	void missingParentFolderReportsItsSubFoldersToo() throws IOException {
		Path fw = cubeTree("STM32Cube_FW_F4_V1.27.0");
		// Children come before their parents because Files.delete refuses a non-empty folder.
		for (String d : new String[] { "Drivers/BSP", "Drivers/CMSIS", "Drivers/STM32F4xx_HAL_Driver", "Drivers",
				"Middlewares/ST", "Middlewares" })
			Files.delete(fw.resolve(d));
		String log = checkCube(fw);
		// With Drivers gone, the HAL folder is reported under a wildcard name instead of a
		// series-specific one.
		assertTrue(log.contains("ERROR: Missing folder Drivers/*_HAL_Driver under FW repository"), log);
		assertTrue(log.contains("ERROR: Missing folder Middlewares/ST under FW repository"), log);
		// Six matches one error for each deleted folder, the two parents included.
		assertEquals(6, log.split("ERROR").length - 1, log);
	}

	@Test
	void componentAndProjectChecksLookForTheirFile() throws IOException {
		// Both folders start empty, so each check has its required file missing.
		Path cmp = Files.createDirectories(tmp.resolve("STM32_USB_Device_Library"));
		Path prj = Files.createDirectories(tmp.resolve("GPIO_Toggle"));
		WelneVo welneVo = new WelneVo();
		welneVo.checkComponentConsistency(cmp.toString());
		welneVo.checkProjectConsistency(prj.toString());
		String log = Files.readString(Path.of(welneVo.getWelneVoLog()));
		// The message ends with the exact path passed in, so the expected text is built from cmp
		// and prj.
		assertTrue(log.contains("ERROR: Not found Release_Notes.html file under component " + cmp), log);
		assertTrue(log.contains("ERROR: Not found readme.txt file under project " + prj), log);

		Files.writeString(cmp.resolve("Release_Notes.html"), "notes");
		Files.writeString(prj.resolve("readme.txt"), "readme");
		// A new instance starts a fresh log, so errors from the first round cannot leak into the
		// second.
		welneVo = new WelneVo();
		welneVo.checkComponentConsistency(cmp.toString());
		welneVo.checkProjectConsistency(prj.toString());
		// File.toPath reaches the same file that Path.of read above.
		log = Files.readString(new File(welneVo.getWelneVoLog()).toPath());
		assertTrue(log.contains("Checking consistency of project " + prj), log);
		assertFalse(log.contains("ERROR"), log);
	}
}
