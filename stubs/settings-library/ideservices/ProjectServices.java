/*
 * A small replacement for the settings library that parsers.STM32CubeIDEParser loads at run time
 * (the real library cannot be had), written from that parser's calls. The build compiles this
 * folder (stubs/settings-library) outside the main classes and jars it into
 * <build dir>/settings-library/settings-library.jar, whose manifest names this class for
 * Util.LibraryLoader.
 *
 * getProjectSettings(projectDir) reads every Eclipse CDT ".cproject" file under projectDir, one
 * project each (named by the file's cdtBuildSystem project, else by its folder), and in it each
 * build configuration:
 *  - device: the value of the toolChain option whose superClass contains "target_mcu";
 *  - from the C compiler tool (superClass containing ".c.compiler"): the optimization option's
 *    value (its last dot-separated part, e.g. "os"), the definedSymbols and includePath lists;
 *  - output type: the buildArtefactType in the configuration's buildProperties (last part, e.g. "exe");
 *  - memory regions: the "NAME (access) : ORIGIN = 0x..., LENGTH = nK" lines of the linker script
 *    that the option whose superClass contains "linker.option.script" names, taken from the
 *    .cproject's folder.
 * What cannot be read is reported by getResult(): errors, or a warning for a missing linker script.
 */
package ideservices;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import Util.ISetting;
import result.IResult;
import result.Result;

public class ProjectServices {

	private static final String C_COMPILER = ".//tool[contains(@superClass,'.c.compiler')]";
	private static final Pattern MEMORY_LINE = Pattern.compile(
			"^\\s*(\\w+)\\s*\\((\\w+)\\)\\s*:\\s*ORIGIN\\s*=\\s*(0x[0-9A-Fa-f]+)\\s*,\\s*LENGTH\\s*=\\s*(\\d+)\\s*([KM]?)");
	private static final Pattern ARTEFACT_TYPE = Pattern.compile("buildArtefactType=([\\w.]+)");

	private final XPath xPath = XPathFactory.newInstance().newXPath();
	private Result result = new Result();

	public ISetting getProjectSettings(String projectDir) {
		result = new Result();
		ProjectSettings settings = new ProjectSettings();
		List<Path> files = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(Paths.get(projectDir))) {
			walk.filter(p -> p.getFileName().toString().equals(".cproject")).sorted().forEach(files::add);
			if (files.isEmpty())
				result.getErrors().add("No .cproject file in " + projectDir);
		} catch (IOException | UncheckedIOException e) {
			result.getErrors().add("Cannot read project folder " + projectDir + ": " + e);
		}
		for (Path file : files) {
			try {
				readProject(file, settings);
			} catch (IOException | ParserConfigurationException | SAXException | XPathExpressionException e) {
				result.getErrors().add("Cannot read " + file + ": " + e);
			}
		}
		if (!result.getErrors().isEmpty())
			result.setStatus(IResult.Status.ERROR);
		else if (!result.getWarnings().isEmpty())
			result.setStatus(IResult.Status.WARNING);
		return settings;
	}

	public IResult getResult() {
		return result;
	}

	private void readProject(Path file, ProjectSettings settings)
			throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
		String project = xPath.evaluate("//storageModule[@moduleId='cdtBuildSystem']/project/@name", doc);
		if (project.isEmpty())
			project = file.getParent().getFileName().toString();
		Vector<String> configs = new Vector<>();
		Map<String, String> device = new LinkedHashMap<>(), optimization = new LinkedHashMap<>(),
				outputType = new LinkedHashMap<>();
		Map<String, Vector<String>> cDefines = new LinkedHashMap<>(), cIncludes = new LinkedHashMap<>();
		LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions = new LinkedHashMap<>();
		settings.configs.put(project, configs);
		settings.device.put(project, device);
		settings.optimization.put(project, optimization);
		settings.outputType.put(project, outputType);
		settings.cDefines.put(project, cDefines);
		settings.cIncludes.put(project, cIncludes);
		settings.memoryRegions.put(project, memoryRegions);

		NodeList configurations = (NodeList) xPath.evaluate(
				"//cconfiguration/storageModule[@moduleId='cdtBuildSystem']/configuration", doc, XPathConstants.NODESET);
		for (int i = 0; i < configurations.getLength(); i++) {
			Element c = (Element) configurations.item(i);
			String config = c.getAttribute("name");
			configs.add(config);
			device.put(config, xPath.evaluate(".//toolChain/option[contains(@superClass,'target_mcu')]/@value", c));
			optimization.put(config, lastPart(xPath.evaluate(C_COMPILER + "/option[contains(@superClass,'optimization')]/@value", c)));
			cDefines.put(config, values(C_COMPILER + "/option[@valueType='definedSymbols']/listOptionValue/@value", c));
			cIncludes.put(config, values(C_COMPILER + "/option[@valueType='includePath']/listOptionValue/@value", c));
			Matcher type = ARTEFACT_TYPE.matcher(c.getAttribute("buildProperties"));
			outputType.put(config, type.find() ? lastPart(type.group(1)) : "");
			String script = xPath.evaluate(".//option[contains(@superClass,'linker.option.script')]/@value", c);
			memoryRegions.put(config, readMemoryRegions(file.getParent(), script));
		}
	}

	private Vector<String> values(String expression, Element config) throws XPathExpressionException {
		NodeList nodes = (NodeList) xPath.evaluate(expression, config, XPathConstants.NODESET);
		Vector<String> values = new Vector<>();
		for (int i = 0; i < nodes.getLength(); i++)
			values.add(nodes.item(i).getNodeValue());
		return values;
	}

	private static String lastPart(String id) {
		return id.substring(id.lastIndexOf('.') + 1);
	}

	/** The script is given as an option value, e.g. "${workspace_loc:/${ProjName}/app.ld}": its file name is used. */
	private LinkedHashMap<String, Vector<String>> readMemoryRegions(Path folder, String script) throws IOException {
		LinkedHashMap<String, Vector<String>> regions = new LinkedHashMap<>();
		if (script.isEmpty())
			return regions;
		Path file = folder.resolve(script.replaceAll("[}\"]", "").replaceAll(".*[/\\\\]", ""));
		if (!Files.isRegularFile(file)) {
			result.getWarnings().add("Linker script not found: " + file);
			return regions;
		}
		for (String line : Files.readAllLines(file, StandardCharsets.ISO_8859_1)) {
			Matcher m = MEMORY_LINE.matcher(line);
			if (!m.find())
				continue;
			long size = Long.parseLong(m.group(4));
			size = m.group(5).equals("M") ? size * 1024 : m.group(5).equals("K") ? size : size / 1024;
			Vector<String> region = new Vector<>();
			region.add(m.group(2));
			region.add(m.group(3));
			region.add(String.valueOf(size));
			regions.put(m.group(1), region);
		}
		return regions;
	}
}
