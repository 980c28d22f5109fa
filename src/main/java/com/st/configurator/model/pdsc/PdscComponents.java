package com.st.configurator.model.pdsc;

import static com.st.ipmodeconfigmanager.xml.MxPackages.modeName;
import static com.st.ipmodeconfigmanager.xml.MxPackages.refClass;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The components of the pdsc, those of its bundles included.
 */
public class PdscComponents {

    private final PdscRoot pdscRoot;

    PdscComponents(final PdscRoot pdscRoot) {
        this.pdscRoot = pdscRoot;
    }

    /** A bundle's components take its Cclass, its Cversion when they have none, and its name. */
    List<Component> getComponentsList() {
        // Plain components come first, then bundle components in bundle order. A missing
        // components element gives an empty list.
        List<Component> components = new ArrayList<>();
        Element componentsElement = pdscRoot.getPackageChild("components");
        for (Element component : PdscRoot.childElements(componentsElement, "component")) {
            // Plain components have no bundle, so their bundle name is "". A missing Cversion
            // gives "", because DOM getAttribute returns "" for absent attributes.
            components.add(newComponent(component, component.getAttribute("Cclass"), component.getAttribute("Cversion"), ""));
        }
        for (Element bundle : PdscRoot.childElements(componentsElement, "bundle")) {
            for (Element component : PdscRoot.childElements(bundle, "component")) {
                // hasAttribute is tested rather than the value, so a component that states an
                // empty Cversion keeps "".
                String version = component.hasAttribute("Cversion") ? component.getAttribute("Cversion") : bundle.getAttribute("Cversion");
                components.add(newComponent(component, bundle.getAttribute("Cclass"), version, bundle.getAttribute("Cbundle")));
            }
        }
        return components;
    }

    private static Component newComponent(final Element component, final String cClass, final String cVersion, final String bundleName) {
        return new Component(cClass, component.getAttribute("Cgroup"), component.getAttribute("Csub"), component.getAttribute("Cvariant"), cVersion, bundleName);
    }

    /**
     * Gives the Mx root an empty mode, with a config of the same name, per component class,
     * group and Csub, named as the IP mode files name them: "Class_Group" or "Class_Group_Sub".
     */
    public void generateMxModes() {
        // modeNames mirrors refModesList, so each mode name is added once, in first-seen order.
        List<RefMode> refModesList = new ArrayList<>();
        List<String> modeNames = new ArrayList<>();
        for (Component component : getComponentsList()) {
            // Components that differ only by variant or version share one mode.
            String modeName = modeName(refClass(component.getParentBundleName(), component.getCClass()), component.getCGroup(),
                    component.getCSub());
            if (!modeNames.contains(modeName)) {
                modeNames.add(modeName);
                RefMode refMode = new RefMode(modeName);
                refMode.addConfigForMode(modeName);
                refModesList.add(refMode);
            }
        }
        // A new IPConfigFileManage is handed over on each call.
        AppController.getMxRoot().populate(refModesList, new IPConfigFileManage());
    }
}
