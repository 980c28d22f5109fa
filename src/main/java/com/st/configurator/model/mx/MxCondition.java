package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named condition; its expression combines semaphore names with the operators &, |, ! and
 * parentheses. Compared by identity.
 */
public class MxCondition {

    private String name;
    private String expression;

    MxCondition(String name, String expression) {
        this.name = name;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * With the name, "name : expression"; without, the expression alone.
     */
    public String getExpression(boolean withName) {
        if (withName) {
            return name + " : " + expression;
        }
        return expression;
    }

    void setExpression(String expression) {
        this.expression = expression;
    }

    public UiCondition getUiCondition() {
        return new UiCondition(name, expression, "");
    }

    /**
     * Drops the semaphore from the expression with the operator that joins it to the rest, e.g.
     * "A & S | B" gives "A | B" and "S & A" gives "A"; parentheses it empties go the same way.
     */
    void removeSemaphore(String semaphore) {
        // An operand is the semaphore as a whole word or an empty "()". This lets a group emptied
        // in one pass be removed in the next.
        String operand = "(?:" + semaphorePattern(semaphore).pattern() + "|\\(\\s*\\))";
        String previous;
        do {
            previous = expression;
            // First removes the operator before the semaphore together with any '!' on it: "A & S"
            // gives "A".
            expression = expression.replaceAll("\\s*[&|]+\\s*!?\\s*" + operand, "");
            // Then removes a semaphore with the operator after it, for a leading one: "S & A"
            // gives "A".
            expression = expression.replaceAll("!?\\s*" + operand + "(\\s*[&|]+\\s*)?", "");
        } while (!expression.equals(previous));
        expression = expression.trim();
    }

    void updateSemaphore(String oldSemaphore, String newSemaphore) {
        // quoteReplacement makes any '$' or '\' in the new name literal.
        expression = semaphorePattern(oldSemaphore).matcher(expression).replaceAll(Matcher.quoteReplacement(newSemaphore));
    }

    boolean checkSemaphoreUsing(String semaphore) {
        return semaphorePattern(semaphore).matcher(expression).find();
    }

    // The semaphore as a whole word: "SEM" does not match inside "SEM_2".
    private static Pattern semaphorePattern(String semaphore) {
        // quote keeps characters in the name from being read as regex syntax.
        return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(semaphore) + "(?![A-Za-z0-9_])");
    }
}
