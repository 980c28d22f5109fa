package parsers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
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

/**
 * Reads the PDSC editor DB, an XML file that gives for each HAL module its description and the
 * HAL modules it needs:
 * <pre>
 * &lt;PDSCEditorDB&gt;
 *   &lt;Component name="UART" description="UART HAL driver"&gt;
 *     &lt;Dependency&gt;UART&lt;/Dependency&gt;
 *     &lt;Dependency&gt;DMA&lt;/Dependency&gt;
 *   &lt;/Component&gt;
 * &lt;/PDSCEditorDB&gt;
 * </pre>
 * The file is read once, at construction time.
 */
public class PDSCDBParser {

	XPath xPath = XPathFactory.newInstance().newXPath();

	Document xmlDocument;

	public PDSCDBParser(String dbPath) {
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Stops the parser from fetching an external DTD named in a DOCTYPE, so the DB parses
			// even when that DTD file cannot be reached.
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// On any failure xmlDocument stays null and later lookups will fail.
			xmlDocument = builder.parse(new File(dbPath));
		} catch (SAXException | IOException | ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the HAL module by its upper-case name, e.g. "UART", in the DB this parser was made
	 * with (dbPath names that same file). Returns the module's description mapped to the names
	 * of the HAL modules it needs; an empty map when the DB has no such module.
	 */
	public Map<String, Vector<String>> getDescDependenciesfromPDSCEditorDB(String componentUpper, String dbPath) throws XPathExpressionException {
		Map<String, Vector<String>> dependencies = new HashMap<String, Vector<String>>();
		// componentUpper goes straight into a quoted XPath literal, so it must not contain a
		// single quote; the name match is case-sensitive.
		String path = String.format("/PDSCEditorDB/Component[@name='%s']", componentUpper);
		NodeList componentNodes = (NodeList) xPath.compile(path).evaluate(xmlDocument, XPathConstants.NODESET);
		for (int i = 0; i < componentNodes.getLength(); i++) {
			Element component = (Element) componentNodes.item(i);
			Vector<String> needed = new Vector<String>();
			NodeList dependencyNodes = component.getElementsByTagName("Dependency");
			for (int j = 0; j < dependencyNodes.getLength(); j++) {
				// Trimmed because the element text may carry the indentation and line breaks
				// around the name.
				needed.add(dependencyNodes.item(j).getTextContent().trim());
			}
			// Keyed by description, so if several Component elements share this name and
			// description, the last one's dependencies replace the earlier ones.
			dependencies.put(component.getAttribute("description"), needed);
		}
		return dependencies;
	}
}
