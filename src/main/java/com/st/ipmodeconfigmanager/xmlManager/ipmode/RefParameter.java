/*
 * Represents one RefParameter element: nine string attributes, two boolean flags and three ordered
 * child lists for PossibleValues, ValueConditions and IpModeConditions. It is either built empty
 * through the no-argument constructor and then filled with setters and add methods, or read from a
 * node. addNode writes every attribute and child back. Children are regrouped on writing,
 * PossibleValue first, then ValueCondition, then IpModeCondition, and the list getters return the
 * live lists.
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
 * The definition of a parameter: element "RefParameter" (ParameterName, ParameterDescription,
 * Comment, Type, DefaultValue, MinValue, MaxValue, TabName, Group, Visible, Added) with its
 * "PossibleValue", "ValueCondition" and "IpModeCondition" children.
 */
public class RefParameter
{
	/**
	 * Every string field starts empty, so an object built with the no-argument constructor still
	 * has a value for each attribute addNode writes.
	 */
	private String sParameterName = "";

	private String sParameterDescription = "";

	private String sComment = "";

	private String sType = "";

	private String sDefaultValue = "";

	private String sMinValue = "";

	private String sMaxValue = "";

	private String sTabName = "";

	private String sGroup = "";

	private boolean bVisible = true;

	private boolean bAdded = false;

	private final List<PossibleValue> possibleValueList = new ArrayList<>();

	private final List<ValueCondition> valueConditionList = new ArrayList<>();

	private final List<IpModeCondition> conditionList = new ArrayList<>();

	public RefParameter()
	{
	}

	/**
	 * Sets each field from its attribute in turn, replacing the defaults. The three child lists
	 * are then filled in document order within each element name.
	 */
	public RefParameter(Node node)
	{
		sParameterName = attribute(node, "ParameterName");
		sParameterDescription = attribute(node, "ParameterDescription");
		sComment = attribute(node, "Comment");
		sType = attribute(node, "Type");
		sDefaultValue = attribute(node, "DefaultValue");
		sMinValue = attribute(node, "MinValue");
		sMaxValue = attribute(node, "MaxValue");
		sTabName = attribute(node, "TabName");
		sGroup = attribute(node, "Group");
		// This is stricter than Added below: Visible turns false only for exactly "false", so
		// "False" stays visible, while Added turns true for "true" in any letter case.
		bVisible = !attribute(node, "Visible").equals("false");
		bAdded = Boolean.parseBoolean(attribute(node, "Added"));
		for (Node subNode : children(node, "PossibleValue"))
		{
			possibleValueList.add(new PossibleValue(subNode));
		}
		for (Node subNode : children(node, "ValueCondition"))
		{
			valueConditionList.add(new ValueCondition(subNode));
		}
		for (Node subNode : children(node, "IpModeCondition"))
		{
			conditionList.add(new IpModeCondition(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefParameter");
		element.setAttribute("ParameterName", sParameterName);
		element.setAttribute("ParameterDescription", sParameterDescription);
		element.setAttribute("Comment", sComment);
		element.setAttribute("Type", sType);
		element.setAttribute("DefaultValue", sDefaultValue);
		element.setAttribute("MinValue", sMinValue);
		element.setAttribute("MaxValue", sMaxValue);
		element.setAttribute("TabName", sTabName);
		element.setAttribute("Group", sGroup);
		// String.valueOf writes the flags as "true" or "false", which the Node constructor reads
		// back to the same values, so both flags survive a write and a read.
		element.setAttribute("Visible", String.valueOf(bVisible));
		element.setAttribute("Added", String.valueOf(bAdded));
		for (PossibleValue possibleValue : possibleValueList)
		{
			element.appendChild(possibleValue.addNode(document));
		}
		for (ValueCondition valueCondition : valueConditionList)
		{
			element.appendChild(valueCondition.addNode(document));
		}
		for (IpModeCondition condition : conditionList)
		{
			element.appendChild(condition.addNode(document));
		}
		return (element);
	}

	public String getParameterName()
	{
		return (sParameterName);
	}

	public void setParameterName(String sParameterName)
	{
		this.sParameterName = sParameterName;
	}

	public String getParameterDescription()
	{
		return (sParameterDescription);
	}

	public void setParameterDescription(String sParameterDescription)
	{
		this.sParameterDescription = sParameterDescription;
	}

	public String getComment()
	{
		return (sComment);
	}

	public void setComment(String sComment)
	{
		this.sComment = sComment;
	}

	public String getType()
	{
		return (sType);
	}

	public void setType(String sType)
	{
		this.sType = sType;
	}

	public String getDefaultValue()
	{
		return (sDefaultValue);
	}

	public void setDefaultValue(String sDefaultValue)
	{
		this.sDefaultValue = sDefaultValue;
	}

	public String getMinValue()
	{
		return (sMinValue);
	}

	public void setMinValue(String sMinValue)
	{
		this.sMinValue = sMinValue;
	}

	public String getMaxValue()
	{
		return (sMaxValue);
	}

	public void setMaxValue(String sMaxValue)
	{
		this.sMaxValue = sMaxValue;
	}

	public String getTabName()
	{
		return (sTabName);
	}

	public void setTabName(String sTabName)
	{
		this.sTabName = sTabName;
	}

	public String getGroup()
	{
		return (sGroup);
	}

	public void setGroup(String sGroup)
	{
		this.sGroup = sGroup;
	}

	public boolean isVisible()
	{
		return (bVisible);
	}

	public void setVisible(boolean bVisible)
	{
		this.bVisible = bVisible;
	}

	public void setAdded(boolean bAdded)
	{
		this.bAdded = bAdded;
	}

	public List<PossibleValue> getPossibleValues()
	{
		return (possibleValueList);
	}

	/**
	 * Builds the PossibleValue from the two strings without checking for duplicates, so the same
	 * pair can be added twice.
	 */
	public void addPossibleValue(String sValue, String sComment)
	{
		possibleValueList.add(new PossibleValue(sValue, sComment));
	}

	public List<ValueCondition> getValueConditionList()
	{
		return (valueConditionList);
	}

	public void addValueCondition(ValueCondition valueCondition)
	{
		valueConditionList.add(valueCondition);
	}

	public List<IpModeCondition> getConditionList()
	{
		return (conditionList);
	}

	public void addCondition(IpModeCondition condition)
	{
		conditionList.add(condition);
	}
}
