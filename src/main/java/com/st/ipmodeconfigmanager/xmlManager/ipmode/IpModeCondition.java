/*
 * Stores the Name, Expression and Diagnostic of an IpModeCondition element, unchangeable once
 * built; the Node constructor reads them and addNode writes them into a new, unattached element of
 * the given document.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named condition on a mode's parameter or BSP dependency, or a parameter condition of a
 * RefParameter: element "IpModeCondition" (Name, Expression, Diagnostic).
 */
public class IpModeCondition
{
	private final String sExpression;

	private final String sDiagnostic;

	private final String sName;

	/**
	 * Takes the expression first and the name last, unlike the attribute order Name, Expression,
	 * Diagnostic that addNode writes.
	 */
	public IpModeCondition(String sExpression, String sDiagnostic, String sName)
	{
		this.sExpression = sExpression;
		this.sDiagnostic = sDiagnostic;
		this.sName = sName;
	}

	/**
	 * Name defaults to the empty string, which addNode still writes as an empty Name attribute.
	 */
	public IpModeCondition(String sExpression, String sDiagnostic)
	{
		this(sExpression, sDiagnostic, "");
	}

	public IpModeCondition(Node node)
	{
		this(attribute(node, "Expression"), attribute(node, "Diagnostic"), attribute(node, "Name"));
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("IpModeCondition");
		element.setAttribute("Name", sName);
		element.setAttribute("Expression", sExpression);
		element.setAttribute("Diagnostic", sDiagnostic);
		return (element);
	}

	public String getName()
	{
		return (sName);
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
