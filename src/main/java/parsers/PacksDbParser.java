/*
 * Loads an XML pack database from a URL and builds Pack objects from its /STPacks/Pack entries.
 * Both getPack overloads look up the first Pack element with the given name, then copy its url
 * attribute and the name of each require element below it into the Pack. The two overloads differ
 * in how the Pack is created and in when null comes back instead of a Pack.
 */
package parsers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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

import pack.Pack;

public class PacksDbParser {
	private URL packsDB = null;
	
	XPath xPath =  XPathFactory.newInstance().newXPath();
	
	Document xmlDocument;
	private pack.Pack pack;
	
	public PacksDbParser(URL packsDB) {
	
		this.packsDB = packsDB;
		
		// External entities and DTD loading are disabled for the parse; a failure is printed and
		// xmlDocument stays null.
		try {
			InputStream is = packsDB.openStream();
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
	
	/**
	 * Always returns a Pack built from packPath; when no entry matches or the XPath fails, it
	 * holds only what that constructor set.
	 */
	public Pack getPack(String packName, String packPath) {
		
		Pack pack = new Pack(packPath);
		try {
			String path2Version = String.format("/STPacks/Pack[@name ='%s']", packName);
			NodeList packsNode = (NodeList) xPath.compile(path2Version).evaluate(xmlDocument, XPathConstants.NODESET);
			
			if(packsNode.getLength()>0) {
				
				Node packNode = packsNode.item(0);
				pack.setShortName(packName);
				// A matching entry must have a url attribute, and each require element a name
				// attribute, or getNamedItem returns null and getTextContent throws.
				String url = packNode.getAttributes().getNamedItem("url").getTextContent();
				pack.setUrl(url);
				
				// Descendants at any depth count, not only direct children, and they are added in
				// document order.
				NodeList requireNodes = ((Element)packNode).getElementsByTagName("require");
				if (requireNodes != null) {
					for (int i = 0; i<requireNodes.getLength();i++) {
						Node requireNode = requireNodes.item(i);
						
						String requiredPack = requireNode.getAttributes().getNamedItem("name").getTextContent();
						pack.getRequirements().add(requiredPack);
					}
				}
				
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
		return pack;
	}

	/**
	 * Only "Devices" and "Boards" get a Pack, each built with its matching version argument; any
	 * other name returns null without querying the document.
	 */
	public Pack getPack(String packName, String boardspackversion, String devicespackversion) {
				
		pack.Pack pack = null;
		
		if(packName.equals("Devices")) {
			pack = new Pack(packName,devicespackversion);
		}
		if(packName.equals("Boards")) {
			pack = new Pack(packName,boardspackversion);
		}
		
		if(pack != null) {
			try {
				// From here on the lookup matches the other overload step for step.
				String path2Version = String.format("/STPacks/Pack[@name ='%s']", packName);
				NodeList packsNode = (NodeList) xPath.compile(path2Version).evaluate(xmlDocument, XPathConstants.NODESET);
				
				if(packsNode.getLength()>0) {
					
					Node packNode = packsNode.item(0);
					pack.setShortName(packName);
					String url = packNode.getAttributes().getNamedItem("url").getTextContent();
					pack.setUrl(url);
					
					NodeList requireNodes = ((Element)packNode).getElementsByTagName("require");
					if (requireNodes != null) {
						for (int i = 0; i<requireNodes.getLength();i++) {
							Node requireNode = requireNodes.item(i);
							
							String requiredPack = requireNode.getAttributes().getNamedItem("name").getTextContent();
							pack.getRequirements().add(requiredPack);
						}
					}
					
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
		}
		return pack;
	}

}
