/*
 * Writes the files that the other classes read: a firmware folder tree with CMSIS headers, startup
 * files, HAL sources, a board support folder, a USB device library and example project
 * descriptions, plus an editor DB XML file. It also builds PDSC documents in memory from a body
 * string and provides XPath and serialising helpers for the assertions. All members are static,
 * and the private constructor prevents instances.
 */
package cymevel;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Test input: a small Cube-like firmware folder, a PDSC editor DB and PDSC documents. */
public final class Firmware {

	public static final String SERIE = "STM32F4";

	private Firmware() {
	}

	/** Makes STM32Cube_FW_F4 under dir and returns its path. */
	public static Path create(Path dir) throws IOException {
		// File paths below are plain strings with '/' separators, which Path.resolve splits into
		// folders.
		Path fw = dir.resolve("STM32Cube_FW_F4");
		String cmsis = "Drivers/CMSIS/Device/ST/STM32F4xx/";
		String hal = "Drivers/STM32F4xx_HAL_Driver/";
		String usb = "Middlewares/ST/STM32_USB_Device_Library/";
		write(fw, cmsis + "Include/stm32f4xx.h", " * @version V2.6.0\n");
		// Only this header declares both UART_TypeDef and DMA_TypeDef, while the second device
		// header declares only DMA_TypeDef, so UART support is tied to a single device.
		write(fw, cmsis + "Include/stm32f401xc.h", " * @version V2.6.0\ntypedef struct\n{\n  int SR;\n} UART_TypeDef;\n"
				+ "typedef struct\n{\n  int CR;\n} DMA_TypeDef;\n");
		write(fw, cmsis + "Include/stm32f405xx.h", " * @version V2.6.0\ntypedef struct\n{\n  int CR;\n} DMA_TypeDef;\n");
		// The startup files are empty because only their paths are read, giving one device with a
		// gcc variant and an iar variant.
		write(fw, cmsis + "Source/Templates/gcc/startup_stm32f401xc.s", "");
		write(fw, cmsis + "Source/Templates/iar/startup_stm32f401xc.s", "");
		// Four HAL sources: the generic one, uart, and dma with its _ex companion.
		for (String f : new String[] { "stm32f4xx_hal.c", "stm32f4xx_hal_uart.c", "stm32f4xx_hal_dma.c", "stm32f4xx_hal_dma_ex.c" })
			write(fw, hal + "Src/" + f, "");
		write(fw, hal + "Inc/stm32f4xx_hal_uart.h", "");
		write(fw, hal + "Release_Notes.html", "");
		// The board files carry a version line in the same form as the CMSIS headers.
		write(fw, "Drivers/BSP/STM32F401-Discovery/stm32f401_discovery.c", " * @version V2.1.3\n * @date    27-Jan-2017\n");
		write(fw, "Drivers/BSP/STM32F401-Discovery/stm32f401_discovery.h", " * @version V2.1.3\n * @date    27-Jan-2017\n");
		write(fw, "Drivers/BSP/STM32F401-Discovery/Release_Notes.html", "");
		write(fw, usb + "Class/HID/Src/usbd_hid.c", "");
		write(fw, usb + "Class/HID/Inc/usbd_hid.h", "");
		write(fw, usb + "Core/Src/usbd_core.c", "");
		write(fw, usb + "Core/Inc/usbd_core.h", "");
		write(fw, usb + "Release_Notes.html", "");
		// Project folders hold .pdsc files that contain only an empty package element.
		write(fw, "Projects/STM32F401-Discovery/Examples/GPIO/GPIO_IOToggle/GPIO_IOToggle.pdsc", "<package/>");
		write(fw, "Projects/STM32F401-Discovery/Examples/Release_Notes.html", "");
		write(fw, "Projects/STM32F401-Discovery/STM32F401-Discovery.pdsc", "<package/>");
		return fw;
	}

	/** A PDSC editor DB: UART needs UART and DMA; DMA needs nothing. */
	public static String db(Path dir) throws IOException {
		// Returns the written file's path as a string, the form that setComponents and
		// PDSCDBParser take.
		return write(dir, "pdsceditor.xml", "<PDSCEditorDB>\n"
				+ "  <Component name=\"UART\" description=\"UART HAL driver\"><Dependency>UART</Dependency><Dependency>DMA</Dependency></Component>\n"
				+ "  <Component name=\"DMA\" description=\"DMA HAL driver\"/>\n"
				+ "</PDSCEditorDB>\n").toString();
	}

	/**
	 * Creates any missing parent folders, then writes the text, replacing an existing file.
	 * Files.writeString encodes in UTF-8 and returns the path written.
	 */
	public static Path write(Path root, String file, String text) throws IOException {
		Path p = root.resolve(file);
		Files.createDirectories(p.getParent());
		return Files.writeString(p, text);
	}

	/** A PDSC document holding the given children of package, plus empty sections for the rest. */
	public static Document pdsc(String body) throws Exception {
		// Starts with a name element, then the caller's body, then an empty element for each
		// listed section that the body does not open with a bare tag. For example, a body
		// containing '<releases>' keeps only its own releases.
		String xml = "<package><name>Old</name>" + body;
		for (String s : new String[] { "releases", "devices", "boards", "conditions", "examples", "components", "generators", "apis" })
			if (!body.contains("<" + s + ">"))
				xml += "<" + s + "/>";
		xml += "</package>";
		// Reading through a StringReader wrapped in an InputSource parses the text as characters,
		// with no byte encoding step.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String xml(Document doc) throws Exception {
		StringWriter out = new StringWriter();
		// Uses a default Transformer with no output properties. Callers compare two serialisations
		// of the same document, so consistency is all that matters.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	public static NodeList nodes(Document doc, String xpath) throws Exception {
		// Compiles the expression on each call and returns the matching nodes in document order.
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
	}

	public static String text(Document doc, String xpath) throws Exception {
		// Returns the string value of the result: the text of the first match, or an empty string
		// when nothing matches.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, doc);
	}
}
