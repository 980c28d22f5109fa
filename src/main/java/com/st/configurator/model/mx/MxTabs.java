/*
 * Registry of named tabs, each with named groups, used to place parameters and platform settings
 * in the UI. Names are compared with equals, and the add methods refuse or reuse a name already
 * present instead of duplicating it. Lookups log at debug level and return null for unknown names
 * rather than throwing. Delete, move and rename change the tab structure and call AppController's
 * root model, so parameters and platform settings do not point at removed groups. closeProject
 * empties the registry.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MxTabs {
    /**
     * Message pieces for debug logs and for rename results; NO_ERR is what the rename methods
     * return on success.
     */
    private static final String EXISTING_TAB_NAME_ERR = "- Already existing Tab name.";
    private static final String NO_ERR = "";
    private static final String ERROR = "Error : ";
    private static final String TAB_UNKNOWN = " tab unknown";
    private static final String UNKNOWN = " unknown";
    // To get a logger using Log4j
    static final Logger LOG = LogManager.getLogger(MxTabs.class.getName());
    private final List<MxTab> tabsList;

    public MxTabs() {
        tabsList = new ArrayList<>();
    }

    /**
     * Returns false and leaves the existing tab unchanged if the name is taken. Otherwise it
     * creates the tab with a new MxGroup for each UI group.
     */
    public boolean addTab(UiTab uiTab) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(uiTab.getTabName())) {
                return false;
            }
        }
        MxTab mxTab = new MxTab(uiTab.getTabName());
        for (UiGroup uiGroup : uiTab.getGroupList()) {
            MxGroup mxGroup = new MxGroup(uiGroup.getGroupName());
            mxTab.addGroup(mxGroup);
        }
        tabsList.add(mxTab);
        return true;
    }

    /**
     * Get-or-create by name, used while loading so repeated names reuse one tab.
     */
    public MxTab addTab(String tabName) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                return mxTab;
            }
        }
        MxTab newMxTab = new MxTab(tabName);
        tabsList.add(newMxTab);
        return newMxTab;
    }

    /**
     * Returns false when the tab is unknown or already holds a group of that name.
     */
    public boolean addGroup(String tabName, UiGroup uiGroup) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                for (MxGroup mxGroup : mxTab.getGroupList()) {
                    if (mxGroup.getGroupName().equals(uiGroup.getGroupName())) {
                        return false;
                    }
                }
                MxGroup newMxGroup = new MxGroup(uiGroup.getGroupName());
                mxTab.addGroup(newMxGroup);
                return true;
            }
        }
        return false;
    }

    /**
     * Get-or-create within a tab, but only for a tab object held in this registry (checked with
     * contains). Otherwise it returns null.
     */
    public MxGroup addGroup(MxTab mxTab, String groupName) {
        if (tabsList.contains(mxTab)) {
            for (MxGroup mxGroup : mxTab.getGroupList()) {
                if (mxGroup.getGroupName().equals(groupName)) {
                    return mxGroup;
                }
            }
            MxGroup newMxGroup = new MxGroup(groupName);
            mxTab.addGroup(newMxGroup);
            return newMxGroup;
        } else {
            LOG.debug(ERROR + "mxTab " + mxTab.getTabName() + UNKNOWN);
            return null;
        }
    }

    public MxTab getMxTab(String tabName) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                return mxTab;
            }
        }
        LOG.debug(ERROR + tabName + TAB_UNKNOWN);
        return null;
    }

    /**
     * mxTab must be non-null because its group list is iterated directly.
     */
    public MxGroup getMxGroup(MxTab mxTab, String groupName) {
        for (MxGroup mxGroup : mxTab.getGroupList()) {
            if (mxGroup.getGroupName().equals(groupName)) {
                return mxGroup;
            }
        }
        LOG.debug(ERROR + groupName + " group unknown");
        return null;
    }

    /**
     * Returns right after removing, so the for-each iterator is never advanced over the changed
     * list and no ConcurrentModificationException is thrown. Parameters in that tab are then
     * deleted through the root model.
     */
    public void deleteTab(String tabName) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                tabsList.remove(mxTab);
                AppController.getMxRoot().deleteParametersWithTab(tabName);
                return;
            }
        }
        LOG.debug(ERROR + tabName + TAB_UNKNOWN);
    }

    /**
     * Groups in the "Platform Settings" tab hold platform settings, so their owners are deleted
     * through a different root call than parameter groups. Owners are removed before the group
     * itself.
     */
    public void deleteGroup(String tabName, String groupName) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                if (tabName.equals("Platform Settings")) {
                    AppController.getMxRoot().deletePlatformSettingsWithGroup(groupName);
                } else {
                    AppController.getMxRoot().deleteParametersWithTabGroup(tabName, groupName);
                }
                mxTab.deleteGroup(groupName);
                return;
            }
        }
        LOG.debug(ERROR + tabName + TAB_UNKNOWN);
    }

    public List<UiTab> getUiTabsList() {
        List<UiTab> uiTabsList = new ArrayList<>();
        for (MxTab mxTab : tabsList) {
            uiTabsList.add(mxTab.getUiTab());
        }
        return uiTabsList;
    }

    /**
     * Moves a group to another tab. If the destination already has a group with that name, the
     * source group's parameters are reassigned to it (a merge). Otherwise the same MxGroup object
     * is attached to the destination. In both cases it is then removed from the source tab by
     * name, and the root model moves the parameters of sourceMxGroup. Unknown tabs or groups, or
     * source equal to destination, only log at debug level and return.
     */
    public void moveGroup(String sourceTab, String groupName, String destinationTab) {
        MxTab sourceMxTab = null;
        MxTab destinationMxTab = null;
        MxGroup sourceMxGroup = null;
        MxGroup destinationMxGroup = null;

        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(sourceTab)) {
                sourceMxTab = mxTab;
            }
            if (mxTab.getTabName().equals(destinationTab)) {
                destinationMxTab = mxTab;
            }
        }

        if (sourceMxTab == null) {
            LOG.debug(ERROR + "move group error: source tab " + sourceTab + UNKNOWN);
            return;
        }

        if (destinationMxTab == null) {
            LOG.debug(ERROR + "move group error: destination tab " + destinationTab + UNKNOWN);
            return;
        }

        if (sourceMxTab == destinationMxTab) {
            LOG.debug(ERROR + "move group error: same source and destination " + destinationTab + " tab");
            return;
        }

        for (MxGroup mxGroup : sourceMxTab.getGroupList()) {
            if (mxGroup.getGroupName().equals(groupName)) {
                sourceMxGroup = mxGroup;
            }
        }

        if (sourceMxGroup == null) {
            LOG.debug(ERROR + "move group error: group " + groupName + " unknown in " + sourceTab + " tab");
            return;
        }
        for (MxGroup mxGroup : destinationMxTab.getGroupList()) {
            if (mxGroup.getGroupName().equals(groupName)) {
                destinationMxGroup = mxGroup;
            }
        }

        if (destinationMxGroup == null) {
            destinationMxTab.addGroup(sourceMxGroup);
            destinationMxGroup = sourceMxGroup;
        }
        sourceMxTab.deleteGroup(groupName);

        AppController.getMxRoot().changeParameterTabGroup(sourceMxGroup, destinationMxTab, destinationMxGroup);

    }

    /**
     * Any existing tab named newName blocks the rename, including newName equal to oldName. An
     * unknown oldName still returns NO_ERR. Parameters hold the MxTab object, so they pick up the
     * new name without further updates.
     */
    public String renameTab(String oldName, String newName) {
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(newName)) {
                return EXISTING_TAB_NAME_ERR;
            }
        }
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(oldName)) {
                mxTab.setTabName(newName);
            }
        }

        return NO_ERR;
    }

    /**
     * Returns NO_ERR when the tab is not found; otherwise it returns MxTab's result.
     */
    public String renameGroupInTab(String tabName, String oldGroupName, String newGroupName) {
        String returnValue = NO_ERR;
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                returnValue = mxTab.renameGroup(oldGroupName, newGroupName);
                break;
            }
        }
        return returnValue;
    }

    public void closeProject() {
        tabsList.clear();
    }

}
