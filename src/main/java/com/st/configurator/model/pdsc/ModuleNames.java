package com.st.configurator.model.pdsc;

import static com.st.ipmodeconfigmanager.xml.MxPackages.normalizePdscString;
import static com.st.ipmodeconfigmanager.xml.MxPackages.refClass;
import static com.st.ipmodeconfigmanager.xml.MxPackages.refVariant;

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

    /**
     * For each pdsc component, the module name of the matching sub-component (same Csub and
     * variant) of the RefComponent with its class, group and version.
     */
    public void populate(final List<RefComponent> refComponentList) {
        // Cleared first so a repeated call leaves no entries from an earlier list.
        modulesNameMap.clear();
        // Entries keep the pdsc component order, because a LinkedHashMap keeps the order in which
        // keys are first put.
        for (Component component : pdscRoot.getPdscComponents().getComponentsList()) {
            for (RefComponent refComponent : refComponentList) {
                // Class, group and version are normalized the same way as the RefComponent values
                // before comparing, so raw pdsc spellings match.
                if (refComponent.getCclass().equals(refClass(component.getParentBundleName(), component.getCClass()))
                        && refComponent.getCgroup().equals(normalizePdscString(component.getCGroup()))
                        && refComponent.getCversion().equals(normalizePdscString(component.getCVersion()))) {
                    int index = refComponent.indexOfSubComponent(component.getCSub(), refVariant(component.getCVariant()));
                    // A negative index means no sub-component has that Csub and variant; the
                    // component then gets no module name.
                    if (index >= 0) {
                        // When several RefComponents match, the last one in the list wins, because
                        // put replaces the earlier value.
                        modulesNameMap.put(component, refComponent.getSubComponent(index).getModuleName());
                    }
                }
            }
        }
    }

    public Map<Component, String> getModulesNameMap() {
        return modulesNameMap;
    }

    void clear() {
        modulesNameMap.clear();
    }
}
