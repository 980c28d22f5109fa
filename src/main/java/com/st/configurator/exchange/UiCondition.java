package com.st.configurator.exchange;

/**
 * A condition as the UI shows it: name, expression and diagnostic.
 */
public class UiCondition {

  private final String name;

  private final String expression;

  private final String diagnostic;

  /**
   * The values are kept as given, null included.
   */
  public UiCondition(String name, String expression, String diagnostic) {
    this.name = name;
    this.expression = expression;
    this.diagnostic = diagnostic;
  }

  public String getName() {
    return name;
  }

  public String getExpression() {
    return expression;
  }

  public String getDiagnostic() {
    return diagnostic;
  }
}
