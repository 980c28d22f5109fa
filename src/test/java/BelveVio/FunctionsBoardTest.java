/*
 * Tests the board side of the flow on a temporary firmware tree. A folder inside the tree leads to
 * its board folders, and a board folder leads to its example pdsc paths. Those paths are then
 * written into a pdsc document, where a second save must not add the entry again.
 */
package BelveVio;

import static cymevel.Firmware.nodes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import cymevel.Firmware;
import cymevel.UpdatePDSCNodes;

class FunctionsBoardTest {

	@TempDir
	Path tmp;

	@Test
	void boardsAndTheirExamplePdscFilesInBoardPdsc() throws Exception {
		Path fw = Firmware.create(tmp);
		FunctionsBoard fb = new FunctionsBoard();
		// a folder inside the package finds the package's Projects folder
		Vector<String> boards = fb.getBoardFromPrireRio(fw.resolve("Drivers").toString());
		assertEquals(List.of(fw.resolve("Projects/STM32F401-Discovery").toString()), boards);
		// a folder outside any STM32Cube package has no boards
		assertEquals(List.of(), fb.getBoardFromPrireRio(tmp.toString()));

		Vector<String> pdscFiles = new Vector<>();
		// The vector is filled in place and the call returns true. The expected entry starts at
		// /Examples, without the package root or the board folder in front.
		assertEquals(true, fb.getPDSCFilesFromBoard(boards.get(0), pdscFiles, fw.toString(), "STM32F401-Discovery"));
		assertEquals(List.of("/Examples/GPIO/GPIO_IOToggle/GPIO_IOToggle.pdsc"), pdscFiles);

		Document doc = Firmware.pdsc("");
		UpdatePDSCNodes saver = new UpdatePDSCNodes();
		saver.savePDSCForBoard(pdscFiles, doc);
		// Saving the same list twice checks that an ENTITY already present is not added again, so
		// examples keeps exactly one child.
		saver.savePDSCForBoard(pdscFiles, doc);
		assertEquals(1, nodes(doc, "/package/examples/ENTITY[@SYSTEM='/Examples/GPIO/GPIO_IOToggle/GPIO_IOToggle.pdsc']").getLength());
		assertEquals(1, nodes(doc, "/package/examples/*").getLength());
	}
}
