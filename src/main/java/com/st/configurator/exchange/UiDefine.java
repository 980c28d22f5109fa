/*
 * Immutable holder of a define's type, name, value, condition and comment, each set once by the
 * constructor.
 */
package com.st.configurator.exchange;

/**
 * A define of a mode as the UI shows it.
 */
public class UiDefine {

  private final String type;

  private final String name;

  private final String value;

  /**
   * The condition is kept as a plain string.
   */
  private final String condition;

  private final String comment;

  public UiDefine(String type, String name, String value, String condition, String comment) {
    this.type = type;
    this.name = name;
    this.value = value;
    this.condition = condition;
    this.comment = comment;
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getCondition() {
    return condition;
  }
}
