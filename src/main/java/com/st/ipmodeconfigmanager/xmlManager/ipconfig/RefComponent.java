/*
 * Holds a component entry keyed by class, group and version, together with its sub-components, and
 * converts it to and from XML. Engine finds an entry by comparing all three strings exactly. It
 * then calls indexOfSubComponent and adds a (Csub, variant) pair only when that pair is absent.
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
 * A pack component (class, group and version, normalized) and its sub-components: element
 * "RefComponent" (Cclass, Cgroup, Cversion) with "RefSubComponent" children.
 */
public class RefComponent
{
	private final String sCclass;

	private final String sCgroup;

	private final String sCversion;

	private final List<RefSubComponent> subComponentList = new ArrayList<>();

	public RefComponent(String sCclass, String sCgroup, String sCversion)
	{
		this.sCclass = sCclass;
		this.sCgroup = sCgroup;
		this.sCversion = sCversion;
	}

	public RefComponent(Node node)
	{
		// Attributes are taken as stored and nothing is normalized here; callers pass values that
		// are already normalized, as Engine does.
		this(attribute(node, "Cclass"), attribute(node, "Cgroup"), attribute(node, "Cversion"));
		for (Node subNode : children(node, "RefSubComponent"))
		{
			subComponentList.add(new RefSubComponent(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefComponent");
		element.setAttribute("Cclass", sCclass);
		element.setAttribute("Cgroup", sCgroup);
		element.setAttribute("Cversion", sCversion);
		for (RefSubComponent subComponent : subComponentList)
		{
			element.appendChild(subComponent.addNode(document));
		}
		return (element);
	}

	public String getCclass()
	{
		return (sCclass);
	}

	public String getCgroup()
	{
		return (sCgroup);
	}

	public String getCversion()
	{
		return (sCversion);
	}

	/**
	 * No duplicate check is made here; Engine calls indexOfSubComponent first.
	 */
	public void addSubComponent(RefSubComponent subComponent)
	{
		subComponentList.add(subComponent);
	}

	/**
	 * Index of the sub-component with that Csub and Cvariant, -1 when there is none.
	 */
	public int indexOfSubComponent(String sCsub, String sCvariant)
	{
		// A linear scan compares both fields exactly and case-sensitively and returns the first
		// match. For example, Engine looks up a component with no Csub and no Cvariant as ("",
		// "true").
		for (int index = 0; index < subComponentList.size(); index++)
		{
			if (subComponentList.get(index).getCsub().equals(sCsub) && subComponentList.get(index).getCvariant().equals(sCvariant))
			{
				return (index);
			}
		}
		return (-1);
	}

	public RefSubComponent getSubComponent(int index)
	{
		// Passing the -1 returned by a failed indexOfSubComponent makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return (subComponentList.get(index));
	}
}
