package com.st.ipmodeconfigmanager.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helpers shared by the IP mode / IP config files: the name normalization used to match pdsc
 * strings, and reading/writing of the XML documents.
 */
public class MxPackages
{
	private MxPackages()
	{
	}

	/**
	 * Turns a pdsc string into a name usable in the mode/config files: every character other than
	 * a letter, a digit or '_' becomes '_', e.g. "1.0.0" gives "1_0_0".
	 */
	public static String normalizePdscString(String sPdscString)
	{
		// Each character is replaced one for one, so the length is kept. Non-ASCII letters become
		// '_' too, e.g. "é1" gives "_1".
		return (sPdscString.replaceAll("[^A-Za-z0-9_]", "_"));
	}

	/**
	 * Class of a pdsc component in the IP config file: "BundleCcClass" for a component of a
	 * bundle, else "Class".
	 */
	public static String refClass(String sBundle, String sClass)
	{
		// For example, bundle "My Bundle" and class "Device" give "My_BundleCcDevice"; with an
		// empty bundle, the result is just "Device".
		return ((sBundle.isEmpty() ? "" : normalizePdscString(sBundle) + "Cc") + normalizePdscString(sClass));
	}

	/**
	 * Variant of a sub-component in the IP config file: "true" for none, else "variant:variant".
	 */
	public static String refVariant(String sVariant)
	{
		// The ':' is normalized too, so "Release" gives "Release_Release".
		return (normalizePdscString(sVariant.isEmpty() ? "true" : sVariant + ":" + sVariant));
	}

	/**
	 * Name of the mode (and of its config) of a pdsc component: "Class_Group", or
	 * "Class_Group_Sub" when it has a Csub.
	 */
	public static String modeName(String sRefClass, String sGroup, String sSub)
	{
		// sRefClass is taken as refClass returned it and is not normalized again. For example,
		// "Device", "Startup" and "Core" give "Device_Startup_Core".
		return (sRefClass + "_" + normalizePdscString(sGroup) + (sSub.isEmpty() ? "" : "_" + normalizePdscString(sSub)));
	}

	/**
	 * Value of the attribute, "" when the node has none.
	 */
	public static String attribute(Node node, String sName)
	{
		// The node must be an element: DOM returns no attribute map for other node kinds.
		Node attribute = node.getAttributes().getNamedItem(sName);
		return (attribute == null ? "" : attribute.getNodeValue());
	}

	/**
	 * Child elements of the node with that name, in document order.
	 */
	public static List<Node> children(Node node, String sName)
	{
		List<Node> nodeList = new ArrayList<>();
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++)
		{
			// Only direct children are matched. Text and comment nodes carry names such as
			// "#text", so they never match.
			if (subNodeList.item(count).getNodeName().equals(sName))
			{
				nodeList.add(subNodeList.item(count));
			}
		}
		return (nodeList);
	}

	/**
	 * Root element of that name in a new document.
	 */
	public static Element newRoot(String sRootName)
	{
		try
		{
			// Each call builds a separate document; elements from different roots can't be
			// appended to one another.
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			return ((Element) document.appendChild(document.createElement(sRootName)));
		}
		catch (ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Root element of the file; a missing file or one that is not XML throws IOException.
	 */
	public static Element readRoot(File file) throws IOException
	{
		Element root;
		try
		{
			// A missing file surfaces as the IOException thrown by parse; parse errors are wrapped
			// into one here.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		}
		catch (SAXException | ParserConfigurationException e)
		{
			throw new IOException(file + " is not a valid XML file: " + e.getMessage(), e);
		}
		return (root);
	}

	public static void writeDocument(Document document, File file) throws IOException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The file is overwritten with the whole document.
			transformer.transform(new DOMSource(document), new StreamResult(file));
		}
		catch (TransformerException e)
		{
			throw new IOException(file + " can't be written: " + e.getMessage(), e);
		}
	}
}
