/*
 * Keeps a tab's name and its groups in order, lets package code add, delete and rename groups by
 * name, and turns the tab into a UiTab of group names for the view.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;

import java.util.ArrayList;
import java.util.List;

/**
 * A named tab and its groups, in order.
 */
public class MxTab {

    private static final String NO_ERR = "";
    private static final String EXISTING_GROUP_NAME_ERR = "- Already existing Group name.";
    private static final String GROUP_NOT_FOUND_ERR = "- Group not found.";

    private String tabName;
    private final List<MxGroup> groupList = new ArrayList<>();

    MxTab(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it change the tab.
     */
    List<MxGroup> getGroupList() {
        return groupList;
    }

    void addGroup(MxGroup mxGroup) {
        groupList.add(mxGroup);
    }

    /**
     * Removes every group with that name; a name that no group has leaves the list as it is.
     */
    void deleteGroup(String groupName) {
        groupList.removeIf(mxGroup -> mxGroup.getGroupName().equals(groupName));
    }

    /**
     * "" when renamed, otherwise the error: the new name is taken, or no group has the old one.
     */
    String renameGroup(String oldGroupName, String newGroupName) {
        // The new name is checked first, so renaming "A" to "A" gives the existing-name error and
        // nothing changes.
        for (MxGroup mxGroup : groupList) {
            if (mxGroup.getGroupName().equals(newGroupName)) {
                return EXISTING_GROUP_NAME_ERR;
            }
        }
        // Only the first group with the old name is renamed.
        for (MxGroup mxGroup : groupList) {
            if (mxGroup.getGroupName().equals(oldGroupName)) {
                mxGroup.setGroupName(newGroupName);
                return NO_ERR;
            }
        }
        return GROUP_NOT_FOUND_ERR;
    }

    /**
     * Each UiGroup is built from the group name alone, in list order.
     */
    UiTab getUiTab() {
        List<UiGroup> uiGroupList = new ArrayList<>();
        for (MxGroup mxGroup : groupList) {
            uiGroupList.add(new UiGroup(mxGroup.getGroupName()));
        }
        return new UiTab(tabName, uiGroupList);
    }
}
