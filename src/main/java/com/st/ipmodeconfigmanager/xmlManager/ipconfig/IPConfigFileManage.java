/*
 * Keeps the content of the IP config file as three lists in memory, replaced as a whole by
 * readFile and serialized by writeFile into a fresh document. Engine and ImpXmlManager edit the
 * lists returned by the getters directly, and writeFile emits whatever the lists hold at that
 * moment, in list order.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.xml.MxPackages.children;

import com.st.ipmodeconfigmanager.xml.MxPackages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The IP config file: root element "IPConfigs" holding the "RefConfig", "RefComponent" and
 * "RefBspComponent" elements. The code templates available in the project are kept beside.
 */
public class IPConfigFileManage
{
	private final List<RefConfig> refConfigList = new ArrayList<>();

	private final List<RefComponent> refComponentList = new ArrayList<>();

	private List<RefBspComponent> refBspComponentList = new ArrayList<>();

	private List<String> codeTemplateList = new ArrayList<>();

	public IPConfigFileManage()
	{
	}

	/**
	 * Replaces the content with the file's. A missing file or one that is not XML throws
	 * IOException.
	 */
	public void readFile(File file) throws IOException
	{
		// The file is parsed before anything is cleared, so a read that throws leaves the previous
		// content untouched.
		Element root = MxPackages.readRoot(file);
		refConfigList.clear();
		refComponentList.clear();
		// A new list is used instead of clear() because this field may hold a list passed to
		// setRefBspComponentList, and clearing it would empty that list for its owner too.
		refBspComponentList = new ArrayList<>();
		// Only these three element names are read; any other child of the root is not kept and is
		// absent from the next writeFile.
		for (Node node : children(root, "RefConfig"))
		{
			refConfigList.add(new RefConfig(node));
		}
		for (Node node : children(root, "RefComponent"))
		{
			refComponentList.add(new RefComponent(node));
		}
		for (Node node : children(root, "RefBspComponent"))
		{
			refBspComponentList.add(new RefBspComponent(node));
		}
	}

	public void writeFile(File file) throws IOException
	{
		// Each kind of element is written as a group, configs first, then components, then BSP
		// components, whatever order the file that was read had.
		Element root = MxPackages.newRoot("IPConfigs");
		Document document = root.getOwnerDocument();
		for (RefConfig refConfig : refConfigList)
		{
			root.appendChild(refConfig.addNode(document));
		}
		for (RefComponent refComponent : refComponentList)
		{
			root.appendChild(refComponent.addNode(document));
		}
		for (RefBspComponent refBspComponent : refBspComponentList)
		{
			root.appendChild(refBspComponent.addNode(document));
		}
		MxPackages.writeDocument(document, file);
	}

	public List<RefConfig> getRefConfigList()
	{
		return (refConfigList);
	}

	/**
	 * The config of that name, null when there is none.
	 */
	public RefConfig getRefConfig(String sName)
	{
		for (RefConfig refConfig : refConfigList)
		{
			if (refConfig.getName().equals(sName))
			{
				return (refConfig);
			}
		}
		return (null);
	}

	public List<RefComponent> getRefComponentList()
	{
		return (refComponentList);
	}

	public List<RefBspComponent> getRefBspComponentList()
	{
		return (refBspComponentList);
	}

	public void setRefBspComponentList(List<RefBspComponent> refBspComponentList)
	{
		this.refBspComponentList = refBspComponentList;
	}

	public void setCodeTemplateList(List<String> codeTemplateList)
	{
		this.codeTemplateList = codeTemplateList;
	}
}
