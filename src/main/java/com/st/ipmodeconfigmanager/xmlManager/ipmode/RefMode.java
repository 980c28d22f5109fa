/*
 * Models one RefMode element: a fixed name plus three ordered child lists for ConfigForMode names,
 * Parameters and BspDependencies. The Node constructor fills the lists by child element name.
 * addNode writes them back grouped by type, ConfigForMode first, then Parameter, then
 * BspDependency, so children interleaved in the input come out regrouped. The list getters return
 * the live lists, so callers may change them directly as well as through the add methods.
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
 * A mode: element "RefMode" (Name) with its "ConfigForMode" (Name), "Parameter" and
 * "BspDependency" children.
 */
public class RefMode
{
	/**
	 * Names a RefConfig of the config file used by the mode.
	 */
	public static class ConfigForMode
	{
		private final String sName;

		public ConfigForMode(String sName)
		{
			this.sName = sName;
		}

		public String getName()
		{
			return (sName);
		}
	}

	private final String sName;

	private final List<ConfigForMode> configForModeList = new ArrayList<>();

	private final List<Parameter> parameterList = new ArrayList<>();

	private final List<BspDependency> bspDependencyList = new ArrayList<>();

	public RefMode(String sName)
	{
		this.sName = sName;
	}

	public RefMode(Node node)
	{
		this(attribute(node, "Name"));
		// Children are read by element name only, so children with any other name are not kept and
		// are absent when the mode is written again.
		for (Node subNode : children(node, "ConfigForMode"))
		{
			configForModeList.add(new ConfigForMode(attribute(subNode, "Name")));
		}
		for (Node subNode : children(node, "Parameter"))
		{
			parameterList.add(new Parameter(subNode));
		}
		for (Node subNode : children(node, "BspDependency"))
		{
			bspDependencyList.add(new BspDependency(subNode));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("RefMode");
		element.setAttribute("Name", sName);
		for (ConfigForMode configForMode : configForModeList)
		{
			// ConfigForMode has no addNode of its own, so its element is built here with just the
			// Name attribute.
			Element configElement = document.createElement("ConfigForMode");
			configElement.setAttribute("Name", configForMode.getName());
			element.appendChild(configElement);
		}
		for (Parameter parameter : parameterList)
		{
			element.appendChild(parameter.addNode(document));
		}
		for (BspDependency bspDependency : bspDependencyList)
		{
			element.appendChild(bspDependency.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public List<ConfigForMode> getConfigForModeList()
	{
		return (configForModeList);
	}

	public void addConfigForMode(String sConfigName)
	{
		configForModeList.add(new ConfigForMode(sConfigName));
	}

	public List<Parameter> getParameters()
	{
		return (parameterList);
	}

	public void addParameter(Parameter parameter)
	{
		parameterList.add(parameter);
	}

	public List<BspDependency> getBspDependencyList()
	{
		return (bspDependencyList);
	}

	public void addBspDependency(BspDependency bspDependency)
	{
		bspDependencyList.add(bspDependency);
	}
}
