/*
 * Holds a named config with its generated files and defines, and converts it to and from XML; the
 * name is how getRefConfig and addTemplate find the config.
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
 * The config of a mode: element "RefConfig" (Name) with its "RefConfigFile" and "Defines"
 * children.
 */
public class RefConfig
{
	private final String sName;

	private final List<RefConfigFile> refConfigFileList = new ArrayList<>();

	private final List<Defines> definesList = new ArrayList<>();

	public RefConfig(String sName)
	{
		this.sName = sName;
	}

	public RefConfig(Node node)
	{
		this(attribute(node, "Name"));
		// Config files and defines are read as two separate groups, and addNode writes all config
		// files before all defines, so a file that mixes the two comes back regrouped.
		for (Node subNode : children(node, "RefConfigFile"))
		{
			refConfigFileList.add(new RefConfigFile(subNode));
		}
		for (Node subNode : children(node, "Defines"))
		{
			definesList.add(new Defines(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefConfig");
		element.setAttribute("Name", sName);
		for (RefConfigFile refConfigFile : refConfigFileList)
		{
			element.appendChild(refConfigFile.addNode(document));
		}
		for (Defines defines : definesList)
		{
			element.appendChild(defines.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	/**
	 * The lists returned here are live; additions made through them or through the add methods
	 * both reach addNode.
	 */
	public List<RefConfigFile> getRefConfigFileList()
	{
		return (refConfigFileList);
	}

	public void addRefConfigFile(RefConfigFile refConfigFile)
	{
		refConfigFileList.add(refConfigFile);
	}

	public List<Defines> getDefinesList()
	{
		return (definesList);
	}

	public void addDefines(Defines defines)
	{
		definesList.add(defines);
	}
}
