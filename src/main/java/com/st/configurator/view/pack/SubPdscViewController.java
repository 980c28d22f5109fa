package com.st.configurator.view.pack;

/**
 * Controller of the pdsc sub-views; its name is the logger name of the forms that track pending
 * changes.
 */
public class SubPdscViewController {
}
