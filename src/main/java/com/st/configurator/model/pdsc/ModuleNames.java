package com.st.configurator.model.pdsc;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The CubeMX module name of each pdsc component, as the IP config file gives it.
 */
public class ModuleNames {

    private final PdscRoot pdscRoot;
    private final Map<Component, String> modulesNameMap = new LinkedHashMap<>();

    ModuleNames(final PdscRoot pdscRoot) {
        this.pdscRoot = pdscRoot;
    }

    public void populate(final List<RefComponent> refComponentList) {
        modulesNameMap.clear();
    }

    public Map<Component, String> getModulesNameMap() {
        return modulesNameMap;
    }

    void clear() {
        modulesNameMap.clear();
    }
}
