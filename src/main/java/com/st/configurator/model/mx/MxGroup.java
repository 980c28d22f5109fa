/*
 * A named group of a tab; the name can be changed in place, so every holder of the object sees the
 * rename.
 */
package com.st.configurator.model.mx;

/**
 * A named group of a tab.
 */
public class MxGroup {

    private String groupName;

    MxGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
