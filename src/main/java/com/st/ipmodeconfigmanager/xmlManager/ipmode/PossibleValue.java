/*
 * Represents one PossibleValue element as an unchangeable value and comment pair with value
 * equality. Two objects are equal exactly when both strings are equal, and hashCode hashes the
 * same two strings to stay consistent with equals. The Node constructor reads the pair, addNode
 * writes it back, and toString and dump give text forms for traces.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One value a parameter may take, with its comment: element "PossibleValue" (Value, Comment).
 */
public class PossibleValue
{
	static final Logger LOGGER = LogManager.getLogger();

	private final String sValue;

	private final String sComment;

	public PossibleValue(String sValue, String sComment)
	{
		this.sValue = sValue;
		this.sComment = sComment;
	}

	/**
	 * The comment defaults to the empty string, so new PossibleValue("A") equals new
	 * PossibleValue("A", "").
	 */
	public PossibleValue(String sValue)
	{
		this(sValue, "");
	}

	public PossibleValue(Node node)
	{
		this(attribute(node, "Value"), attribute(node, "Comment"));
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("PossibleValue");
		element.setAttribute("Value", sValue);
		element.setAttribute("Comment", sComment);
		return (element);
	}

	public String getValue()
	{
		return (sValue);
	}

	public String getComment()
	{
		return (sComment);
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof PossibleValue))
		{
			return (false);
		}
		PossibleValue other = (PossibleValue) obj;
		return (sValue.equals(other.sValue) && sComment.equals(other.sComment));
	}

	public int hashCode()
	{
		return (Objects.hash(sValue, sComment));
	}

	public String toString()
	{
		return (" m_sValue : " + sValue + " m_sComment : " + sComment);
	}

	/**
	 * Logs the two fields at info level as two separate lines, whereas toString puts them on one.
	 */
	public void dump()
	{
		LOGGER.info("m_sValue : " + sValue);
		LOGGER.info("m_sComment : " + sComment);
	}
}
