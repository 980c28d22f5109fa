package com.st.configurator.model.pdsc;

/**
 * One release element of the pdsc.
 */
public class PdscRelease {

    /**
     * The release's version attribute; "" when the release has none.
     */
    private final String version;

    public PdscRelease(final String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
