/*
 * Describes one file generated from a template for a config: its name, its template, the single
 * RefFile it produces, its arguments and an added flag, converted to and from XML. The first
 * constructor builds it from values, and the second builds it from an element written by addNode.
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
 * A config file of a RefConfig, generated from a code template: element "RefConfigFile" (Name,
 * Template, Added) with the "RefFile" it generates and its "Argument" children.
 */
public class RefConfigFile
{
	private final String sName;

	private final String sTemplate;

	private final RefFile file;

	private final List<Argument> argumentList;

	private boolean bAdded = false;

	/**
	 * The generated file gets fileName as its name and type as its category.
	 */
	public RefConfigFile(String sName, String sTemplate, String sFileName, String sType, List<Argument> argumentList)
	{
		this.sName = sName;
		this.sTemplate = sTemplate;
		this.file = new RefFile(sFileName, sType, "");
		// The caller's list is stored, not copied, so later addArgument calls also change that
		// list.
		this.argumentList = argumentList;
	}

	public RefConfigFile(Node node)
	{
		sName = attribute(node, "Name");
		sTemplate = attribute(node, "Template");
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
		// different attribute value gives false.
		bAdded = Boolean.parseBoolean(attribute(node, "Added"));
		List<Node> fileNodes = children(node, "RefFile");
		// Only the first RefFile child is used; when there is none, a RefFile with empty fields is
		// built, so the file is never null and addNode always writes one.
		file = fileNodes.isEmpty() ? new RefFile("", "", "") : new RefFile(fileNodes.get(0));
		argumentList = new ArrayList<>();
		for (Node subNode : children(node, "Argument"))
		{
			argumentList.add(new Argument(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefConfigFile");
		element.setAttribute("Name", sName);
		element.setAttribute("Template", sTemplate);
		element.setAttribute("Added", String.valueOf(bAdded));
		element.appendChild(file.addNode(document));
		for (Argument argument : argumentList)
		{
			element.appendChild(argument.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public String getTemplate()
	{
		return (sTemplate);
	}

	public RefFile getFile()
	{
		return (file);
	}

	public boolean isAdded()
	{
		return (bAdded);
	}

	public void setAdded(boolean bAdded)
	{
		this.bAdded = bAdded;
	}

	public List<Argument> getArguments()
	{
		return (argumentList);
	}

	public void addArgument(Argument argument)
	{
		argumentList.add(argument);
	}
}
