/*
 * Holds one config file of a mode's config and converts it to and from a RefConfigFile. The
 * constructor registers the file's condition with the application's MxConditions and keeps the
 * MxCondition returned, so condition edits elsewhere reach this file through updateCondition. The
 * empty or "all" condition is held as "Always" and written back as "all".
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;

import java.util.List;

/**
 * A config file of one of a mode's configs, generated from a code template under a condition.
 * The file's condition names an MxCondition; "all" (or none) stands for "Always".
 */
public class MxConfigFile {

    /**
     * Name of the owning config, used by MxRoot to pick this file when the config's files are
     * regenerated.
     */
    private final String configName;
    private final String name;
    private final String template;
    private final String fileName;
    private final String type;
    private final boolean added;
    private final List<Argument> argumentsList;
    /**
     * The only mutable field; updateCondition swaps it.
     */
    private MxCondition mxCondition;

    MxConfigFile(String configName, RefConfigFile refConfigFile) {
        this.configName = configName;
        name = refConfigFile.getName();
        template = refConfigFile.getTemplate();
        fileName = refConfigFile.getFile().getName();
        type = refConfigFile.getFile().getCategory();
        added = refConfigFile.isAdded();
        argumentsList = refConfigFile.getArguments();
        String conditionName = refConfigFile.getFile().getCondition();
        // An empty condition comes back as "all" from generateRefConfigFile, not as empty.
        if (conditionName.isEmpty() || conditionName.equals("all")) {
            conditionName = "Always";
        }
        mxCondition = AppController.getMxConditions().addCondition(conditionName, "");
    }

    String getConfigName() {
        return configName;
    }

    boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {
        // MxCondition does not override equals, so this is an identity check on the condition
        // object.
        if (mxCondition.equals(oldCondition)) {
            mxCondition = newCondition;
            return true;
        }
        return false;
    }

    RefConfigFile generateRefConfigFile() {
        RefConfigFile refConfigFile = new RefConfigFile(name, template, fileName, type, argumentsList);
        refConfigFile.setAdded(added);
        // Reverses the constructor's mapping: "Always" is written as "all", any other name as it
        // is.
        refConfigFile.getFile().setCondition(mxCondition.getName().equals("Always") ? "all" : mxCondition.getName());
        return refConfigFile;
    }
}
