package com.st.configurator.model;

import com.st.configurator.controller.AppController;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The lists of values offered for the pack's components, with the customs: the component classes
 * the open pack uses that are not among the standard ones.
 */
public class PdscListManager {

    /**
     * Any Cclass value outside this list counts as custom.
     */
    private static final List<String> STANDARD_CCLASSES = List.of("Audio", "Board Support", "CMSIS", "CMSIS Driver", "Compiler",
            "Data Exchange", "Device", "Extension Interface", "File System", "Graphics", "IoT Client", "IoT Service", "IoT Utility",
            "Network", "RTOS", "Security", "USB", "Utility", "Wireless");

    /**
     * Kept across calls; only closeProject empties it.
     */
    private final List<String> customsList = new ArrayList<>();

    /** Adds the pack's non-standard Cclass values to the customs and returns them. */
    public List<String> getCustomsUsedInPack() {
        // "*" selects every element of the document at any depth.
        NodeList nodes = AppController.getPdscRoot().getDocument().getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            // getAttribute gives "" when the attribute is absent, so such elements fail the
            // isEmpty test below.
            String cClass = ((Element) nodes.item(i)).getAttribute("Cclass");
            if (!cClass.isEmpty() && !STANDARD_CCLASSES.contains(cClass) && !customsList.contains(cClass)) {
                customsList.add(cClass);
            }
        }
        // Returns the live list, not a copy.
        return customsList;
    }

    public void closeProject() {
        customsList.clear();
    }
}
