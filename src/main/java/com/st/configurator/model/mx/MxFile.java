/*
 * An immutable record of one file a filter brings: its name, category and attribute, as copied
 * from a UI file or a RefFile.
 */
package com.st.configurator.model.mx;

/**
 * A file brought by a platform setting's filter.
 */
public class MxFile {

    private final String name;
    private final String category;
    private final String attr;

    MxFile(String name, String category, String attr) {
        this.name = name;
        this.category = category;
        this.attr = attr;
    }

    String getName() {
        return name;
    }

    String getCategory() {
        return category;
    }

    String getAttr() {
        return attr;
    }
}
