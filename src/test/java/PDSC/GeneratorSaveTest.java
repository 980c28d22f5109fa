/*
 * Checks that savePDSCElements writes the generator only once its generatorUpdate flag is set, and
 * that saving again leaves the document unchanged.
 */
package PDSC;

import static cymevel.Firmware.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import cymevel.Firmware;
import cymevel.UpdatePDSCNodes;

class GeneratorSaveTest {

	@Test
	void generatorIsWrittenOnlyWhenUpdatedAndOnce() throws Exception {
		PDSCElements elts = new PDSCElements();
		Generator gen = elts.getGenerator();
		gen.id = "STM32CubeMX";
		gen.description = "STM32CubeMX generator";
		gen.command = "STM32CubeMX.exe";
		gen.workingDir = "$PRTE/Device";
		gen.argument.add("-s");
		gen.gpdsc.add("$PRTE/Device/FrameworkCubeMX.gpdsc");
		Document doc = Firmware.pdsc("");
		UpdatePDSCNodes saver = new UpdatePDSCNodes();
		// With generatorUpdate unset, the first save writes no generator, so the id query finds
		// nothing.
		saver.savePDSCElements(doc, elts);
		assertEquals("", text(doc, "/package/generators/generator/@id"));

		// The flag is a string; "true" turns the write on.
		gen.generatorUpdate = "true";
		saver.savePDSCElements(doc, elts);
		String once = Firmware.xml(doc);
		saver.savePDSCElements(doc, elts);
		assertEquals(once, Firmware.xml(doc));
		String g = "/package/generators/generator[@id='STM32CubeMX']";
		assertEquals("STM32CubeMX generator", text(doc, g + "/description"));
		assertEquals("STM32CubeMX.exe", text(doc, g + "/command"));
		assertEquals("$PRTE/Device", text(doc, g + "/workingDir"));
		assertEquals("-s", text(doc, g + "/arguments/argument"));
		// The argument and gpdsc vectors become arguments/argument elements and a gpdsc element
		// whose name attribute holds the path.
		assertEquals("$PRTE/Device/FrameworkCubeMX.gpdsc", text(doc, g + "/gpdsc/@name"));
	}
}
