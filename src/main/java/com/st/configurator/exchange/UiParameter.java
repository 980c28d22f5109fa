/*
 * Holds one UI parameter's display attributes (name, labels, type, range, possible values, group,
 * tab, visibility) along with three kinds of conditions: one condition per mode keyed by mode
 * name, value conditions and parameter conditions. merge folds in the same parameter taken from
 * another mode. The first merge into an object whose name is empty fills the basic fields, and
 * every merge adds that mode's conditions. uiParameterIsEqual checks two parameters in a fixed
 * order and logs the first difference at trace level: basic fields, possible values in order, both
 * condition lists regardless of order, then mode condition names.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UiParameter {

  /**
   * Shared by all instances; uiParameterIsEqual and its helper trace each mismatch they find.
   */
  static final Logger LOG = LogManager.getLogger(UiParameter.class.getName());

  private String name;

  /**
   * Starts at 0 and is taken from the source in merge, but it is not part of the equality check.
   */
  private int instance;

  private String displayedName;

  private String helpMessage;

  private String defaultValue;

  private String type;

  private String min;

  private String max;

  /**
   * Kept in order: uiParameterIsEqual compares entries by index, so the same values in another
   * order make two parameters differ.
   */
  private List<UiPossibleValue> possibleValuesList;

  private String group;

  private String tab;

  // Map condition = mode + condition name
  private Map<String, UiCondition> modeConditionList;

  // List condition = value Condition
  private List<UiCondition> valueConditionList;

  // List condition = parameter Condition
  private List<UiCondition> parameterConditionList;

  /**
   * Starts true for a new parameter and is compared along with the string fields.
   */
  private boolean visible;

  /**
   * Every String field other than the name starts as an empty string rather than null. The
   * comparison methods call equals on these fields, and merge tests the name against the empty
   * string.
   */
  public UiParameter(String name) {
    this.name = name;
    instance = 0;
    displayedName = "";
    helpMessage = "";
    defaultValue = "";
    type = "";
    min = "";
    max = "";
    possibleValuesList = new ArrayList<UiPossibleValue>();
    group = "";
    tab = "";
    modeConditionList = new HashMap<String, UiCondition>();
    valueConditionList = new ArrayList<UiCondition>();
    parameterConditionList = new ArrayList<UiCondition>();
    visible = true;
  }

  /**
   * The name, displayedName and instance are reset, so the first merge() call fills the basic
   * fields. The possible values, mode conditions and value conditions are copied into new
   * collections, so a later merge into this copy leaves the source as it is. Parameter conditions
   * start as a new empty list.
   */
  public UiParameter(UiParameter uiParameter) {
    this.name = "";
    this.displayedName = "";
    this.instance = 0;
    this.helpMessage = uiParameter.getHelpMessage();
    this.defaultValue = uiParameter.getDefaultValue();
    this.type = uiParameter.getType();
    this.min = uiParameter.getMin();
    this.max = uiParameter.getMax();
    this.possibleValuesList = new ArrayList<UiPossibleValue>(uiParameter.getPossibleValuesList());
    this.group = uiParameter.getGroup();
    this.tab = uiParameter.getTab();
    this.modeConditionList = new HashMap<String, UiCondition>(uiParameter.getModeConditionList());
    this.valueConditionList = new ArrayList<UiCondition>(uiParameter.getValueConditionList());
    this.parameterConditionList = new ArrayList<UiCondition>();
    this.visible = uiParameter.isVisible();
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDisplayedName(String displayedName) {
    this.displayedName = displayedName;
  }

  public void setHelpMessage(String helpMessage) {
    this.helpMessage = helpMessage;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setMin(String min) {
    this.min = min;
  }

  public void setMax(String max) {
    this.max = max;
  }

  public void setPossibleValuesList(List<UiPossibleValue> possibleValuesList) {
    this.possibleValuesList = possibleValuesList;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public void setTab(String tab) {
    this.tab = tab;
  }

  /**
   * Replaces the map object itself, so later setModeCondition, addModeCondition, removeMode and
   * merge calls change the map the caller passed in.
   */
  public void setModeConditionList(Map<String, UiCondition> modeConditionList) {
    this.modeConditionList = modeConditionList;
  }

  /**
   * Same effect as addModeCondition: a second call for the same mode name replaces the earlier
   * condition.
   */
  public void setModeCondition(String modeName, UiCondition condition) {

    this.modeConditionList.put(modeName, condition);
  }

  public void setValueConditionList(List<UiCondition> valueConditionList) {
    this.valueConditionList = valueConditionList;
  }

  public void setParameterConditionList(List<UiCondition> parametersConditionList) {
    this.parameterConditionList = parametersConditionList;
  }

  public void removeMode(String modeName) {
    modeConditionList.remove(modeName);
  }

  public String getName() {
    return name;
  }

  public String getDisplayedName() {
    return displayedName;
  }

  public String getHelpMessage() {
    return helpMessage;
  }

  public String getType() {
    return type;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getMin() {
    return min;
  }

  public String getMax() {
    return max;
  }

  public List<UiPossibleValue> getPossibleValuesList() {
    return possibleValuesList;
  }

  public String getGroup() {
    return group;
  }

  public String getTab() {
    return tab;
  }

  public Map<String, UiCondition> getModeConditionList() {
    return modeConditionList;
  }

  public int getInstance() {
    return instance;
  }

  public void setInstance(int instance) {
    this.instance = instance;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void addModeCondition(String modeName, UiCondition uiCondition) {
    modeConditionList.put(modeName, uiCondition);
  }

  public List<UiCondition> getValueConditionList() {
    return valueConditionList;
  }

  public List<UiCondition> getParameterConditionList() {
    return parameterConditionList;
  }

  // merge with attributes from same ui parameter from another mode
  public void merge(UiParameter uiParameter) {

    // Basic fields
    if (this.name.equals("")) {
      // Basic fields are taken only while this object's name is still empty, as after the copy
      // constructor; mode conditions are added on every merge, a mode already present being
      // replaced. Example: a copy of A, then merge(B) takes B's name and fields plus B's modes,
      // then merge(C) only adds C's modes.
      this.name = uiParameter.getName();
      this.instance = uiParameter.getInstance();
      this.displayedName = uiParameter.getDisplayedName();
      this.helpMessage = uiParameter.getHelpMessage();
      this.defaultValue = uiParameter.getDefaultValue();
      this.type = uiParameter.getType();
      this.min = uiParameter.getMin();
      this.max = uiParameter.getMax();
      // Replaces the list, so values already present (e.g. from the copy constructor) do not
      // appear twice.
      this.possibleValuesList = new ArrayList<UiPossibleValue>(uiParameter.getPossibleValuesList());
      this.group = uiParameter.getGroup();
      this.tab = uiParameter.getTab();
      // These are the source's own list objects, not copies, so later changes made through either
      // parameter show in both.
      this.valueConditionList = uiParameter.getValueConditionList();
      this.parameterConditionList = uiParameter.getParameterConditionList();
      this.visible = uiParameter.isVisible();
    }

    // Mode conditions
    modeConditionList.putAll(uiParameter.getModeConditionList());

  }

  /**
   * Returns false at the first difference, after tracing it, and true only when every check
   * passes. Possible values must match position by position, while value and parameter conditions
   * may appear in any order.
   */
  public boolean uiParameterIsEqual(UiParameter uiParameter) {

    if (!uiParameterBasicFieldsAreEquals(uiParameter)) {
      return false;
    }

    // Possible values list
    List<UiPossibleValue> otherUipossibleValuesList = uiParameter.getPossibleValuesList();

    // Equal sizes let the loop below index both lists with the same i.
    if (otherUipossibleValuesList.size() != possibleValuesList.size()) {
      LOG.trace("Possible Values Lists sizes differ");
      return false;
    }

    // Each pair must agree on value and comment. For example, [x, y] against [y, x] fails at i =
    // 0.
    for (int i = 0; i < possibleValuesList.size(); i++) {
      if (!possibleValuesList.get(i).getValue().equals(otherUipossibleValuesList.get(i).getValue())) {
        LOG.trace(
            "Value Name List:" + possibleValuesList.get(i).getValue() + " != " + otherUipossibleValuesList.get(i).getValue());
        return false;
      }

      if (!possibleValuesList.get(i).getComment().equals(otherUipossibleValuesList.get(i).getComment())) {
        LOG.trace("Value Commment List:" + possibleValuesList.get(i).getComment() + " != "
            + otherUipossibleValuesList.get(i).getComment());
        return false;
      }
    }

    // value conditions list
    List<UiCondition> otherValueConditionList = uiParameter.getValueConditionList();

    if (valueConditionList.size() != otherValueConditionList.size()) {
      LOG.trace("Value conditions Lists sizes differ");
      return false;
    }

    // Each condition here needs its own match in the other list: a match is used up, so [a, a]
    // does not pass against [a, b].
    List<UiCondition> unmatchedValueConditions = new ArrayList<UiCondition>(otherValueConditionList);
    for (UiCondition valueCondition : valueConditionList) {
      boolean found = false;
      for (UiCondition otherValueCondition : unmatchedValueConditions) {

        if (valueCondition.getExpression().equals(otherValueCondition.getExpression())
            && valueCondition.getDiagnostic().equals(otherValueCondition.getDiagnostic())) {
          // The break right after this removal leaves the inner loop before its iterator is used
          // again, so removing from the list being walked does not throw
          // ConcurrentModificationException.
          unmatchedValueConditions.remove(otherValueCondition);
          found = true;
          break;
        }
      }
      if (!found) {
        LOG.trace("Value conditions Lists differ");
        return false;
      }
    }

    // parameter conditions list
    List<UiCondition> otherParameterConditionList = uiParameter.getParameterConditionList();

    if (parameterConditionList.size() != otherParameterConditionList.size()) {
      LOG.trace("Parameter conditions Lists sizes differ");
      return false;
    }

    // Uses the same used-up matching as the value conditions, again on expression and diagnostic
    // only; condition names are not compared in either list.
    List<UiCondition> unmatchedParameterConditions = new ArrayList<UiCondition>(otherParameterConditionList);
    for (UiCondition parameterCondition : parameterConditionList) {
      boolean found = false;
      for (UiCondition otherParameterCondition : unmatchedParameterConditions) {

        if (parameterCondition.getExpression().equals(otherParameterCondition.getExpression())
            && parameterCondition.getDiagnostic().equals(otherParameterCondition.getDiagnostic())) {
          unmatchedParameterConditions.remove(otherParameterCondition);
          found = true;
          break;
        }
      }
      if (!found) {
        LOG.trace("Parameter conditions Lists differ");
        return false;
      }
    }
    // Ui conditions
    Map<String, UiCondition> otherModeConditionList = uiParameter.getModeConditionList();

    // Mode conditions are matched by mode name and compared only by condition name; their
    // expressions are not checked. Equal sizes, plus every key here being present in the other
    // map, mean both maps hold the same set of modes.
    if (modeConditionList.size() != otherModeConditionList.size()) {
      LOG.trace("Conditions Lists sizes differ");
      return false;
    }

    for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {

      String modeName = entry.getKey();
      if (modeConditionList.get(modeName) == null && otherModeConditionList.get(modeName) != null) {
        return false;
      }

      if (!otherModeConditionList.containsKey(modeName)) {
        LOG.trace("Conditions List:" + modeConditionList + " != " + otherModeConditionList);
        return false;
      }

      if (!modeConditionList.get(modeName).getName().equals(otherModeConditionList.get(modeName).getName())) {
        LOG.trace("Conditions List:" + modeConditionList + " != " + otherModeConditionList);
        return false;
      }

    }

    return true;

  }

  /**
   * Only the string fields and visibility are checked; instance is not compared, so two parameters
   * that differ only in instance pass.
   */
  private boolean uiParameterBasicFieldsAreEquals(UiParameter uiParameter) {

    if (!name.equals(uiParameter.getName())) {
      LOG.trace("Name:" + name + " != " + uiParameter.getName());
      return false;
    }

    if (!displayedName.equals(uiParameter.getDisplayedName())) {
      LOG.trace("Displayed Name:" + displayedName + " != " + uiParameter.getDisplayedName());
      return false;
    }

    if (!helpMessage.equals(uiParameter.getHelpMessage())) {
      LOG.trace("Help Message:" + helpMessage + " != " + uiParameter.getHelpMessage());
      return false;
    }

    if (!defaultValue.equals(uiParameter.getDefaultValue())) {
      LOG.trace("Default Value:" + defaultValue + " != " + uiParameter.getDefaultValue());
      return false;
    }

    if (!type.equals(uiParameter.getType())) {
      LOG.trace("Type:" + type + " != " + uiParameter.getType());
      return false;
    }

    if (!min.equals(uiParameter.getMin())) {
      LOG.trace("Min:" + min + " != " + uiParameter.getMin());
      return false;
    }

    if (!max.equals(uiParameter.getMax())) {
      LOG.trace("Max:" + max + " != " + uiParameter.getMax());
      return false;
    }

    if (!group.equals(uiParameter.getGroup())) {
      LOG.trace("Group:" + group + " != " + uiParameter.getGroup());
      return false;
    }

    if (!tab.equals(uiParameter.getTab())) {
      LOG.trace("Tab:" + tab + " != " + uiParameter.getTab());
      return false;
    }

    // The XOR is true exactly when one parameter is visible and the other is not.
    if ((isVisible() ^ (uiParameter.isVisible()))) {
      LOG.trace("Visibility are different");
      return false;
    }

    return true;

  }

  @Override
  public String toString() {
    // Multi-line dump between the ## UIParameter and ## END UIParameter markers. possibleValues
    // uses the list's own toString, while the three condition collections go through the helpers
    // below, one indented line per entry.
    return "\n## UIParameter" + "\nname           : " + name + "\nvisibility     : " + isVisible() + "\ndisplayedName  : "
        + displayedName + "\nhelpMessage    : " + helpMessage + "\ndefaultValue   : " + defaultValue + "\ntype           : " + type
        + "\npossibleValues : " + possibleValuesList + "\nmin  -> max    : " + min + " -> " + max + "\ntab -> group   : " + tab
        + " -> " + group + "\nmodeconditions : " + modeConditionListToString() + "\nvalueConditions : "
        + valueConditionListToString() + "\nparameterConditions : " + parameterConditionListToString() + "\n## END UIParameter";
  }

  /**
   * Gives an empty string for an empty map. Iteration follows HashMap order, so the mode lines
   * have no fixed order.
   */
  private String modeConditionListToString() {

    StringBuilder toString = new StringBuilder();

    for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {
      String key = entry.getKey();
      UiCondition value = entry.getValue();
      toString.append("\n    * mode : ").append(key).append(" // Condition Name : ").append(value.getName())
          .append(" // Expression : ").append(value.getExpression());
    }

    return toString.toString();
  }

  /**
   * Each line shows the expression and diagnostic; the condition name is not printed.
   */
  private String valueConditionListToString() {

    StringBuilder toString = new StringBuilder();

    for (UiCondition valuecondition : valueConditionList) {
      toString.append("\n    * Value Condition : ").append(" // Expression : ").append(valuecondition.getExpression())
          .append(" // Diagnostic : ").append(valuecondition.getDiagnostic());
    }

    return toString.toString();
  }

  /**
   * Same layout as the value-condition lines, with an empty string when the list is empty.
   */
  private String parameterConditionListToString() {

    StringBuilder toString = new StringBuilder();

    for (UiCondition parametercondition : parameterConditionList) {
      toString.append("\n    * Parameter Condition : ").append(" // Expression : ").append(parametercondition.getExpression())
          .append(" // Diagnostic : ").append(parametercondition.getDiagnostic());
    }

    return toString.toString();
  }

}
