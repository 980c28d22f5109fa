/*
 * Turns the IP mode and IP config objects into MxMode objects and back. populate appends modes,
 * building parameters, platform settings with their filters and files, config files and defines.
 * The generate methods rebuild the Ref objects from the current modes.
 * generateAndCheckRefParametersLists must run before getRefParameterListsMap holds anything. The
 * delete and change methods edit parameters and platform settings across all modes; closeProject
 * empties everything.
 */
package com.st.configurator.model.mx;

import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The CubeMX part of the project: its modes, filled from the IP mode / IP config objects and
 * turned back into them.
 */
public class MxRoot {

    /**
     * Appended after "- " and the parameter name.
     */
    private static final String PARAMETER_DEFINITIONS_ERR = " parameter has different definitions in the modes.";

    static final Logger LOG = LogManager.getLogger(MxRoot.class.getName());

    /**
     * Only appended to by populate and emptied by closeProject.
     */
    private final List<MxMode> mxModesList = new ArrayList<>();

    /**
     * Per parameter name, its RefParameters ordered by instance; rebuilt only by
     * generateAndCheckRefParametersLists.
     */
    private final Map<String, List<RefParameter>> refParameterListsMap = new LinkedHashMap<>();

    /**
     * One MxMode per RefMode: an MxParam per RefParameter of each parameter (instance = its
     * index), one platform setting per BSP dependency name and group with a filter per
     * dependency (files from the matching RefBspComponent), and the config files and defines of
     * the mode's configs.
     */
    public void populate(List<RefMode> refModesList, IPConfigFileManage ipConfigFileManage) {
        // populate appends without clearing, so the index of the first new mode lets the second
        // loop find the modes this call added.
        int first = mxModesList.size();
        for (RefMode refMode : refModesList) {
            MxMode mxMode = new MxMode(refMode.getName());
            for (Parameter parameter : refMode.getParameters()) {
                // The instance is the position in the parameter's RefParameter list: a parameter
                // with three RefParameters gives instances 0, 1 and 2.
                for (int instance = 0; instance < parameter.getRefParameterList().size(); instance++) {
                    mxMode.getParamsList().add(new MxParam(parameter, parameter.getRefParameterList().get(instance), instance));
                }
            }
            for (BspDependency bspDependency : refMode.getBspDependencyList()) {
                MxPlatformSetting mxPlatformSetting = null;
                for (MxPlatformSetting existing : mxMode.getMxPlatformSettingsList()) {
                    // A platform setting is identified by "name : groupName"; a setting is only
                    // added when no match exists, so at most one setting matches.
                    if (existing.getId().equals(bspDependency.getName() + " : " + bspDependency.getGroupName())) {
                        mxPlatformSetting = existing;
                    }
                }
                if (mxPlatformSetting == null) {
                    mxPlatformSetting = new MxPlatformSetting(bspDependency);
                    mxMode.getMxPlatformSettingsList().add(mxPlatformSetting);
                }
                // Each dependency adds one filter, so two dependencies with the same name and
                // group give one setting with two filters.
                mxPlatformSetting.addFilter(bspDependency, getMxFiles(bspDependency, ipConfigFileManage));
            }
            mxModesList.add(mxMode);
        }
        // after every mode's parameters, so a condition a parameter defines keeps its expression
        for (int i = 0; i < refModesList.size(); i++) {
            // The i-th RefMode of this call sits at first + i, because the first loop added
            // exactly one mode per RefMode in order.
            MxMode mxMode = mxModesList.get(first + i);
            for (RefMode.ConfigForMode configForMode : refModesList.get(i).getConfigForModeList()) {
                mxMode.getConfigNamesList().add(configForMode.getName());
                // A config unknown to ipConfigFileManage keeps its name in the mode but brings no
                // files or defines.
                RefConfig refConfig = ipConfigFileManage.getRefConfig(configForMode.getName());
                if (refConfig != null) {
                    for (RefConfigFile refConfigFile : refConfig.getRefConfigFileList()) {
                        mxMode.getMxConfigFilesList().add(new MxConfigFile(refConfig.getName(), refConfigFile));
                    }
                    for (Defines defines : refConfig.getDefinesList()) {
                        mxMode.getMxDefinesList().add(new MxDefine(defines));
                    }
                }
            }
        }
    }

    // Files of the RefBspComponent with the dependency's name, IP and mode
    private List<MxFile> getMxFiles(BspDependency bspDependency, IPConfigFileManage ipConfigFileManage) {
        List<MxFile> mxFilesList = new ArrayList<>();
        for (RefBspComponent refBspComponent : ipConfigFileManage.getRefBspComponentList()) {
            // All three must match; several matching components have their files concatenated in
            // list order.
            if (refBspComponent.getName().equals(bspDependency.getName()) && refBspComponent.getIpName().equals(bspDependency.getIpName())
                    && refBspComponent.getModeName().equals(bspDependency.getModeName())) {
                for (RefFile file : refBspComponent.getFileList()) {
                    mxFilesList.add(new MxFile(file.getName(), file.getCategory(), file.getAttr()));
                }
            }
        }
        return mxFilesList;
    }

    /**
     * True when no mode has a parameter, a platform setting, a config file or a define.
     */
    public boolean isEmpty() {
        // With no modes at all the loop does not run and the result is true.
        for (MxMode mxMode : mxModesList) {
            if (!mxMode.getParamsList().isEmpty() || !mxMode.getMxPlatformSettingsList().isEmpty()
                    || !mxMode.getMxConfigFilesList().isEmpty() || !mxMode.getMxDefinesList().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills getRefParameterListsMap(): per parameter name, one RefParameter per instance, in
     * instance order. A parameter whose instance is defined differently in two modes gives an
     * error.
     */
    public List<String> generateAndCheckRefParametersLists() {
        List<String> errors = new ArrayList<>();
        Map<String, Map<Integer, RefParameter>> instancesMap = new LinkedHashMap<>();
        // A throwaway document only used to build DOM nodes for comparing two RefParameters.
        Document document = MxPackages.newRoot("RefParameters").getOwnerDocument();
        refParameterListsMap.clear();
        for (MxMode mxMode : mxModesList) {
            for (MxParam mxParam : mxMode.getParamsList()) {
                Map<Integer, RefParameter> instances = instancesMap.computeIfAbsent(mxParam.getName(), name -> new LinkedHashMap<>());
                RefParameter refParameter = mxParam.generateRefParameter();
                // The first mode's definition of an instance is kept; later modes are only
                // compared against it.
                RefParameter existing = instances.putIfAbsent(mxParam.getInstance(), refParameter);
                // Equal DOM nodes mean the same definition; e.g. instance 0 of "P" read in two
                // modes with different content gives "- P parameter has different definitions in
                // the modes.".
                if (existing != null && !existing.addNode(document).isEqualNode(refParameter.addNode(document))) {
                    String error = "- " + mxParam.getName() + PARAMETER_DEFINITIONS_ERR;
                    // One error per parameter name, however many instances or modes differ.
                    if (!errors.contains(error)) {
                        errors.add(error);
                    }
                }
            }
        }
        for (Map.Entry<String, Map<Integer, RefParameter>> entry : instancesMap.entrySet()) {
            List<RefParameter> refParametersList = new ArrayList<>();
            // Instances are sorted, not taken in insertion order: instances met as 2, 0, 1 give
            // the list of 0, 1, 2. Missing instances leave no gap, so 0 and 2 give a list of two.
            entry.getValue().keySet().stream().sorted().forEach(instance -> refParametersList.add(entry.getValue().get(instance)));
            refParameterListsMap.put(entry.getKey(), refParametersList);
        }
        LOG.debug(errors);
        return errors;
    }

    public Map<String, List<RefParameter>> getRefParameterListsMap() {
        // Live map, empty until generateAndCheckRefParametersLists has run.
        return refParameterListsMap;
    }

    /**
     * One RefMode per mode: its configs, one Parameter per parameter name and one BspDependency
     * per filter of each platform setting.
     */
    public List<RefMode> generateRefModesList() {
        List<RefMode> refModesList = new ArrayList<>();
        for (MxMode mxMode : mxModesList) {
            RefMode refMode = new RefMode(mxMode.getName());
            for (String configName : mxMode.getConfigNamesList()) {
                refMode.addConfigForMode(configName);
            }
            List<String> parameterNames = new ArrayList<>();
            for (MxParam mxParam : mxMode.getParamsList()) {
                // Only the first MxParam of each name produces a Parameter, so later instances of
                // the same name add nothing here.
                if (!parameterNames.contains(mxParam.getName())) {
                    parameterNames.add(mxParam.getName());
                    refMode.addParameter(mxParam.generateParameter());
                }
            }
            for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
                    // The filter is addressed by its id, so the setting builds the dependency from
                    // that filter.
                    refMode.addBspDependency(mxPlatformSetting.generateBspDependency(mxFilter.getFilterId()));
                }
            }
            refModesList.add(refMode);
        }
        return refModesList;
    }

    /**
     * One RefBspComponent per filter of each platform setting of each mode.
     */
    public List<RefBspComponent> generateRefBspComponentList() {
        List<RefBspComponent> refBspComponentsList = new ArrayList<>();
        for (MxMode mxMode : mxModesList) {
            for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
                    // One component per filter, in the same order as the dependencies of
                    // generateRefModesList.
                    refBspComponentsList.add(mxPlatformSetting.generateRefBspComponent(mxFilter.getFilterId()));
                }
            }
        }
        return refBspComponentsList;
    }

    /**
     * The config files of every mode that belong to the config of that name.
     */
    public List<RefConfigFile> generateRefConfigFilesList(String configName) {
        List<RefConfigFile> refConfigFilesList = new ArrayList<>();
        for (MxMode mxMode : mxModesList) {
            for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
                // Each mode created its own MxConfigFile objects in populate, so a config used by
                // two modes yields its files once per mode.
                if (mxConfigFile.getConfigName().equals(configName)) {
                    refConfigFilesList.add(mxConfigFile.generateRefConfigFile());
                }
            }
        }
        return refConfigFilesList;
    }

    /**
     * The mode of that name, null when there is none.
     */
    public MxMode getMxModeRealName(String modeName) {
        for (MxMode mxMode : mxModesList) {
            // The first mode with that name wins.
            if (mxMode.getName().equals(modeName)) {
                return mxMode;
            }
        }
        LOG.debug("Error : " + modeName + " mode unknown");
        return null;
    }

    public List<MxMode> getMxModesList() {
        return mxModesList;
    }

    public void deleteParametersWithTab(String tabName) {
        for (MxMode mxMode : mxModesList) {
            // A parameter is removed from every mode when its tab has that name.
            mxMode.getParamsList().removeIf(mxParam -> mxParam.getMxTab().getTabName().equals(tabName));
        }
    }

    public void deleteParametersWithTabGroup(String tabName, String groupName) {
        for (MxMode mxMode : mxModesList) {
            // Both the tab name and the group name must match, so a group of the same name in
            // another tab is kept.
            mxMode.getParamsList().removeIf(mxParam -> mxParam.getMxTab().getTabName().equals(tabName)
                    && mxParam.getMxGroup().getGroupName().equals(groupName));
        }
    }

    public void deletePlatformSettingsWithGroup(String groupName) {
        for (MxMode mxMode : mxModesList) {
            // Matched by group name only, in every mode.
            mxMode.getMxPlatformSettingsList().removeIf(mxPlatformSetting -> mxPlatformSetting.getMxGroup().getGroupName().equals(groupName));
        }
    }

    /**
     * The parameters of the source group go to the destination tab and group.
     */
    public void changeParameterTabGroup(MxGroup sourceMxGroup, MxTab destinationMxTab, MxGroup destinationMxGroup) {
        for (MxMode mxMode : mxModesList) {
            for (MxParam mxParam : mxMode.getParamsList()) {
                // Compared by identity: a different MxGroup object with the same name is left
                // alone.
                if (mxParam.getMxGroup() == sourceMxGroup) {
                    mxParam.setMxTab(destinationMxTab);
                    mxParam.setMxGroup(destinationMxGroup);
                }
            }
        }
    }

    public void closeProject() {
        mxModesList.clear();
        // The parameter lists are cleared too, so they do not outlive the project.
        refParameterListsMap.clear();
    }
}
