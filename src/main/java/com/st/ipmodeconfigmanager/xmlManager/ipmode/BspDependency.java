/*
 * Models one BspDependency element: four fixed identifying attributes, three settable API and
 * group attributes, and at most one IpModeCondition. Reading goes through the Node constructor,
 * which builds the condition from the first IpModeCondition child only. Writing goes through
 * addNode, which sets all seven attributes and appends the condition as a child when one is held.
 * A dependency read with several IpModeCondition children is therefore written back with just the
 * first.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;
import static com.st.ipmodeconfigmanager.xml.MxPackages.children;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A BSP dependency of a mode: element "BspDependency" (Name, Comment, IpName, ModeName, Api,
 * ApiVersion, GroupName) with an optional "IpModeCondition" child.
 */
public class BspDependency
{
	private final String sName;

	private final String sComment;

	private final String sIpName;

	private final String sModeName;

	/**
	 * Api, ApiVersion and GroupName start empty for objects made with the four-value constructor,
	 * so addNode still has a value for each of them.
	 */
	private String sApi = "";

	private String sApiVersion = "";

	private String sGroupName = "";

	// null when the dependency has no condition
	private IpModeCondition condition;

	public BspDependency(String sName, String sComment, String sIpName, String sModeName)
	{
		this.sName = sName;
		this.sComment = sComment;
		this.sIpName = sIpName;
		this.sModeName = sModeName;
	}

	public BspDependency(Node node)
	{
		this(attribute(node, "Name"), attribute(node, "Comment"), attribute(node, "IpName"), attribute(node, "ModeName"));
		sApi = attribute(node, "Api");
		sApiVersion = attribute(node, "ApiVersion");
		sGroupName = attribute(node, "GroupName");
		// IpModeCondition children after the first are ignored, so reading and then writing drops
		// them; with none, condition stays null and addNode writes no child.
		List<Node> conditionNodes = children(node, "IpModeCondition");
		if (!conditionNodes.isEmpty())
		{
			condition = new IpModeCondition(conditionNodes.get(0));
		}
	}

	public Node addNode(Document document)
	{
		Element element = document.createElement("BspDependency");
		element.setAttribute("Name", sName);
		element.setAttribute("Comment", sComment);
		element.setAttribute("IpName", sIpName);
		element.setAttribute("ModeName", sModeName);
		element.setAttribute("Api", sApi);
		element.setAttribute("ApiVersion", sApiVersion);
		element.setAttribute("GroupName", sGroupName);
		if (condition != null)
		{
			element.appendChild(condition.addNode(document));
		}
		return (element);
	}

	public String getName()
	{
		return (sName);
	}

	public String getComment()
	{
		return (sComment);
	}

	public String getIpName()
	{
		return (sIpName);
	}

	public String getModeName()
	{
		return (sModeName);
	}

	public String getApi()
	{
		return (sApi);
	}

	public void setApi(String sApi)
	{
		this.sApi = sApi;
	}

	public String getApiVersion()
	{
		return (sApiVersion);
	}

	public void setApiVersion(String sApiVersion)
	{
		this.sApiVersion = sApiVersion;
	}

	public String getGroupName()
	{
		return (sGroupName);
	}

	public void setGroupName(String sGroupName)
	{
		this.sGroupName = sGroupName;
	}

	public IpModeCondition getCondition()
	{
		return (condition);
	}

	/**
	 * Passing null removes the condition, so addNode then writes no IpModeCondition child.
	 */
	public void setCondition(IpModeCondition condition)
	{
		this.condition = condition;
	}
}
