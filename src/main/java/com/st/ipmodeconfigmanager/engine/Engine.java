package com.st.ipmodeconfigmanager.engine;

import static com.st.ipmodeconfigmanager.xml.MxPackages.attribute;
import static com.st.ipmodeconfigmanager.xml.MxPackages.children;
import static com.st.ipmodeconfigmanager.xml.MxPackages.modeName;
import static com.st.ipmodeconfigmanager.xml.MxPackages.normalizePdscString;
import static com.st.ipmodeconfigmanager.xml.MxPackages.refClass;
import static com.st.ipmodeconfigmanager.xml.MxPackages.refVariant;

import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefSubComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Opens and generates the IP mode / IP config files of a pack's "STM32CubeMX" folder through an
 * XmlManager.
 */
public class Engine
{
	static final Logger LOGGER = LogManager.getLogger();

	private final XmlManager xmlManager;

	public Engine(XmlManager xmlManager)
	{
		this.xmlManager = xmlManager;
	}

	/**
	 * Reads the mode and config files of dotProjectDir/STM32CubeMX; false when one is missing or
	 * malformed.
	 */
	public boolean openProject(String sDotProjectDir)
	{
		try
		{
			xmlManager.setPath(sDotProjectDir + File.separator + "STM32CubeMX", XmlManager.CUBEMX);
			xmlManager.open();
			return (true);
		}
		catch (IOException e)
		{
			LOGGER.error(e.getMessage());
			return (false);
		}
	}

	public List<RefMode> getRefModesList()
	{
		return (xmlManager.getIpmodemanager().getRefModeList());
	}

	public XmlManager getXmlManager()
	{
		return (xmlManager);
	}

	/**
	 * Lays out the mode and config files in directory/STM32CubeMX from the components of the pdsc
	 * set with setPath: one RefComponent per (bundle and class, group, version) with a
	 * sub-component per (Csub, variant), and one mode per (bundle and class, group, Csub) with a
	 * config of the same name. The files are written at once; save() writes them again with what
	 * was added since.
	 */
	public void generateModeConfigFiles(String sDirectory) throws IOException
	{
		// The folder and any missing parents are created so that save() can write into it; an
		// existing folder is left as it is.
		String sCubeMxPath = sDirectory + File.separator + "STM32CubeMX";
		new File(sCubeMxPath).mkdirs();
		xmlManager.setPath(sCubeMxPath, XmlManager.CUBEMX);

		// Components come from the pdsc loaded by an earlier setPath with PDSC; only direct
		// "components" children of the root are scanned.
		Element root = xmlManager.getPdscPackages().getDocument().getDocumentElement();
		if (root != null)
		{
			for (Node components : children(root, "components"))
			{
				for (Node component : children(components, "component"))
				{
					// A null bundle marks a top-level component: its own Cclass and Cversion are
					// used, and the class gets no bundle prefix.
					addComponent(null, component);
				}
				for (Node bundle : children(components, "bundle"))
				{
					for (Node component : children(bundle, "component"))
					{
						addComponent(bundle, component);
					}
				}
			}
		}
		xmlManager.save();
	}

	// A component of a bundle takes Cclass and Cversion from the bundle when it has none.
	private void addComponent(Node bundle, Node component)
	{
		String sClass = attribute(component, "Cclass");
		String sVersion = attribute(component, "Cversion");
		String sBundle = "";
		if (bundle != null)
		{
			// An empty attribute reads as "", so "" is what triggers the fallback to the bundle's
			// value.
			sClass = sClass.isEmpty() ? attribute(bundle, "Cclass") : sClass;
			sVersion = sVersion.isEmpty() ? attribute(bundle, "Cversion") : sVersion;
			sBundle = attribute(bundle, "Cbundle");
		}
		String sClassRef = refClass(sBundle, sClass);
		String sGroup = normalizePdscString(attribute(component, "Cgroup"));
		String sSub = attribute(component, "Csub");
		String sVariant = refVariant(attribute(component, "Cvariant"));

		IPConfigFileManage ipConfigFileManage = xmlManager.getIpconfigmanager();
		RefComponent refComponent = null;
		// The version is compared in normalized form because that is how it is stored. There is no
		// break, so if two entries match, the last one wins.
		for (RefComponent existing : ipConfigFileManage.getRefComponentList())
		{
			if (existing.getCclass().equals(sClassRef) && existing.getCgroup().equals(sGroup)
					&& existing.getCversion().equals(normalizePdscString(sVersion)))
			{
				refComponent = existing;
			}
		}
		if (refComponent == null)
		{
			refComponent = new RefComponent(sClassRef, sGroup, normalizePdscString(sVersion));
			ipConfigFileManage.getRefComponentList().add(refComponent);
		}
		// Csub is matched as read, while the variant is matched in its refVariant form. A repeated
		// (Csub, variant) is added only once.
		if (refComponent.indexOfSubComponent(sSub, sVariant) < 0)
		{
			refComponent.addSubComponent(new RefSubComponent(sSub, sVariant));
		}

		// For example, class "Device", group "Startup" and an empty Csub give "Device_Startup".
		String sModeName = modeName(sClassRef, sGroup, sSub);
		RefMode refMode = xmlManager.getIpmodemanager().getRefMode(sModeName);
		// getRefMode creates the mode when it is missing. A config is added only while the mode
		// has none, so a mode that already has a config keeps it.
		if (refMode.getConfigForModeList().isEmpty())
		{
			refMode.addConfigForMode(sModeName);
			ipConfigFileManage.getRefConfigList().add(new RefConfig(sModeName));
		}
	}
}
