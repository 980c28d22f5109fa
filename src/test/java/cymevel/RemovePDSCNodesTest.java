/*
 * Builds a PDSC document and a PDSCElements model whose deletion records name releases, a
 * subfamily, books, a device, a feature, a variant, a board and a condition. It then checks that
 * RemovePDSCNodes strips exactly those nodes and keeps the rest. The names helper turns an XPath
 * selection into a space-joined list of one attribute, so each assertion reads as the expected
 * survivors in document order.
 */
package cymevel;

import static cymevel.Firmware.nodes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import PDSC.Device;
import PDSC.PDSCElements;
import PDSC.Subfamily;

class RemovePDSCNodesTest {

	static String names(Document doc, String xpath, String attr) throws Exception {
		NodeList list = nodes(doc, xpath);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getLength(); i++)
			b.append(((Element) list.item(i)).getAttribute(attr)).append(' ');
		// trim drops the trailing space; an empty selection yields an empty string.
		return b.toString().trim();
	}

	/**
	 * Builds a subfamily model that is marked as having deletions and lists one device and one
	 * book to remove.
	 */
	static Subfamily flagged(String name, String deviceNode, String book) {
		Subfamily sub = new Subfamily();
		sub.setName(name);
		sub.elementSubfamilyDeleted.existElementDeleted = true;
		sub.elementSubfamilyDeleted.devicesNodeDeleted.add(deviceNode);
		sub.elementSubfamilyDeleted.DocumentsDeleted.add(book);
		return sub;
	}

	@Test
	void removesDeletedNodes() throws Exception {
		Document doc = Firmware.pdsc("<releases><release version=\"1.0.0\"/><release version=\"1.1.0\"/></releases>"
				+ "<devices><family Dfamily=\"STM32F4 Series\"><book name=\"rm1\"/><feature type=\"USART\"/>"
				+ "<subFamily DsubFamily=\"STM32F401\"><book name=\"sb\"/>"
				+ "<device Dname=\"STM32F401VC\"><feature type=\"IOs\"/><feature type=\"ADC\"/><variant Dvariant=\"V1\"/></device>"
				+ "<device Dname=\"STM32F401RC\"/></subFamily>"
				+ "<subFamily DsubFamily=\"STM32F405\"/>"
				+ "<subFamily DsubFamily=\"STM32F407\"><book name=\"sb7\"/><device Dname=\"STM32F407VG\"/></subFamily></family></devices>"
				+ "<boards><board name=\"B1\"/><board name=\"B2\"/></boards>"
				+ "<conditions><condition id=\"C1\"/><condition id=\"C2\"/></conditions>");
		PDSCElements elts = new PDSCElements();
		// The family-level record removes the empty subfamily and the family book rm1.
		elts.getFamily().elementFamilyDeleted.existElementFamilyDeleted = true;
		elts.getFamily().elementFamilyDeleted.subfamiliesNodeDeleted.add("STM32F405");
		elts.getFamily().elementFamilyDeleted.familyDocumentsDeleted.add("rm1");
		elts.getRelease().elementReleseDeleted.existElementReleaseDeleted = true;
		elts.getRelease().elementReleseDeleted.releaseDeleted.add("1.0.0");
		// The first subfamily loses its RC device and book sb. Its VC device loses feature ADC and
		// variant V1 but keeps IOs.
		Subfamily sub = flagged("STM32F401", "STM32F401RC", "sb");
		Device dev = new Device();
		dev.setName("STM32F401VC");
		dev.elementDeviceDeleted.existElementDeleted = true;
		dev.elementDeviceDeleted.FeaturesDeleted.add("ADC");
		dev.elementDeviceDeleted.variantsDeleted.add("V1");
		sub.getDevices().add(dev);
		elts.getSubfamilie().add(sub);
		// a subfamily whose devices all left the model
		elts.getSubfamilie().add(flagged("STM32F407", "STM32F407VG", "sb7"));
		// Board and condition deletions are recorded directly on elts.elementDeleted rather than
		// on a section model.
		elts.elementDeleted.existBoardsDeleted = true;
		elts.elementDeleted.boardsDeleted.add("B1");
		elts.elementDeleted.existconditionsDeleted = true;
		elts.elementDeleted.conditionsDeleted.add("C2");

		new RemovePDSCNodes().removePDSCNOdes(doc, elts);

		assertEquals("1.1.0", names(doc, "//release", "version"));
		// A subfamily whose listed devices were all deleted is kept; only the subfamily named in
		// the family record is removed.
		assertEquals("STM32F401 STM32F407", names(doc, "//subFamily", "DsubFamily"));
		// All three books are gone: rm1 from the family, and sb and sb7 from their subfamilies.
		assertEquals("", names(doc, "//book", "name"));
		// The family feature is untouched because no feature deletion is recorded at family level.
		assertEquals("USART", names(doc, "//family/feature", "type"));
		assertEquals("STM32F401VC", names(doc, "//device", "Dname"));
		assertEquals("IOs", names(doc, "//device/feature", "type"));
		assertEquals(0, nodes(doc, "//variant").getLength());
		assertEquals("B2", names(doc, "//board", "name"));
		assertEquals("C1", names(doc, "//condition", "id"));
	}
}
