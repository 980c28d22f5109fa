package com.st.configurator.exchange;

/**
 * The pack's general attributes as the UI edits them; passed whole to the pdsc model.
 */
public class UiGeneralAttributes {

}
