/*
 * Builds a small firmware folder and editor DB with Firmware, then checks the component and
 * condition model derived from them at three levels: through PDSCElements as a whole, through
 * COMPGenerator and ConditionGenerator step by step, and through the PDSCDBParser lookup alone.
 * Each test makes a fresh folder under the JUnit temporary directory, so the tests share no files.
 * Components are looked up by Csub or Cgroup and conditions by id because the order of the
 * generated vectors is not asserted.
 */
package cymevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PDSC.Component;
import PDSC.Condition;
import PDSC.PDSCElements;
import parsers.ComponentFileParser;
import parsers.PDSCDBParser;

class DevicePackModelTest {

	@TempDir
	Path tmp;

	/**
	 * Returns the first component whose Csub equals the given text. The argument sits on the
	 * equals side, so components with a null Csub are skipped. orElseThrow fails the test when
	 * nothing matches.
	 */
	static Component csub(Vector<Component> components, String csub) {
		return components.stream().filter(c -> csub.equals(c.getCsub())).findFirst().orElseThrow();
	}

	/**
	 * Same lookup for conditions by id; a missing id throws NoSuchElementException.
	 */
	static Condition id(Vector<Condition> conditions, String id) {
		return conditions.stream().filter(c -> id.equals(c.getId())).findFirst().orElseThrow();
	}

	@Test
	void componentsAndConditionsFromFirmwareFolder() throws Exception {
		Path fw = Firmware.create(tmp);
		PDSCElements elts = new PDSCElements();
		// setComponents takes the HAL driver folder, the firmware root and the DB path.
		// setConditions is called after it, and the conditions it yields include ids that the
		// components carry, such as the UART one.
		elts.setComponents(new Vector<>(), "STM32F4", fw.resolve("Drivers/STM32F4xx_HAL_Driver"), fw.toString(), Firmware.db(tmp));
		elts.setConditions(new Vector<>(), null, "STM32F4");
		Vector<Component> comps = elts.getComponents();

		Component startup = comps.stream().filter(c -> "Startup".equals(c.getCgroup())).findFirst().orElseThrow();
		// The version matches the '@version V2.6.0' line that Firmware.create writes into the
		// CMSIS headers.
		assertEquals("2.6.0", startup.getCversion());
		// The list holds four entries in order; for the gcc startup file the third is the
		// condition id formed from the upper-cased device name and the compiler, and the fourth is
		// 'config'.
		assertEquals(List.of("source", "2.2.3", "STM32F401XC_GCC", "config"),
				startup.getFiles().get("Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/gcc/startup_stm32f401xc.s"));

		// UART: description and needed modules from the DB; only stm32f401xc declares UART_TypeDef
		Component uart = csub(comps, "UART");
		assertEquals("UART HAL driver", uart.getDescription());
		// The condition id joins the device whose header declares UART_TypeDef, the word HAL and
		// the DB's dependency list, here UART then DMA.
		assertEquals("stm32f401xc HAL UART DMA", uart.getCondition());
		assertEquals(Map.of("Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal_uart.c", List.of("source", "2.6.0")), uart.getFiles());
		// DMA: in the DB with no needed modules -> no condition; its _ex file is merged in
		assertNull(csub(comps, "DMA").getCondition());
		// The plain dma source and its _ex companion give two files in one DMA component.
		assertEquals(2, csub(comps, "DMA").getFiles().size());
		// Common is expected to list the HAL header path as well as its source, although
		// Firmware.create writes only the source file.
		assertTrue(csub(comps, "Common").getFiles().containsKey("Drivers/STM32F4xx_HAL_Driver/Inc/stm32f4xx_hal.h"));
		assertTrue(csub(comps, "Common").getFiles().containsKey("Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal.c"));

		Vector<Condition> conds = elts.getConditions();
		// The series condition requires a Dname made of the series plus '*', followed by a vendor
		// value.
		assertEquals(Map.of("Dname", List.of("STM32F4*", "STMicroelectronics:13")), id(conds, "STM32F4").getRequire());
		// A condition0 key refers to another condition id, here the device condition, followed by
		// the compiler from the startup folder.
		assertEquals(Map.of("condition0", List.of("STM32F401XC"), "Tcompiler", List.of("GCC")), id(conds, "STM32F401XC_GCC").getRequire());
		Map<String, Vector<String>> halReq = id(conds, "stm32f401xc HAL UART DMA").getRequire();
		assertEquals(List.of("stm32f401xc"), halReq.get("condition0"));
		// A module dependency maps its name to the attribute that takes that name, then Cclass,
		// then Cgroup.
		assertEquals(List.of("Csub", "Device", "STM32Cube HAL"), halReq.get("DMA"));
		assertEquals(List.of("Csub", "Device", "STM32Cube HAL"), halReq.get("UART"));
		// the device part of a HAL condition becomes an accept condition and a Dname condition
		assertEquals(Map.of("condition0", List.of("stm32f401xc")), id(conds, "stm32f401xc").getAccept());
		// The Dname condition for the device uses the lower-case name plus '*'. Its id is not
		// asserted, so the stream searches every condition for it.
		assertTrue(conds.stream().anyMatch(c -> c.getRequire().containsKey("Dname")
				&& c.getRequire().get("Dname").get(0).equals("stm32f401xc*")));
	}

	@Test
	void generatorStepsOneByOne() throws Exception {
		Path fw = Firmware.create(tmp);
		COMPGenerator gen = new COMPGenerator();
		Vector<Component> comps = new Vector<>();
		// setStartup and setCommonComponents append to the same vector in call order, which the
		// Cgroup list below checks.
		gen.setStartup("STM32F4", fw.toString(), comps, new ComponentFileParser());
		gen.setCommonComponents("STM32F4", comps);
		assertEquals(List.of("Startup", "STM32Cube HAL"), comps.stream().map(Component::getCgroup).toList());

		// Groups Src files by the module name after the series prefix; dma holds both dma files,
		// and the generic hal source forms no module.
		Map<String, Vector<String>> hal = gen.getComponentsFromHal(fw + "/Drivers/STM32F4xx_HAL_Driver/Src", "STM32F4");
		assertEquals(List.of("dma", "uart"), hal.keySet().stream().sorted().toList());
		assertEquals(2, hal.get("dma").size());

		// Maps each middleware library folder to its direct subfolders, Class and Core. Sorting
		// makes the check independent of the directory listing order.
		Map<String, Vector<String>> bundles = gen.getBundlesFromMw(fw + "/Middlewares", "STM32F4");
		String usb = fw + "/Middlewares/ST/STM32_USB_Device_Library";
		assertEquals(List.of(usb + "/Class", usb + "/Core"), bundles.get(usb).stream().sorted().toList());

		Vector<Condition> conds = new Vector<>();
		// Only startup and common components are in the vector. Each startup file yields a device
		// condition plus one condition per compiler folder, gcc and iar.
		new ConditionGenerator().generateConditions(conds, comps, "STM32F4");
		// the startup files' device gets its condition even with no HAL device condition
		assertEquals(List.of("STM32F4", "STM32F4  CMSIS", "STM32F4 HAL Common", "STM32F401XC", "STM32F401XC_GCC", "STM32F401XC_IAR"),
				conds.stream().map(Condition::getId).sorted().toList());
	}

	@Test
	void editorDbLookup() throws Exception {
		String db = Firmware.db(tmp);
		PDSCDBParser parser = new PDSCDBParser(db);
		// The lookup maps the description to the Dependency texts in document order, so UART lists
		// itself and then DMA.
		assertEquals(Map.of("UART HAL driver", List.of("UART", "DMA")), parser.getDescDependenciesfromPDSCEditorDB("UART", db));
		// A component with no Dependency children maps to an empty list.
		assertEquals(Map.of("DMA HAL driver", List.of()), parser.getDescDependenciesfromPDSCEditorDB("DMA", db));
		// A name absent from the DB gives an empty map rather than null.
		assertTrue(parser.getDescDependenciesfromPDSCEditorDB("GPIO", db).isEmpty());
	}
}
