/*
 * Holds one define of a config and converts it to and from its XML element; the name and value are
 * fixed at construction, while the type and condition can be changed later.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A define of a RefConfig: element "Defines" (Type, Name, Value, Condition).
 */
public class Defines
{
	private final String sName;

	private final String sValue;

	/**
	 * Type and condition start empty, and addNode still writes them as empty attributes.
	 */
	private String sType = "";

	private String sCondition = "";

	public Defines(String sName, String sValue)
	{
		this.sName = sName;
		this.sValue = sValue;
	}

	public Defines(Node node)
	{
		this(attribute(node, "Name"), attribute(node, "Value"));
		sType = attribute(node, "Type");
		sCondition = attribute(node, "Condition");
	}

	public Node addNode(Document document)
	{
		// The element is created in the document but not attached; the caller appends it, as
		// RefConfig.addNode does.
		Element element = document.createElement("Defines");
		element.setAttribute("Type", sType);
		element.setAttribute("Name", sName);
		element.setAttribute("Value", sValue);
		element.setAttribute("Condition", sCondition);
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public String getValue()
	{
		return (sValue);
	}

	public String getType()
	{
		return (sType);
	}

	public void setType(String sType)
	{
		this.sType = sType;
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
