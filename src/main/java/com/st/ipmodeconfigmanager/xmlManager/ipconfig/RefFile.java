/*
 * Carries one RefFile element's four attributes between a parsed node and a new element: the Node
 * constructor reads them and addNode writes them back. Name, Category and Attr are fixed at
 * construction; only Condition can change later.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A file generated from a config file template or given by a BSP component: element "RefFile"
 * (Name, Category, Attr, Condition).
 */
public class RefFile
{
	private final String sName;

	private final String sCategory;

	private final String sAttr;

	/**
	 * Empty by default, so an object made with the three-value constructor still gives addNode a
	 * Condition value to write.
	 */
	private String sCondition = "";

	public RefFile(String sName, String sCategory, String sAttr)
	{
		this.sName = sName;
		this.sCategory = sCategory;
		this.sAttr = sAttr;
	}

	public RefFile(Node node)
	{
		this(attribute(node, "Name"), attribute(node, "Category"), attribute(node, "Attr"));
		sCondition = attribute(node, "Condition");
	}

	/**
	 * The element is created by the given document but not attached to it; the caller must append
	 * it where it belongs.
	 */
	public Node addNode(Document document)
	{
		Element element = document.createElement("RefFile");
		element.setAttribute("Name", sName);
		element.setAttribute("Category", sCategory);
		element.setAttribute("Attr", sAttr);
		element.setAttribute("Condition", sCondition);
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public String getCategory()
	{
		return (sCategory);
	}

	public String getAttr()
	{
		return (sAttr);
	}

	public String getCondition()
	{
		return (sCondition);
	}

	public void setCondition(String sCondition)
	{
		this.sCondition = sCondition;
	}
}
