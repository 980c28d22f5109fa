/*
 * Checks that copying a UiParameter and merging another mode into the copy adds the mode condition
 * while keeping each possible value once, and that the source is left unchanged.
 */
package com.st.configurator.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class UiParameterTest {

    /**
     * Parameters built here differ only in their mode, so merging two of them must not duplicate
     * the value "1".
     */
    static UiParameter parameter(String mode) {
        UiParameter parameter = new UiParameter("SPEED");
        parameter.getPossibleValuesList().add(new UiPossibleValue("1", "slow"));
        parameter.addModeCondition(mode, new UiCondition("Always", "", ""));
        return parameter;
    }

    @Test
    void aCopyMergedWithAnotherModeKeepsEachValueOnceAndLeavesTheSource() {
        UiParameter source = parameter("M1");
        UiParameter copy = new UiParameter(source);
        copy.merge(parameter("M2"));
        assertEquals(List.of("1"), copy.getPossibleValuesList().stream().map(UiPossibleValue::getValue).toList());
        assertEquals(Set.of("M1", "M2"), copy.getModeConditionList().keySet());
        // An unchanged source shows that the copy's value list and mode map are separate from the
        // source's.
        assertEquals(1, source.getPossibleValuesList().size());
        assertEquals(Set.of("M1"), source.getModeConditionList().keySet());
    }
}
