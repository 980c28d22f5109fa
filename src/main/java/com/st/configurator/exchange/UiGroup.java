package com.st.configurator.exchange;

/**
 * A group of a UI tab.
 */
public class UiGroup {

  private final String groupName;

  public UiGroup(String groupName) {
    // A group is known only by this name.
    this.groupName = groupName;
  }

  public String getGroupName() {
    return groupName;
  }
}
