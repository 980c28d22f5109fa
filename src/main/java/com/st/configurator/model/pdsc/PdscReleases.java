package com.st.configurator.model.pdsc;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The release elements of the pdsc, newest first as the pdsc lists them.
 */
public class PdscReleases {

    private final PdscRoot pdscRoot;

    PdscReleases(final PdscRoot pdscRoot) {
        this.pdscRoot = pdscRoot;
    }

    /** The first release listed; null when there is none. */
    public PdscRelease getCurrentRelease() {
        List<Element> releases = PdscRoot.childElements(pdscRoot.getPackageChild("releases"), "release");
        // The first release element in document order is taken as current, whatever version it
        // carries.
        return releases.isEmpty() ? null : new PdscRelease(releases.get(0).getAttribute("version"));
    }
}
