/*
 * Carries the three attributes of one RefSubComponent element between a parsed node and a new
 * element: Csub and Cvariant are fixed when built, while ModuleName starts empty and may be set
 * afterwards.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A sub-component of a RefComponent: element "RefSubComponent" (Csub, Cvariant, ModuleName).
 */
public class RefSubComponent
{
	private final String sCsub;

	private final String sCvariant;

	private String sModuleName = "";

	public RefSubComponent(String sCsub, String sCvariant)
	{
		this.sCsub = sCsub;
		this.sCvariant = sCvariant;
	}

	public RefSubComponent(Node node)
	{
		this(attribute(node, "Csub"), attribute(node, "Cvariant"));
		sModuleName = attribute(node, "ModuleName");
	}

	/**
	 * Returns an element owned by document but not yet attached, so the caller must append it; all
	 * three attributes are set, ModuleName included.
	 */
	public Node addNode(Document document)
	{
		Element element = document.createElement("RefSubComponent");
		element.setAttribute("Csub", sCsub);
		element.setAttribute("Cvariant", sCvariant);
		element.setAttribute("ModuleName", sModuleName);
		return (element);
	}

	public String getCsub()
	{
		return (sCsub);
	}

	public String getCvariant()
	{
		return (sCvariant);
	}

	public String getModuleName()
	{
		return (sModuleName);
	}

	public void setModuleName(String sModuleName)
	{
		this.sModuleName = sModuleName;
	}
}
