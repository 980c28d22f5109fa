/*
 * Drives UpdatePDSCNodes over PDSCElements models and over PDSC documents from Firmware.pdsc,
 * checking how saved model values create nodes, update them in place or remove them. The cases
 * cover a full model built from the firmware folder, condition accept and require entries, emptied
 * values, subfamilies and variants, example boards and attributes, several apis, and categories
 * read at run time. Each model has its update flag set to the string "true" before saving. Where a
 * test saves twice, it compares serialisations, so a second save must leave the document
 * unchanged.
 */
package cymevel;

import static cymevel.Firmware.nodes;
import static cymevel.Firmware.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import PDSC.Apis;
import PDSC.Component;
import PDSC.Condition;
import PDSC.Device;
import PDSC.Example;
import PDSC.PDSCElements;
import PDSC.Subfamily;

class UpdatePDSCNodesTest {

	@TempDir
	Path tmp;

	/**
	 * Wraps the values in a mutable Vector, the type the model setters and maps take.
	 */
	static Vector<String> v(String... values) {
		return new Vector<>(List.of(values));
	}

	@Test
	void savesModelIntoDocumentAndSavingTwiceGivesSameDocument() throws Exception {
		Path fw = Firmware.create(tmp);
		PDSCElements elts = new PDSCElements();
		elts.setComponents(new Vector<>(), "STM32F4", fw.resolve("Drivers/STM32F4xx_HAL_Driver"), fw.toString(), Firmware.db(tmp));
		elts.setConditions(new Vector<>(), null, "STM32F4");
		// A release maps a version to a date and a text. Version 1.0.0 already exists in the
		// document and its text is replaced; 1.1.0 is added.
		elts.getRelease().getRelease().put("1.0.0", v("2021-01-01", "changed"));
		elts.getRelease().getRelease().put("1.1.0", v("2022-02-02", "new"));
		Example ex = new Example();
		ex.setName("GPIO_IOToggle");
		ex.setFolder("Projects/STM32F401-Discovery/Examples/GPIO/GPIO_IOToggle");
		ex.setDoc("readme.txt");
		ex.setDescription("Toggles LEDs");
		ex.setExempleUpdate("true");
		elts.getExample().add(ex);
		// The document holds an older release, a condition whose id differs from the model's only
		// in case, and a uart component with a lower-case Csub and an old version.
		Document doc = Firmware.pdsc("<releases><release version=\"1.0.0\" date=\"2020-01-01\">first</release></releases>"
				+ "<conditions><condition id=\"stm32f4 hal common\"><description>old</description><require condition=\"STM32F4\"/></condition></conditions>"
				+ "<components><component Cclass=\"Device\" Cgroup=\"STM32Cube HAL\" Csub=\"uart\" Cversion=\"1.0.0\"><description>old</description></component></components>");
		UpdatePDSCNodes saver = new UpdatePDSCNodes();
		saver.savePDSCElements(doc, elts);

		assertEquals("changed", text(doc, "/package/releases/release[@version='1.0.0']"));
		assertEquals("2022-02-02", text(doc, "/package/releases/release[@version='1.1.0']/@date"));
		assertEquals("Toggles LEDs", text(doc, "/package/examples/example[@name='GPIO_IOToggle']/description"));
		// existing condition (id matched without case) updated in place, the others created
		assertEquals(1, nodes(doc, "//condition[@id='STM32F4 HAL Common']/description").getLength());
		// The existing condition keeps one description, now holding the generated text in place of
		// old.
		assertEquals("STMicroelectronics  STM32F4 Series devices", text(doc, "//condition[@id='STM32F4 HAL Common']/description"));
		assertEquals(1, nodes(doc, "//condition[@id='STM32F4 HAL Common']/require[@condition='STM32F4']").getLength());
		assertEquals("STM32F401XC", text(doc, "//condition[@id='STM32F401XC_GCC']/require/@condition"));
		assertEquals("GCC", text(doc, "//condition[@id='STM32F401XC_GCC']/require/@Tcompiler"));
		// the startup component is created; the existing UART component is updated in place
		assertEquals("STM32F401XC_GCC", text(doc, "//component[@Cgroup='Startup']/files/file[contains(@name,'gcc/startup')]/@condition"));
		// Csub is matched without case, so the old uart element becomes the single UART element
		// with the new version and description.
		assertEquals(1, nodes(doc, "//component[@Csub='UART']").getLength());
		assertEquals("2.6.0", text(doc, "//component[@Csub='UART']/@Cversion"));
		assertEquals("UART HAL driver", text(doc, "//component[@Csub='UART']/description"));
		// The UART file list from the model becomes one file element with name and version
		// attributes.
		assertEquals("Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal_uart.c", text(doc, "//component[@Csub='UART']/files/file/@name"));
		assertEquals("2.6.0", text(doc, "//component[@Csub='UART']/files/file/@version"));
		assertEquals(3, nodes(doc, "//component[@Csub='Common']/files/file").getLength());
		// List values such as a category or a version become attributes and never names of further
		// file elements.
		assertEquals(0, nodes(doc, "//file[@name='source' or @name='header' or @name='include' or @name='2.6.0']").getLength());

		String once = Firmware.xml(doc);
		// The flags are set again before the second save. The serialised output must match
		// exactly, so existing nodes are updated rather than appended again.
		elts.getComponents().forEach(c -> c.setComponentUpdate("true"));
		ex.setExempleUpdate("true");
		saver.savePDSCElements(doc, elts);
		assertEquals(once, Firmware.xml(doc));
	}

	@Test
	void conditionAcceptAndRequireKinds() throws Exception {
		Condition cond = new Condition();
		// The model id C1 differs only in case from the document's c1, so the existing condition
		// is the one updated.
		cond.setId("C1");
		cond.setDescription("new");
		cond.setConditionUpdate("true");
		Map<String, Vector<String>> accept = new HashMap<>();
		accept.put("Dname", v("OLD*", "NEW*", "STMicroelectronics:13")); // [old, new, vendor]: renames
		accept.put("Tcompiler", v("ARMCC"));
		accept.put("condition0", v("X"));
		// A list starting with Csub or Cgroup names the attribute that takes the key, followed by
		// Cclass and, for Csub, Cgroup.
		accept.put("UART", v("Csub", "Device", "STM32Cube HAL"));
		// Gives an accept with Cgroup='HAL' and Cclass='Device'.
		accept.put("HAL", v("Cgroup", "Device"));
		cond.setAccept(accept);
		Map<String, Vector<String>> require = new HashMap<>();
		require.put("Tcompiler", v("GCC", "IAR")); // [old, new]: renames
		require.put("Dname", v("STM32F4*", "STMicroelectronics:13"));
		require.put("condition0", v("Y"));
		// A lower-case csub key with a single value is expected below as Csub GPIO with Cclass
		// Driver and Cgroup HAL.
		require.put("csub", v("GPIO"));
		cond.setRequire(require);
		PDSCElements elts = new PDSCElements();
		elts.getConditions().add(cond);
		Document doc = Firmware.pdsc("<conditions><condition id=\"c1\"><description>old</description>"
				+ "<accept Dname=\"OLD*\" Dvendor=\"STMicroelectronics:13\"/><require Tcompiler=\"GCC\"/></condition></conditions>");

		UpdatePDSCNodes saver = new UpdatePDSCNodes();
		// saveCondition is run on its own twice and the output compared, so renames and new
		// entries must not repeat on the second run.
		saver.saveCondition(doc, elts);
		String once = Firmware.xml(doc);
		saver.saveCondition(doc, elts);
		assertEquals(once, Firmware.xml(doc));

		String c = "/package/conditions/condition[@id='C1']";
		// Only one condition remains, matched without case and now carrying the id C1.
		assertEquals(1, nodes(doc, "/package/conditions/condition").getLength());
		assertEquals("new", text(doc, c + "/description"));
		// Five accept elements, one per key; the Dname one carries NEW* after the rename from
		// OLD*.
		assertEquals(5, nodes(doc, c + "/accept").getLength());
		assertEquals("NEW*", text(doc, c + "/accept/@Dname"));
		assertEquals(1, nodes(doc, c + "/accept[@Tcompiler='ARMCC']").getLength());
		assertEquals(1, nodes(doc, c + "/accept[@condition='X']").getLength());
		assertEquals(1, nodes(doc, c + "/accept[@Csub='UART' and @Cclass='Device' and @Cgroup='STM32Cube HAL']").getLength());
		assertEquals(1, nodes(doc, c + "/accept[@Cgroup='HAL' and @Cclass='Device']").getLength());
		// Four require elements, one per key; Tcompiler is renamed from GCC to IAR.
		assertEquals(4, nodes(doc, c + "/require").getLength());
		assertEquals("IAR", text(doc, c + "/require/@Tcompiler"));
		assertEquals(1, nodes(doc, c + "/require[@Dname='STM32F4*' and @Dvendor='STMicroelectronics:13']").getLength());
		assertEquals(1, nodes(doc, c + "/require[@condition='Y']").getLength());
		assertEquals(1, nodes(doc, c + "/require[@Csub='GPIO' and @Cclass='Driver' and @Cgroup='HAL']").getLength());
	}

	@Test
	void emptyValuesDeleteNodes() throws Exception {
		Device device = new Device();
		device.setName("STM32F401VC");
		// An empty header and an empty svd on the model mean the compile and debug elements are
		// removed.
		device.setHeader(v(""));
		device.setSvd("");
		device.setDeviceUpdate("true");
		Subfamily sub = new Subfamily();
		sub.setName("STM32F401");
		sub.setClock("");
		sub.setSVD("");
		sub.getDevices().add(device);
		sub.setSubfamilyUpdate("true");
		Device typed = new Device(); // values cleared in an input field are not the "" literal
		typed.setName("STM32F401RC");
		typed.setHeader(v(new String("")));
		// new String gives a distinct object equal to "", so the removal is expected to happen for
		// this device too.
		typed.setSvd(new String(""));
		typed.setDeviceUpdate("true");
		sub.getDevices().add(typed);
		PDSCElements elts = new PDSCElements();
		elts.getSubfamilie().add(sub);
		Document doc = Firmware.pdsc("<devices><family Dfamily=\"STM32F4 Series\"><subFamily DsubFamily=\"STM32F401\">"
				+ "<processor Dclock=\"84000000\"/><debug svd=\"a.svd\"/>"
				+ "<device Dname=\"STM32F401VC\"><compile header=\"a.h\" define=\"A\"/><debug svd=\"b.svd\"/></device>"
				+ "<device Dname=\"STM32F401RC\"><compile header=\"a.h\" define=\"A\"/><debug svd=\"b.svd\"/></device>"
				+ "</subFamily></family></devices>");

		new UpdatePDSCNodes().savePDSCElements(doc, elts);

		String s = "/package/devices/family/subFamily[@DsubFamily='STM32F401']";
		assertEquals(0, nodes(doc, s + "/processor").getLength());
		assertEquals(0, nodes(doc, s + "/debug").getLength());
		assertEquals(0, nodes(doc, s + "/device/compile").getLength());
		assertEquals(0, nodes(doc, s + "/device/debug").getLength());
		// The device element itself stays; only its children with emptied values go.
		assertTrue(nodes(doc, s + "/device[@Dname='STM32F401VC']").getLength() == 1);
	}

	@Test
	void subfamilyWithoutDevicesAndVariantWithoutFeature() throws Exception {
		// A subfamily with no devices still has its clock saved, replacing the old Dclock.
		Subfamily bare = new Subfamily();
		bare.setName("STM32F405");
		bare.setClock("168000000");
		bare.setSubfamilyUpdate("true");
		Device device = new Device();
		device.setName("STM32F401VC");
		// A variant maps to a feature type and its value. The document's variant has no feature,
		// so one is created with n set to the value.
		device.setVaraints(new HashMap<>(Map.of("STM32F401VCT6", v("Package", "LQFP100"))));
		device.setDeviceUpdate("true");
		// The update flag of this subfamily is not set; only its device's flag is.
		Subfamily sub = new Subfamily();
		sub.setName("STM32F401");
		sub.getDevices().add(device);
		PDSCElements elts = new PDSCElements();
		elts.getSubfamilie().addAll(List.of(bare, sub));
		Document doc = Firmware.pdsc("<devices><family Dfamily=\"STM32F4 Series\">"
				+ "<subFamily DsubFamily=\"STM32F405\"><processor Dclock=\"84000000\"/></subFamily>"
				+ "<subFamily DsubFamily=\"STM32F401\"><device Dname=\"STM32F401VC\"><variant Dvariant=\"STM32F401VCT6\"/></device></subFamily>"
				+ "</family></devices>");

		new UpdatePDSCNodes().savePDSCElements(doc, elts);

		assertEquals("168000000", text(doc, "//subFamily[@DsubFamily='STM32F405']/processor/@Dclock"));
		assertEquals("LQFP100", text(doc, "//variant[@Dvariant='STM32F401VCT6']/feature[@type='Package']/@n"));
	}

	@Test
	void exampleSetupsAndCategoriesBeyondTheExistingOnes() throws Exception {
		Example ex = new Example();
		ex.setName("Blinky");
		ex.setFolder("Projects/B1/Blinky");
		ex.setDoc("readme.txt");
		// The board list holds the name, the vendor, then one description per setup. The existing
		// board has one description, and two are expected after the save.
		ex.setBoard(v("B1", "ST", "setup 1", "setup 2"));
		// Categories and keywords replace the single Old entries inside attributes.
		ex.setCategory(v("Getting Started", "GPIO"));
		ex.setKeyword(v("LED", "Toggle"));
		ex.setExempleUpdate("true");
		PDSCElements elts = new PDSCElements();
		elts.getExample().add(ex);
		Document doc = Firmware.pdsc("<examples><example name=\"Blinky\" folder=\"Projects/B1/Blinky\" doc=\"readme.txt\">"
				+ "<board name=\"B1\" vendor=\"ST\"><description>old</description></board>"
				+ "<attributes><category>Old</category><keyword>Old</keyword></attributes></example></examples>");

		new UpdatePDSCNodes().savePDSCElements(doc, elts);

		String e = "/package/examples/example";
		assertEquals(List.of("setup 1", "setup 2"), texts(doc, e + "/board/description"));
		assertEquals(List.of("Getting Started", "GPIO"), texts(doc, e + "/attributes/category"));
		assertEquals(List.of("LED", "Toggle"), texts(doc, e + "/attributes/keyword"));
	}

	@Test
	void eachApiKeepsItsOwnDescription() throws Exception {
		PDSCElements elts = new PDSCElements();
		// The two apis differ in Cclass and Cgroup: RTOS/Kernel already exists in the document,
		// and Net/Socket is new.
		for (String[] a : new String[][] { { "Net", "Socket", "socket api" }, { "RTOS", "Kernel", "kernel api" } }) {
			Apis api = new Apis();
			api.setCclass(a[0]);
			api.setCgroup(a[1]);
			api.setExclusive("0");
			api.setDescription(a[2]);
			api.setApisUpdate("true");
			elts.getApi().add(api);
		}
		Document doc = Firmware.pdsc("<apis><api Cclass=\"RTOS\" Cgroup=\"Kernel\" exclusive=\"0\"><description>old</description></api></apis>");

		new UpdatePDSCNodes().savePDSCElements(doc, elts);

		// Each api must get its own description, and the existing one is updated rather than
		// duplicated.
		assertEquals(2, nodes(doc, "/package/apis/api").getLength());
		assertEquals("socket api", text(doc, "//api[@Cclass='Net' and @Cgroup='Socket']/description"));
		assertEquals("kernel api", text(doc, "//api[@Cclass='RTOS' and @Cgroup='Kernel']/description"));
	}

	@Test
	void classAndFileCategoriesReadAtRunTime() throws Exception {
		// strings read from a file or an input field are equal to, but not the same as, the literals
		Component bsp = component(new String("BSP Driver"), "B1", Map.of("Drivers/BSP/B1/Release_Notes.html", v("doc")));
		// The BSP file has only a category, while the HAL file has a category and a version; both
		// are expected as attributes of a file named by the path.
		Component hal = component("Device", "GPIO", Map.of("Drivers/HAL/Src/gpio.c", v(new String("source"), "1.2.0")));
		PDSCElements elts = new PDSCElements();
		elts.getComponents().addAll(List.of(bsp, hal));
		// An empty body leaves every section empty, so both components are created.
		Document doc = Firmware.pdsc("");

		new UpdatePDSCNodes().savePDSCElements(doc, elts);

		assertEquals("doc", text(doc, "//component[@Csub='B1']/files/file[@name='Drivers/BSP/B1/Release_Notes.html']/@category"));
		assertEquals("1.2.0", text(doc, "//component[@Csub='GPIO']/files/file[@name='Drivers/HAL/Src/gpio.c']/@version"));
		// Exactly two file elements, one per path.
		assertEquals(2, nodes(doc, "//file").getLength());
	}

	/**
	 * Sets the fields the save reads for a component. The map is copied into a mutable HashMap
	 * because Map.of returns an immutable map.
	 */
	static Component component(String cclass, String csub, Map<String, Vector<String>> files) {
		Component c = new Component();
		c.setCclass(cclass);
		c.setCgroup("Group");
		c.setCsub(csub);
		c.setFiles(new HashMap<>(files));
		c.setComponentUpdate("true");
		return c;
	}

	/**
	 * Collects the text content of each match in document order.
	 */
	static List<String> texts(Document doc, String xpath) throws Exception {
		NodeList list = nodes(doc, xpath);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			out.add(list.item(i).getTextContent());
		return out;
	}
}
