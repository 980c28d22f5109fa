/*
 * Immutable pairing of a tab name with its group list; the list is kept by reference, so a
 * caller's changes to it show through getGroupList.
 */
package com.st.configurator.exchange;

import java.util.List;

/**
 * A UI tab and its groups.
 */
public class UiTab {

  private final String tabName;

  private final List<UiGroup> groupList;

  public UiTab(String tabName, List<UiGroup> groupList) {
    this.tabName = tabName;
    this.groupList = groupList;
  }

  public String getTabName() {
    return tabName;
  }

  public List<UiGroup> getGroupList() {
    return groupList;
  }
}
