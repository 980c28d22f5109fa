package com.st.ipmodeconfigmanager.xmlManager;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.IOException;
import java.util.List;

/**
 * Holds the IP mode and IP config files of a pack's STM32CubeMX folder and the pack's pdsc.
 */
public interface XmlManager
{
	// setPath kinds: the pdsc file, and the STM32CubeMX folder holding the mode/config files
	String PDSC = "pdsc";
	/**
	 * setPath compares the kind with equals, so only these exact strings have an effect.
	 */
	String CUBEMX = "cubemx";

	// Names of the mode/config files in the STM32CubeMX folder
	String IP_MODE_FILE = "IPModes.xml";
	/**
	 * Both files sit side by side in the CUBEMX folder; open() and save() always handle the pair.
	 */
	String IP_CONFIG_FILE = "IPConfigs.xml";

	IPConfigFileManage getIpconfigmanager();

	IPModeFileManage getIpmodemanager();

	/**
	 * PDSC reads the pdsc file into getPdscPackages(); CUBEMX sets the folder that open() and
	 * save() use.
	 */
	void setPath(String sPath, String sKind) throws IOException;

	PdscPackages getPdscPackages();

	/**
	 * Adds a config file to the RefConfig of that name, which is created when missing.
	 */
	void addTemplate(String sConfigName, RefConfigFile refConfigFile);

	/**
	 * Appends the parameter with no check for an existing one of the same name.
	 */
	void addRefParameter(RefParameter refParameter);

	/**
	 * Adds a parameter to the mode of that name, which is created when missing.
	 */
	void addParameter(String sModeName, Parameter parameter);

	/**
	 * The mode of that name is used, created when missing as for addParameter.
	 */
	void addBspDependency(String sModeName, BspDependency bspDependency);

	/**
	 * Replaces the whole BSP component list rather than merging into it.
	 */
	void setRefBspComponentList(List<RefBspComponent> refBspComponentList);

	/**
	 * Reads the mode and config files of the CUBEMX folder; a missing or malformed file throws.
	 */
	void open() throws IOException;

	/**
	 * Writes the mode and config files into the CUBEMX folder.
	 */
	void save() throws IOException;
}
