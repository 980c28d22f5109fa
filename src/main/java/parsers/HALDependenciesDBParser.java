/*
 * Loads an XML dependency database from a URL once, then answers XPath queries against it.
 * getComponentHALDependencies finds the first Peripheral of a named Family and copies its version,
 * devices and nested requires entries into Peripheral objects. Those objects are plain holders
 * whose fields default to empty strings and an empty vector.
 */
package parsers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HALDependenciesDBParser {
	private URL halDependenciesDB = null;
	
	XPath xPath =  XPathFactory.newInstance().newXPath();
	
	Document xmlDocument;
	
	public HALDependenciesDBParser(URL halDep) {
	
		halDependenciesDB = halDep;
		
		// External entities and external DTD loading are switched off before parsing; any failure
		// is only printed, leaving xmlDocument null for later queries.
		try {
			InputStream is = halDependenciesDB.openStream();
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public Peripheral getComponentHALDependencies(String grpName, String subName, String familyName) throws XPathExpressionException {
		Peripheral periph = null;
		// For the LL sublayer both the looked-up and the stored name get an "LL_" prefix, e.g.
		// group "GPIO" in family "X" queries Family[@name ='X']/Peripheral[@name ='LL_GPIO'].
		if (subName.equals("LL")) {
			grpName = "LL_" + grpName;
		}
		String path2peripheral = String.format("/Dependencies/Family[@name ='%s']/Peripheral[@name ='%s']", 
				familyName, grpName);
		NodeList peripheralNodes = (NodeList) xPath.compile(path2peripheral)
				.evaluate(xmlDocument, XPathConstants.NODESET);
	
		// No match returns null; a match must carry version and devices attributes, since
		// getNamedItem yields null for a missing one and getTextContent would then throw.
		if(peripheralNodes.getLength()>0) {
			periph = new Peripheral();
			Node periphNode = peripheralNodes.item(0);
			periph.setName(grpName);
			String vers = periphNode.getAttributes().getNamedItem("version").getTextContent();
			periph.setVersion(vers);
			String devices = periphNode.getAttributes().getNamedItem("devices").getTextContent();
			periph.setDevices(devices);
			// getElementsByTagName returns every requires element below the node at any depth, in
			// document order; each one needs name and version attributes.
			NodeList requireNodes = ((Element)periphNode).getElementsByTagName("requires");
			if (requireNodes != null) {
				for (int i = 0; i<requireNodes.getLength();i++) {
					Node requireNode = requireNodes.item(i);
					Peripheral req = new Peripheral();
					req.setName(requireNode.getAttributes().getNamedItem("name").getTextContent());
					req.setVersion(requireNode.getAttributes().getNamedItem("version").getTextContent());
					periph.getRequirements().add(req);
				}
			}
		}
		return periph;
	}
	/**
	 * Non-static inner class, so creating one needs an enclosing parser instance.
	 */
	public class Peripheral {
		private String name = "";
		private String version = "";
		private String devices = "";
		private Vector<Peripheral> requirements = new Vector<Peripheral>();
		public void setName(String name) {
			this.name = name;
		}
		public void setVersion(String ver) {
			this.version = ver;
		}
		public void setDevices(String devices) {
			this.devices = devices;
		}
		public void setRequirements(Vector<Peripheral> requires) {
			this.requirements = requires;
		}
		
		public String getName() {
			return this.name;
		}
		public String getVersion() {
			return this.version;
		}
		public String getDevices() {
			return this.devices;
		}
		/**
		 * Returns the live vector, so callers add requirements to it directly, as the lookup above
		 * does.
		 */
		public Vector<Peripheral> getRequirements() {
			return this.requirements;
		}
	}

}
