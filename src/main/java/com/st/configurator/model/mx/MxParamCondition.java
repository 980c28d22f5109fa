/*
 * An expression with its diagnostic, built from a UiCondition, a ValueCondition or an
 * IpModeCondition and immutable afterwards. It is handed back to the UI as a UiCondition without a
 * name.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ValueCondition;

/**
 * A value or parameter condition of a parameter: an expression and its diagnostic.
 */
public class MxParamCondition {

    private final String expression;
    private final String diagnostic;

    MxParamCondition(UiCondition uiCondition) {
        expression = uiCondition.getExpression();
        diagnostic = uiCondition.getDiagnostic();
    }

    MxParamCondition(ValueCondition valueCondition) {
        expression = valueCondition.getExpression();
        diagnostic = valueCondition.getDiagnostic();
    }

    MxParamCondition(IpModeCondition ipModeCondition) {
        expression = ipModeCondition.getExpression();
        diagnostic = ipModeCondition.getDiagnostic();
    }

    String getExpression() {
        return expression;
    }

    String getDiagnostic() {
        return diagnostic;
    }

    UiCondition getUiCondition() {
        // Empty name: parameter conditions are identified by their expression, not named like
        // MxCondition.
        return new UiCondition("", expression, diagnostic);
    }
}
