/*
 * Exercises component pdsc generation on a temporary firmware tree for three kinds of folder. A
 * HAL driver fills the component and condition vectors it is given. A middleware library fills the
 * bundles of a shared PDSCElements. A board support folder becomes a single component saved as the
 * package. Where a save is repeated, the serialized XML is compared before and after, so writing
 * the same elements twice must leave the document unchanged. The last test lists the component
 * folders found under the package root.
 */
package BrabeRel;

import static cymevel.Firmware.nodes;
import static cymevel.Firmware.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import PDSC.Bundle;
import PDSC.Component;
import PDSC.Condition;
import PDSC.PDSCElements;
import cymevel.Firmware;
import cymevel.UpdatePDSCNodes;

class GeneratePDSCForComponentTest {

	@TempDir
	Path tmp;

	@Test
	void halComponent() throws Exception {
		Path fw = Firmware.create(tmp);
		String hal = fw + "/Drivers/STM32F4xx_HAL_Driver";
		Vector<Component> comps = new Vector<>();
		Vector<Condition> conds = new Vector<>();
		// The HAL folder is passed as both first and fifth argument. The returned path is that
		// folder plus a file named after its last two path parts joined by an underscore, here
		// Drivers_STM32F4xx_HAL_Driver.pdsc.
		String pdsc = new GeneratePDSCForComponent().generateComponent(hal, comps, conds, fw.toString(), hal, "STM32F4");

		assertEquals(hal + "/Drivers_STM32F4xx_HAL_Driver.pdsc", pdsc);
		assertEquals(List.of("DMA", "UART"), comps.stream().map(Component::getCsub).sorted().toList());
		Component uart = comps.stream().filter(c -> c.getCsub().equals("UART")).findFirst().orElseThrow();
		// Files are keyed by lower-case module name and hold a path relative to the package root
		// built with the platform separator, so the expected value is assembled with
		// File.separator.
		assertEquals(List.of("Drivers" + File.separator + "STM32F4xx_HAL_Driver" + File.separator + "Src" + File.separator + "stm32f4xx_hal_uart.c"),
				uart.getFiles().get("uart"));
		// The UART module must yield a condition whose id joins the family prefix, HAL, the module
		// name and Driver, and whose only requirement is csub UART.
		assertTrue(conds.stream().anyMatch(c -> c.getId().equals("STM32F4 HAL UART Driver")
				&& c.getRequire().equals(Map.of("csub", List.of("UART")))));
	}

	@Test
	void middlewareComponentWithItsBundles() throws Exception {
		Path fw = Firmware.create(tmp);
		PDSCElements elts = new PDSCElements();
		Vector<Condition> conds = new Vector<>();
		GeneratePDSCForComponent gen = new GeneratePDSCForComponent();
		// The middleware folder and the bundle list are set before generation because this case
		// passes null for the HAL folder and expects the bundles of elts to be filled in place.
		gen.setMwDir(fw + "/Middlewares");
		gen.setBundles(elts.getBundles());
		String usb = fw + "/Middlewares/ST/STM32_USB_Device_Library";
		assertEquals(usb + "/ST_STM32_USB_Device_Library.pdsc",
				gen.generateComponent(usb, new Vector<>(), conds, fw.toString(), null, "STM32F4"));

		Bundle bundle = elts.getBundles().get(0);
		assertEquals("STM32_USB_Device_Library", bundle.getCbundle());
		assertEquals("USB", bundle.getCclass());
		// The Core entry carries the -nosub- prefix; after saving it appears as a component with
		// Cgroup Core and no Csub attribute, as a later query checks.
		assertEquals(List.of("-nosub-Core", "HID"), bundle.getComponents().stream().map(Component::getCsub).sorted().toList());
		assertEquals(List.of("USB Class", "USB Core"), conds.stream().map(Condition::getId).distinct().sorted().toList());

		Document doc = Firmware.pdsc("");
		UpdatePDSCNodes saver = new UpdatePDSCNodes();
		saver.saveBundles(doc, elts);
		String once = Firmware.xml(doc);
		// A second saveBundles on the same document must give identical XML text, so an existing
		// bundle and its components are not appended again.
		saver.saveBundles(doc, elts);
		assertEquals(once, Firmware.xml(doc));
		String b = "/package/components/bundle[@Cbundle='STM32_USB_Device_Library' and @Cclass='USB']";
		assertEquals("USB Class", text(doc, b + "/component[@Csub='HID']/@condition"));
		assertEquals(2, nodes(doc, b + "/component[@Csub='HID']/files/file").getLength());
		assertEquals("header", text(doc, b + "/component[@Csub='HID']/files/file[@name="
				+ "'Middlewares/ST/STM32_USB_Device_Library/Class/HID/Inc/usbd_hid.h']/@category"));
		assertEquals(1, nodes(doc, b + "/component[@Cgroup='Core' and not(@Csub)]").getLength());
		assertEquals(2, nodes(doc, b + "/component[@Cgroup='Core' and not(@Csub)]/files/file").getLength());
	}

	@Test
	void otherComponentSavedAsPackage() throws Exception {
		Path fw = Firmware.create(tmp);
		String bsp = fw + "/Drivers/BSP/STM32F401-Discovery";
		PDSCElements elts = new PDSCElements();
		// The component vector passed here is the list owned by elts, so generation fills the same
		// PDSCElements that is saved afterwards.
		String pdsc = new GeneratePDSCForComponent().generateComponent(bsp, elts.getComponents(), new Vector<>(), fw.toString(), null, "STM32F4");

		assertEquals(bsp + "/BSP_STM32F401-Discovery.pdsc", pdsc);
		Component c = elts.getComponents().get(0);
		assertEquals("BSP Driver", c.getCclass());
		assertEquals("2.1.3", c.getCversion());
		assertEquals(Map.of("Drivers/BSP/STM32F401-Discovery/stm32f401_discovery.c", List.of("source"),
				"Drivers/BSP/STM32F401-Discovery/stm32f401_discovery.h", List.of("header")), c.getFiles());
		// the same keys from a package root written with backslashes, as on Windows
		Vector<Component> win = new Vector<>();
		// The same folder with a backslash-separated package root must give the same file keys,
		// all with forward slashes.
		new GeneratePDSCForComponent().generateComponent(bsp, win, new Vector<>(), fw.toString().replace('/', '\\'), null, "STM32F4");
		assertEquals(c.getFiles(), win.get(0).getFiles());

		Document doc = Firmware.pdsc("");
		new UpdatePDSCNodes().saveComponents(doc, elts);
		// saveComponents also writes the package name, which is the same generated text used as
		// the component's Csub.
		assertEquals("BSP_STM32F401-Discovery", text(doc, "/package/name"));
		String comp = "/package/components/component[@Csub='BSP_STM32F401-Discovery' and @Cgroup='STM32Cube BSP']";
		assertEquals(2, nodes(doc, comp + "/files/file").getLength());
		assertEquals("source", text(doc, comp + "/files/file[@name='Drivers/BSP/STM32F401-Discovery/stm32f401_discovery.c']/@category"));
	}

	@Test
	void componentFoldersOfFirmwarePackage() throws Exception {
		Path fw = Firmware.create(tmp);
		Vector<String> folders = new FunctionsComp().getcompoFileFromPrireRio(fw.toString());
		assertEquals(List.of(fw.resolve("Drivers/BSP/STM32F401-Discovery").toString(), fw.resolve("Drivers/STM32F4xx_HAL_Driver").toString(),
				fw.resolve("Middlewares/ST/STM32_USB_Device_Library").toString()), folders.stream().sorted().toList());
	}
}
