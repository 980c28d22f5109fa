package generators;

import Utility.XMLFormater;

import prirerio.FWRelease;
import prirerio.ProjectsReleaseNotes;
import prirerio.Readme;
import prirerio.ReadmeMd;
import prirerio.ReadmeTxt;
import prirerio.ReleaseNotes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the PDSC of a Cube firmware folder: a component PDSC for each component folder (HAL and
 * CMSIS device drivers, BSP boards, middlewares) through ComponentLanraZo, whose components and
 * conditions are gathered with the firmware's releases and the examples of Projects into one PDSC.
 * PDSCManager.log in the output folder is started anew and ends with the generation report.
 */
public class LanraZo {

	/** Folder holding PDSCManager.log; set before any release notes are read. */
	public static String sharedFW = "";

	/** The firmware folder whose standard components getStandardComponentPath finds. */
	private static String firmware = "";

	private final URL cmpPdscTemplate = LanraZo.class.getResource("/generators/component_pdsc_template.pdsc");
	private final URL packsDb = LanraZo.class.getResource("/generators/packs_db.xml");
	private final URL halDependencies = LanraZo.class.getResource("/generators/hal_dependencies_db.xml");

	private String fwPath;
	private String pdscLog;
	private Vector<String> errors = new Vector<>();
	private int examples = 0;
	private Document pdsc;

	public LanraZo(String fwPath, String outputFolder) {
		this.fwPath = fwPath;
		// Both static fields are overwritten by every new LanraZo. getStandardComponentPath and
		// the release-notes readers therefore see the folders of the most recently built
		// generator.
		sharedFW = outputFolder;
		firmware = fwPath;
		this.pdscLog = outputFolder + File.separator + "PDSCManager.log";
	}

	/**
	 * The folder of a HAL driver (Drivers/&lt;name&gt;) or CMSIS device (Drivers/CMSIS/Device/ST/&lt;series&gt;)
	 * pack of the firmware, "external" for the Devices and Boards packs, null for a pack whose folder
	 * holds no Release_Notes.html.
	 */
	public static String getStandardComponentPath(String packName) {
		if (packName.equals("Devices") || packName.equals("Boards")) {
			return "external";
		}
		String drivers = firmware + File.separator + "Drivers" + File.separator;
		// Example: "X_CMSIS-Device" gives Drivers/CMSIS/Device/ST/X, and "X_HAL_Driver" gives
		// Drivers/X_HAL_Driver.
		String path = packName.endsWith("_CMSIS-Device")
				? drivers + "CMSIS" + File.separator + "Device" + File.separator + "ST" + File.separator + packName.replace("_CMSIS-Device", "")
				: drivers + packName;
		// A folder without Release_Notes.html gets null, the same as a folder that does not exist.
		return new File(path, "Release_Notes.html").exists() ? path : null;
	}

	/** The pack name taken from the firmware folder name, with other characters than [A-Za-z0-9_-] as "_". */
	public static String getPackName(String fwPath) {
		// Example: a folder "My FW.v2" gives "My_FW_v2".
		return new File(fwPath).getName().replaceAll("[^A-Za-z0-9_-]", "_");
	}

	/**
	 * Writes the firmware PDSC at pdscFile and returns its path; the errors met on the way are
	 * listed in the report at the end of PDSCManager.log.
	 */
	public String generatePDSC(String pdscFile) throws Exception {
		// The log is deleted and headed before anything else writes to it, so the report counts
		// only this run's warnings.
		writeLogHeader();
		pdsc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(cmpPdscTemplate.toString());
		// The template's name, description, releases, components and conditions are filled in or
		// replaced below.
		child("name").setTextContent(getPackName(fwPath));

		// The release is read before the components because its version is passed to each one as
		// the Boards and Devices pack version. The version is empty when there is none.
		String fwVersion = setRelease();
		for (Map.Entry<String, String> cmp : listComponents().entrySet()) {
			try {
				ComponentLanraZo cmpGenerator = new ComponentLanraZo(cmp.getKey(), cmp.getValue(), fwPath, cmpPdscTemplate, packsDb, halDependencies);
				cmpGenerator.setBoardsPackVersion(fwVersion);
				cmpGenerator.setDevicesPackVersion(fwVersion);
				addComponentPDSC(cmpGenerator.generateComponentPDSC());
			} catch (Exception e) {
				errors.add("Component " + relative(cmp.getKey()) + " not generated: " + e);
			}
		}
		setExamples();

		// The file is written, then formatted in place, and only then does the report name it.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(pdsc), new StreamResult(new File(pdscFile)));
		XMLFormater.prettyFormat(pdscFile);
		writeReport(pdscFile);
		return pdscFile;
	}

	/** Description and releases from the firmware's Release_Notes.html; returns the latest version. */
	private String setRelease() {
		String releaseNotesPath = fwPath + File.separator + "Release_Notes.html";
		// With no release notes, the template's description and release are left as they are.
		if (!new File(releaseNotesPath).exists()) {
			errors.add("Missing Release_Notes.html in the firmware folder " + fwPath);
			return "";
		}
		ReleaseNotes releaseNotes = new ReleaseNotes(releaseNotesPath);
		releaseNotes.parseReleaseNotes();
		child("description").setTextContent(releaseNotes.getFWDescription());
		if (releaseNotes.getFWReleases().isEmpty()) {
			return "";
		}
		Node releasesNode = child("releases");
		// The template's placeholder release is removed only when there are real releases to
		// replace it.
		releasesNode.removeChild(child("release"));
		for (FWRelease release : releaseNotes.getFWReleases()) {
			Element releaseNode = pdsc.createElement("release");
			releaseNode.setAttribute("version", release.getVersion());
			releaseNode.setAttribute("date", release.getDate());
			releaseNode.setTextContent(release.getMainChanges());
			releasesNode.appendChild(releaseNode);
		}
		// The first release listed in the notes is returned as the latest.
		return releaseNotes.getFWReleases().elementAt(0).getVersion();
	}

	/**
	 * Component folder to its standard component folder: each *_HAL_Driver folder of Drivers, each
	 * device folder of Drivers/CMSIS/Device/ST, each board of Drivers/BSP (standard folder
	 * Drivers/BSP) and each middleware of Middlewares/<vendor>. A folder without Release_Notes.html
	 * is reported and left out.
	 */
	private Map<String, String> listComponents() {
		Map<String, String> components = new LinkedHashMap<>();
		String drivers = fwPath + File.separator + "Drivers";
		for (File dir : subFolders(drivers)) {
			if (dir.getName().endsWith("_HAL_Driver")) {
				// The key is the component folder and the value is its standard folder; for
				// drivers, devices and middlewares they are the same.
				components.put(dir.getPath(), dir.getPath());
			}
		}
		for (File dir : subFolders(drivers + File.separator + "CMSIS" + File.separator + "Device" + File.separator + "ST")) {
			components.put(dir.getPath(), dir.getPath());
		}
		for (File dir : subFolders(drivers + File.separator + "BSP")) {
			if (!dir.getName().equals("Components")) {
				// Every board maps to the shared Drivers/BSP folder; the Components folder is not
				// a board.
				components.put(dir.getPath(), drivers + File.separator + "BSP");
			}
		}
		for (File vendor : subFolders(fwPath + File.separator + "Middlewares")) {
			for (File dir : subFolders(vendor.getPath())) {
				components.put(dir.getPath(), dir.getPath());
			}
		}

		// The loop walks a copy of the keys, so removing entries inside it does not throw
		// ConcurrentModificationException.
		for (String cmpPath : components.keySet().toArray(new String[0])) {
			if (!new File(cmpPath, "Release_Notes.html").exists()) {
				errors.add("Missing Release_Notes.html in the component folder " + relative(cmpPath));
				components.remove(cmpPath);
			}
		}
		return components;
	}

	/** Copies the components and the conditions not yet present of a component PDSC. */
	private void addComponentPDSC(String cmpPdscFile) throws Exception {
		Document cmpPdsc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(cmpPdscFile));
		Element cmpPackage = cmpPdsc.getDocumentElement();
		// getElementsByTagName searches all descendants, so the first "components" element
		// anywhere in the file is used.
		for (Node node : elements(cmpPackage.getElementsByTagName("components").item(0))) {
			// importNode copies the node into this document, because a node from another Document
			// cannot be appended directly.
			child("components").appendChild(pdsc.importNode(node, true));
		}
		for (Node node : elements(cmpPackage.getElementsByTagName("conditions").item(0))) {
			String id = ((Element) node).getAttribute("id");
			boolean known = false;
			// Conditions are matched by id against all those gathered so far, including those from
			// earlier components. The first copy of an id is kept and later ones are dropped,
			// whereas components are always copied.
			for (Node condition : elements(child("conditions"))) {
				known |= ((Element) condition).getAttribute("id").equals(id);
			}
			if (!known) {
				child("conditions").appendChild(pdsc.importNode(node, true));
			}
		}
	}

	/**
	 * One example per readme.txt or readme.md found under Projects/<board>; its version comes from
	 * that board's Release_Notes.html (a missing one is a warning), a readme without name is an
	 * error.
	 */
	private void setExamples() throws IOException {
		Element examplesNode = pdsc.createElement("examples");
		for (File board : subFolders(fwPath + File.separator + "Projects")) {
			ProjectsReleaseNotes projectsReleaseNotes = new ProjectsReleaseNotes(board.getPath() + File.separator + "Release_Notes.html");
			projectsReleaseNotes.parseReleaseNotes();
			for (String readmePath : findReadmes(board)) {
				Readme readme = readmePath.toLowerCase().endsWith(".md") ? new ReadmeMd(readmePath, fwPath) : new ReadmeTxt(readmePath, fwPath);
				readme.parseReadme();
				// The folder is relative to the firmware, uses "/" and has no trailing slash. The
				// version map must use the same form for the lookup below to match.
				String folder = relative(new File(readmePath).getParent());
				// A readme without a name gives no example and is not counted in the total.
				if (readme.getName().isEmpty()) {
					errors.add("No example name in " + relative(readmePath));
					continue;
				}
				Element example = pdsc.createElement("example");
				example.setAttribute("name", readme.getName());
				example.setAttribute("folder", folder);
				example.setAttribute("doc", new File(readmePath).getName());
				String version = projectsReleaseNotes.getExamplesVersions().get(folder);
				if (version != null) {
					example.setAttribute("version", version);
				} else {
					writeLog("[WARNING] : NO VERSION FOR EXAMPLE : " + folder + "\n");
				}
				Element description = pdsc.createElement("description");
				description.setTextContent(readme.getDescription().trim());
				example.appendChild(description);
				Element boardNode = pdsc.createElement("board");
				// The board name comes from the readme, or else from the board folder's name.
				boardNode.setAttribute("name", readme.getBoard().getOrDefault("name", board.getName()));
				boardNode.setAttribute("vendor", "STMicroelectronics");
				example.appendChild(boardNode);
				Element attributes = pdsc.createElement("attributes");
				for (String keyword : readme.getKeywords()) {
					// appendChild returns the node it appended, so the text goes into the new
					// keyword element.
					attributes.appendChild(pdsc.createElement("keyword")).setTextContent(keyword);
				}
				example.appendChild(attributes);
				examplesNode.appendChild(example);
				examples++;
			}
		}
		// The examples element is appended last at the root, even when it is empty.
		pdsc.getDocumentElement().appendChild(examplesNode);
	}

	private Vector<String> findReadmes(File dir) {
		Vector<String> readmes = new Vector<>();
		for (File file : subFolders(dir.getPath())) {
			// Sub-folders are searched first, in name order, then the folder's own readmes, so
			// deeper examples are listed before the parent's.
			readmes.addAll(findReadmes(file));
		}
		for (File file : dir.listFiles()) {
			if (file.isFile() && (file.getName().equalsIgnoreCase("readme.txt") || file.getName().equalsIgnoreCase("readme.md"))) {
				readmes.add(file.getPath());
			}
		}
		return readmes;
	}

	private void writeLogHeader() throws IOException {
		Properties properties = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/configuration/project.properties")) {
			properties.load(in);
		}
		// The delete result is ignored: if the old log cannot be removed, the new header is
		// appended to it.
		new File(pdscLog).delete();
		writeLog("=====================================================================================================\n"
				+ "=                                     PDSCManager Log File                                          =\n"
				+ "=  Generated by Tool: [PDSCManager] Version: [" + properties.getProperty("version") + "] Date: [" + new Date() + "]   =\n"
				+ "=====================================================================================================\n");
	}

	/** The report lines read back by the popup; the warnings are the [WARNING] lines of the log. */
	private void writeReport(String pdscFile) throws IOException {
		// The whole log is read back, and only lines that start with [WARNING] are counted, so a
		// warning must begin its own line.
		long warnings = Files.readAllLines(Paths.get(pdscLog)).stream().filter(line -> line.startsWith("[WARNING]")).count();
		StringBuilder report = new StringBuilder();
		report.append("--- PDSC GENERATION REPORT : ").append(pdscFile).append("\n");
		report.append("--- TOTAL EXAMPLES : ").append(examples).append("\n");
		report.append("--- TOTAL ERRORS : ").append(errors.size()).append("\n");
		report.append("--- TOTAL WARNINGS : ").append(warnings).append("\n");
		for (String error : errors) {
			report.append("--- ERROR : ").append(error).append("\n");
		}
		writeLog(report.toString());
	}

	private void writeLog(String text) throws IOException {
		// The log is opened and closed on each call, so every entry is on disk before the next
		// step runs.
		try (BufferedWriter logWriter = new BufferedWriter(new FileWriter(pdscLog, true))) {
			logWriter.write(text);
		}
	}

	private Node child(String name) {
		// This finds the first element of that name anywhere in the document, or null when there
		// is none.
		return pdsc.getElementsByTagName(name).item(0);
	}

	private static Vector<Node> elements(Node parent) {
		Vector<Node> nodes = new Vector<>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text and comment nodes, such as whitespace between elements, are skipped.
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				nodes.add(children.item(i));
			}
		}
		return nodes;
	}

	/** The sub-folders of dir sorted by name, none if dir is not a folder. */
	private static Vector<File> subFolders(String dir) {
		// listFiles returns null when dir is missing or is not a folder; that case gives an empty
		// list.
		File[] files = new File(dir).listFiles(File::isDirectory);
		Vector<File> folders = new Vector<>(Arrays.asList(files == null ? new File[0] : files));
		folders.sort(null);
		return folders;
	}

	private String relative(String path) {
		// Example: with fwPath /fw/F4, the folder /fw/F4/Projects/B/Ex gives "Projects/B/Ex". URI
		// paths use "/" on every system, and the regex removes the slash that toURI adds to a
		// folder.
		return new File(fwPath).toURI().relativize(new File(path).toURI()).getPath().replaceAll("/$", "");
	}
}
