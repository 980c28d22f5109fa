package com.st.configurator.exchange;

/**
 * One possible value of a UI parameter, with its comment.
 */
public class UiPossibleValue {

  private final String value;

  private final String comment;

  public UiPossibleValue(String value, String comment) {
    // Value and comment are kept as given, null included.
    this.value = value;
    this.comment = comment;
  }

  public String getValue() {
    return value;
  }

  public String getComment() {
    return comment;
  }
}
