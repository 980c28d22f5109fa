/*
 * Implements XmlManager by delegating to three injected objects: the mode file manager, the config
 * file manager and the pdsc reader. setPath either reads a pdsc at once or only records the
 * STM32CubeMX folder, and open() and save() then resolve IP_MODE_FILE and IP_CONFIG_FILE inside
 * that folder, so setPath with CUBEMX must come before them. The add and set methods change the
 * in-memory managers only, and nothing reaches the disk until save().
 */
package com.st.ipmodeconfigmanager.xmlManager;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * XmlManager over an IPModeFileManage, an IPConfigFileManage and a PdscPackages.
 */
public class ImpXmlManager implements XmlManager
{
	private final IPModeFileManage ipModeFileManage;

	private final IPConfigFileManage ipConfigFileManage;

	private final PdscPackages pdscPackages;

	/**
	 * Folder recorded by setPath with CUBEMX; it keeps that value until the next such call.
	 */
	private String sCubeMxPath = "";

	public ImpXmlManager(IPModeFileManage ipModeFileManage, IPConfigFileManage ipConfigFileManage, PdscPackages pdscPackages)
	{
		this.ipModeFileManage = ipModeFileManage;
		this.ipConfigFileManage = ipConfigFileManage;
		this.pdscPackages = pdscPackages;
	}

	public IPConfigFileManage getIpconfigmanager()
	{
		return (ipConfigFileManage);
	}

	public IPModeFileManage getIpmodemanager()
	{
		return (ipModeFileManage);
	}

	/**
	 * A kind that matches neither PDSC nor CUBEMX is ignored without error. Only the PDSC branch
	 * reads a file, so only that branch can throw.
	 */
	public void setPath(String sPath, String sKind) throws IOException
	{
		if (sKind.equals(PDSC))
		{
			pdscPackages.readFile(sPath, 0);
		}
		else if (sKind.equals(CUBEMX))
		{
			sCubeMxPath = sPath;
		}
	}

	public PdscPackages getPdscPackages()
	{
		return (pdscPackages);
	}

	public void addTemplate(String sConfigName, RefConfigFile refConfigFile)
	{
		// Looks the config up by exact name, and the first match wins.
		RefConfig refConfig = ipConfigFileManage.getRefConfig(sConfigName);
		if (refConfig == null)
		{
			refConfig = new RefConfig(sConfigName);
			ipConfigFileManage.getRefConfigList().add(refConfig);
		}
		refConfig.addRefConfigFile(refConfigFile);
	}

	public void addRefParameter(RefParameter refParameter)
	{
		ipModeFileManage.getRefParameterList().add(refParameter);
	}

	public void addParameter(String sModeName, Parameter parameter)
	{
		ipModeFileManage.getRefMode(sModeName).addParameter(parameter);
	}

	public void addBspDependency(String sModeName, BspDependency bspDependency)
	{
		ipModeFileManage.getRefMode(sModeName).addBspDependency(bspDependency);
	}

	public void setRefBspComponentList(List<RefBspComponent> refBspComponentList)
	{
		ipConfigFileManage.setRefBspComponentList(refBspComponentList);
	}

	public void open() throws IOException
	{
		// The mode file is read first; if that throws, the config file is not read and the config
		// manager keeps its earlier content.
		ipModeFileManage.readFile(new File(sCubeMxPath, IP_MODE_FILE));
		ipConfigFileManage.readFile(new File(sCubeMxPath, IP_CONFIG_FILE));
	}

	public void save() throws IOException
	{
		// Same order as open(): if writing the mode file fails, the config file is not written.
		ipModeFileManage.writeFile(new File(sCubeMxPath, IP_MODE_FILE));
		ipConfigFileManage.writeFile(new File(sCubeMxPath, IP_CONFIG_FILE));
	}
}
