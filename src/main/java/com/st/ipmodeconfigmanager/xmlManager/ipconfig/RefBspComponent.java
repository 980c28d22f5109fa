/*
 * Holds one BSP component entry, with its name, IP and mode plus an ordered list of files, and
 * converts it to and from its XML element; RefFile converts each file.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;
import static com.st.ipmodeconfigmanager.xml.MxPackages.children;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The files a BSP dependency brings for one IP and mode: element "RefBspComponent" (Name, IpName,
 * ModeName) with "RefFile" children.
 */
public class RefBspComponent
{
	private final String sName;

	private final String sIpName;

	private final String sModeName;

	private final List<RefFile> fileList = new ArrayList<>();

	public RefBspComponent(String sName, String sIpName, String sModeName)
	{
		this.sName = sName;
		this.sIpName = sIpName;
		this.sModeName = sModeName;
	}

	public RefBspComponent(Node node)
	{
		this(attribute(node, "Name"), attribute(node, "IpName"), attribute(node, "ModeName"));
		// Files keep document order here and in addNode, so reading a file and writing it back
		// keeps their order.
		for (Node subNode : children(node, "RefFile"))
		{
			fileList.add(new RefFile(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefBspComponent");
		element.setAttribute("Name", sName);
		element.setAttribute("IpName", sIpName);
		element.setAttribute("ModeName", sModeName);
		for (RefFile file : fileList)
		{
			element.appendChild(file.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public String getIpName()
	{
		return (sIpName);
	}

	public String getModeName()
	{
		return (sModeName);
	}

	/**
	 * Returns the live list, so changes made through it show up in the next addNode.
	 */
	public List<RefFile> getFileList()
	{
		return (fileList);
	}

	/**
	 * Appends without checking for an existing file of the same name.
	 */
	public void addFile(String sName, String sCategory, String sAttr)
	{
		fileList.add(new RefFile(sName, sCategory, sAttr));
	}
}
