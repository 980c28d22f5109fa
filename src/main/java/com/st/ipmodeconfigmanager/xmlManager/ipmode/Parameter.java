/*
 * Holds one Parameter element: its name, its Added flag and an ordered list of IpModeConditions,
 * plus a list of RefParameters that callers fill after construction. The Node constructor and
 * addNode convert between this object and the element. addNode never writes the RefParameter list,
 * so that link exists only in memory.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;
import static com.st.ipmodeconfigmanager.xml.MxPackages.children;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A parameter used by a mode: element "Parameter" (Name, Added) with its "IpModeCondition"
 * children. Its RefParameters (same name) are linked when the mode file is read.
 */
public class Parameter
{
	private final String sName;

	private final boolean bAdded;

	private final List<IpModeCondition> conditionList = new ArrayList<>();

	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	private final List<RefParameter> refParameterList = new ArrayList<>();

	public Parameter(String sName, boolean bAdded)
	{
		this.sName = sName;
		this.bAdded = bAdded;
	}

	public Parameter(Node node)
	{
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text, or
		// null, reads as false.
		this(attribute(node, "Name"), Boolean.parseBoolean(attribute(node, "Added")));
		for (Node conditionNode : children(node, "IpModeCondition"))
		{
			conditionList.add(new IpModeCondition(conditionNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("Parameter");
		element.setAttribute("Name", sName);
		element.setAttribute("Added", String.valueOf(bAdded));
		for (IpModeCondition condition : conditionList)
		{
			element.appendChild(condition.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public List<RefParameter> getRefParameterList()
	{
		return (refParameterList);
	}

	public int sizeOfConditionList()
	{
		return (conditionList.size());
	}

	public IpModeCondition getCondition(int index)
	{
		return (conditionList.get(index));
	}

	public void addCondition(IpModeCondition condition)
	{
		conditionList.add(condition);
	}
}
