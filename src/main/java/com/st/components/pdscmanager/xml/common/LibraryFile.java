package com.st.components.pdscmanager.xml.common;

/**
 * A file tracked by the pack: where it is taken from (source) and where it goes in the pack
 * (target).
 */
public class LibraryFile {

    /// Class parameters

    // Source path
    private String          m_sSource;

    // Target path in the pack
    private String          m_sTarget;

    /// Methods

    // LibraryFile constructor
    public LibraryFile(String sSource, String sTarget) {

        m_sSource           = sSource;
        m_sTarget           = sTarget;
    }

    /**
     * Returns "source::target", the form the pack generation splits on "::".
     */
    public String getName() {

        // Source "a/b.c" and target "Drivers/b.c" give "a/b.c::Drivers/b.c". Splitting works only
        // while neither path contains "::".
        return m_sSource + "::" + m_sTarget;
    }
}
