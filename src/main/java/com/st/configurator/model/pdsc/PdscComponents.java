package com.st.configurator.model.pdsc;

import com.st.components.pdscmanager.xml.components.Component;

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
        List<Component> components = new ArrayList<>();
        Element componentsElement = pdscRoot.getPackageChild("components");
        for (Element component : PdscRoot.childElements(componentsElement, "component")) {
            components.add(newComponent(component, component.getAttribute("Cclass"), component.getAttribute("Cversion"), ""));
        }
        for (Element bundle : PdscRoot.childElements(componentsElement, "bundle")) {
            for (Element component : PdscRoot.childElements(bundle, "component")) {
                String version = component.hasAttribute("Cversion") ? component.getAttribute("Cversion") : bundle.getAttribute("Cversion");
                components.add(newComponent(component, bundle.getAttribute("Cclass"), version, bundle.getAttribute("Cbundle")));
            }
        }
        return components;
    }

    private static Component newComponent(final Element component, final String cClass, final String cVersion, final String bundleName) {
        return new Component(cClass, component.getAttribute("Cgroup"), component.getAttribute("Csub"), component.getAttribute("Cvariant"), cVersion, bundleName);
    }

    public void generateMxModes() {
    }
}
