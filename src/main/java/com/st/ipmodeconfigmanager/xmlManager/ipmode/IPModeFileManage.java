package com.st.ipmodeconfigmanager.xmlManager.ipmode;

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
 * The IP mode file: root element "IPModes" holding the "RefMode" and "RefParameter" elements.
 */
public class IPModeFileManage
{
	private final List<RefMode> refModeList = new ArrayList<>();

	private final List<RefParameter> refParameterList = new ArrayList<>();

	public IPModeFileManage()
	{
	}

	/**
	 * Replaces the content with the file's; each Parameter gets the RefParameters of its name.
	 * A missing file or one that is not XML throws IOException.
	 */
	public void readFile(File file) throws IOException
	{
		// The file is read before the lists are cleared, so a failing read leaves the current
		// content in place.
		Element root = MxPackages.readRoot(file);
		refModeList.clear();
		refParameterList.clear();
		// RefParameters are read first so that each mode's Parameters can be linked to them below.
		for (Node node : children(root, "RefParameter"))
		{
			refParameterList.add(new RefParameter(node));
		}
		for (Node node : children(root, "RefMode"))
		{
			RefMode refMode = new RefMode(node);
			for (Parameter parameter : refMode.getParameters())
			{
				for (RefParameter refParameter : refParameterList)
				{
					// A Parameter gets every RefParameter with its name, duplicates included, and
					// gets none when no name matches. These links are not saved: writeFile writes
					// each RefParameter once, at the root.
					if (refParameter.getParameterName().equals(parameter.getName()))
					{
						parameter.getRefParameterList().add(refParameter);
					}
				}
			}
			refModeList.add(refMode);
		}
	}

	public void writeFile(File file) throws IOException
	{
		Element root = MxPackages.newRoot("IPModes");
		Document document = root.getOwnerDocument();
		for (RefMode refMode : refModeList)
		{
			root.appendChild(refMode.addNode(document));
		}
		for (RefParameter refParameter : refParameterList)
		{
			root.appendChild(refParameter.addNode(document));
		}
		MxPackages.writeDocument(document, file);
	}

	public List<RefMode> getRefModeList()
	{
		return (refModeList);
	}

	/**
	 * The mode of that name, added when there is none yet.
	 */
	public RefMode getRefMode(String sName)
	{
		for (RefMode refMode : refModeList)
		{
			if (refMode.getName().equals(sName))
			{
				return (refMode);
			}
		}
		// A name that is not found adds an empty mode, which writeFile then saves.
		RefMode refMode = new RefMode(sName);
		refModeList.add(refMode);
		return (refMode);
	}

	public List<RefParameter> getRefParameterList()
	{
		return (refParameterList);
	}
}
