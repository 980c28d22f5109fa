/*
 * Keeps the Expression and Diagnostic of one ValueCondition element as an unchangeable pair, read
 * by the Node constructor and written by addNode into a new element that the caller must append.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A condition on the value of a RefParameter: element "ValueCondition" (Expression, Diagnostic).
 */
public class ValueCondition
{
	private final String sExpression;

	private final String sDiagnostic;

	public ValueCondition(String sExpression, String sDiagnostic)
	{
		this.sExpression = sExpression;
		this.sDiagnostic = sDiagnostic;
	}

	public ValueCondition(Node node)
	{
		this(attribute(node, "Expression"), attribute(node, "Diagnostic"));
	}

	/**
	 * Unlike IpModeCondition, this element carries no Name attribute; only the two strings are
	 * written.
	 */
	public Node addNode(Document document)
	{
		Element element = document.createElement("ValueCondition");
		element.setAttribute("Expression", sExpression);
		element.setAttribute("Diagnostic", sDiagnostic);
		return (element);
	}

	public String getExpression()
	{
		return (sExpression);
	}

	public String getDiagnostic()
	{
		return (sDiagnostic);
	}
}
