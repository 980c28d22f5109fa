/*
 * Tests STM32CubeIDEParser on a generated Eclipse CDT project: a Blinky folder with .project,
 * .cproject and an optional linker script. The parser reads the settings through a library loaded
 * from a jar folder, which the build puts beside the test classes. It reports problems in a Result
 * rather than throwing them, and load makes its three calls in the order the parser needs. One
 * test reads both configurations, one points the jar folder at unusable places, and one removes
 * the script and then the .cproject.
 */
package parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import result.IResult;
import result.Result;

class STM32CubeIDEParserTest {

	@TempDir
	Path tmp;

	/** The build puts the settings library jar beside the test classes. */
	static String libraryFolder() throws Exception {
		// The code source of the test classes is their output folder, and the library folder is
		// its sibling named settings-library.
		Path testClasses = Path.of(STM32CubeIDEParserTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return testClasses.resolveSibling("settings-library").toString();
	}

	/** A configuration as STM32CubeIDE writes it: its toolChain's defaults option also names the mcu and the script. */
	static String config(String name, String type, String opt, String define) {
		// This is the prefix of every superClass id that the toolchain options use.
		String id = "com.st.stm32cube.ide.mcu.gnu.managedbuild.";
		// The defaults value is a list of fields joined by " || ", among them the configuration
		// name, mcu, define and script path. The C compiler tool holds the optimization, defines
		// and includes, and the C++ tool holds a CPP_ONLY define that the C lists must not
		// contain.
		return "<cconfiguration id=\"" + name + "\"><storageModule moduleId=\"cdtBuildSystem\">"
				+ "<configuration name=\"" + name + "\" buildProperties=\"a.buildType=a.debug,"
				+ "org.eclipse.cdt.build.core.buildArtefactType=org.eclipse.cdt.build.core.buildArtefactType." + type + "\">"
				+ "<folderInfo><toolChain superClass=\"" + id + "toolchain.exe.debug\"><option superClass=\"" + id + "option.defaults\" value=\""
				+ "com.st.stm32cube.ide.common.services.build.inputs.revA.1.0.6 || " + name + " || true || Executable || " + id
				+ "option.toolchain.value.workspace || STM32F407VGTx || 0 || 0 || arm-none-eabi- || ../Inc || || " + define
				+ " || ${workspace_loc:/${ProjName}/app.ld} || true || NonSecure || None\"/>"
				+ "<option superClass=\"" + id + "option.target_mcu\" value=\"STM32F407VGTx\"/><option superClass=\"" + id
				+ "option.target_cpuid\" value=\"0\"/>"
				+ "<tool superClass=\"" + id + "tool.c.compiler\"><option superClass=\"" + id
				+ "tool.c.compiler.option.optimization.level\" value=\"" + id + "tool.c.compiler.option.optimization.level.value." + opt + "\"/>"
				+ "<option valueType=\"definedSymbols\"><listOptionValue value=\"" + define + "\"/><listOptionValue value=\"USE_HAL_DRIVER\"/></option>"
				+ "<option valueType=\"includePath\"><listOptionValue value=\"../Inc\"/></option></tool>"
				+ "<tool superClass=\"" + id + "tool.cpp.compiler\"><option valueType=\"definedSymbols\"><listOptionValue value=\"CPP_ONLY\"/></option></tool>"
				+ "<tool superClass=\"" + id + "tool.c.linker\"><option superClass=\"" + id
				+ "tool.c.linker.option.script\" value=\"${workspace_loc:/${ProjName}/app.ld}\"/></tool>"
				+ "</toolChain></folderInfo></configuration></storageModule></cconfiguration>";
	}

	/** A project Blinky/IDE with a Debug and a Release configuration; returns its .cproject. */
	Path project(boolean withScript) throws Exception {
		Path ide = Files.createDirectories(tmp.resolve("Blinky/IDE"));
		Files.writeString(ide.resolve(".project"), "<projectDescription><name>Blinky</name></projectDescription>");
		// Without the script, each configuration's memory regions come back empty along with a
		// warning.
		if (withScript)
			Files.writeString(ide.resolve("app.ld"), "MEMORY\n{\n  RAM    (xrw)    : ORIGIN = 0x20000000,   LENGTH = 128K\n"
					+ "  FLASH    (rx)    : ORIGIN = 0x8000000,   LENGTH = 1M\n}\n");
		// Debug builds an executable at o0 with DEBUG; Release builds a static library at os with
		// NDEBUG.
		return Files.writeString(ide.resolve(".cproject"), "<?xml version=\"1.0\"?><cproject>"
				+ "<storageModule moduleId=\"org.eclipse.cdt.core.settings\">" + config("Debug", "exe", "o0", "DEBUG")
				+ config("Release", "staticLib", "os", "NDEBUG") + "</storageModule>"
				+ "<storageModule moduleId=\"cdtBuildSystem\"><project id=\"Blinky.null.1\" name=\"Blinky\"/></storageModule></cproject>");
	}

	/**
	 * The jar folder must be set before setProjectSettings, which reads the project through the
	 * library.
	 */
	static STM32CubeIDEParser load(Path inFile, String jarFolder, Result res) throws Exception {
		STM32CubeIDEParser parser = new STM32CubeIDEParser(inFile.toString(), res);
		parser.setJarFolder(jarFolder);
		parser.setProjectSettings();
		return parser;
	}

	@Test
	void readsEachConfigurationOfTheProjectThroughTheLibrary() throws Exception {
		Result res = new Result();
		STM32CubeIDEParser parser = load(project(true), libraryFolder(), res);

		// No errors and an OK status confirm that the library loaded and the project parsed.
		assertEquals(List.of(), res.getErrors());
		assertEquals(IResult.Status.OK, res.getStatus());
		assertEquals("GCC", parser.getToolchainName());
		// Results are keyed first by the project name from .project and then by configuration
		// name.
		assertEquals(Map.of("Blinky", List.of("Debug", "Release")), parser.getConfigs());
		assertEquals(Map.of("Blinky", Map.of("Debug", "STM32F407VGTx", "Release", "STM32F407VGTx")), parser.getDeviceName());
		assertEquals(Map.of("Blinky", Map.of("Debug", "o0", "Release", "os")), parser.getOptimization());
		// Only the C compiler's defines are taken, so CPP_ONLY does not appear.
		assertEquals(Map.of("Blinky", Map.of("Debug", List.of("DEBUG", "USE_HAL_DRIVER"), "Release", List.of("NDEBUG", "USE_HAL_DRIVER"))),
				parser.getCDefines());
		assertEquals(Map.of("Blinky", Map.of("Debug", List.of("../Inc"), "Release", List.of("../Inc"))), parser.getCIncludes());
		assertEquals(Map.of("Blinky", Map.of("Debug", "exe", "Release", "staticLib")), parser.getOutPutType());
		// Each region is access, origin and size in K; the script's 1M becomes 1024.
		Map<String, List<String>> regions = Map.of("RAM", List.of("xrw", "0x20000000", "128"), "FLASH", List.of("rx", "0x8000000", "1024"));
		assertEquals(Map.of("Blinky", Map.of("Debug", regions, "Release", regions)), parser.getMemoryRegions());
		// The region order follows the script, RAM before FLASH.
		assertEquals(List.of("RAM", "FLASH"), List.copyOf(parser.getMemoryRegions().get("Blinky").get("Debug").keySet()));
		// A project without flasher data gives an empty map, not a missing key.
		assertEquals(Map.of("Blinky", Map.of()), parser.getFlasher());
	}

	@Test
	void unusableLibraryFolderGivesErrorsInTheResult() throws Exception {
		Path inFile = project(true);
		Result res = new Result();
		// The folder does not exist, so no services class is loaded.
		STM32CubeIDEParser parser = load(inFile, tmp.resolve("none").toString(), res);
		assertNull(parser.getCubeIDEServicesClass());

		// a jar whose manifest names a class it does not hold
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Library-Class", "missing.Services");
		Path jars = Files.createDirectories(tmp.resolve("jars"));
		// The empty body only writes the manifest; closing the stream finishes the jar.
		try (OutputStream out = new JarOutputStream(Files.newOutputStream(jars.resolve("lib.jar")), manifest)) {
		}
		// The same Result collects the errors of both loads.
		parser = load(inFile, jars.toString(), res);
		assertNull(parser.getCubeIDEServicesObject());

		assertEquals(2, res.getErrors().size());
		assertTrue(res.getErrors().get(0).startsWith("Settings library folder not found"), res.getErrors().get(0));
		assertTrue(res.getErrors().get(1).contains("ClassNotFoundException: missing.Services"), res.getErrors().get(1));
		assertEquals(IResult.Status.ERROR, res.getStatus());
	}

	@Test
	void missingProjectFilesGiveErrorsAndWarningsInTheResult() throws Exception {
		Path cproject = project(false);
		Result res = new Result();
		STM32CubeIDEParser parser = load(cproject, libraryFolder(), res);
		// The script path ${workspace_loc:/${ProjName}/app.ld} resolves to the folder holding
		// .cproject.
		String warning = "Linker script not found: " + cproject.resolveSibling("app.ld");
		assertEquals(List.of(warning, warning), res.getWarnings()); // one per configuration
		assertEquals(IResult.Status.WARNING, res.getStatus());
		// Missing scripts leave each configuration with an empty region map.
		assertEquals(Map.of("Blinky", Map.of("Debug", Map.of(), "Release", Map.of())), parser.getMemoryRegions());

		Files.delete(cproject);
		res = new Result();
		// Loading .project after the .cproject is gone gives one error naming the Blinky folder,
		// and no configurations.
		parser = load(cproject.resolveSibling(".project"), libraryFolder(), res);
		assertEquals(List.of("No .cproject file in " + tmp.resolve("Blinky")), res.getErrors());
		assertEquals(IResult.Status.ERROR, res.getStatus());
		assertEquals(Map.of(), parser.getConfigs());
	}
}
