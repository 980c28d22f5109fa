/*
 * Holds one user-defined configuration parameter and converts it between three forms: the UI
 * exchange object (UiParameter), the loaded Parameter and RefParameter pair, and back to new
 * Parameter and RefParameter records for output. Tab and group are not stored as names but as
 * references into the parameter MxTabs registry from AppController, so renaming a tab there shows
 * up here without any update. The UI constructor and update look these up by name, while the file
 * constructor creates them if missing. The mode condition is shared through AppController's
 * condition registry, with an "Always" condition registered when none is given.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ValueCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MxParam {
    // To get a logger using Log4j
    static final Logger LOG = LogManager.getLogger(MxParam.class.getName());

    private String name;
    /**
     * Instance number, taken from the UI object or passed in by the caller when loading; update
     * never changes it.
     */
    private int instance;
    private String displayedName;
    private String helpMessage;
    private String type;
    private String defaultValue;
    private String min;
    private String max;
    private List<PossibleValue> possibleValuesList;
    /**
     * References into the MxTabs registry; getUiParameter and generateRefParameter read their
     * names, so both must be set before those are called.
     */
    private MxTab mxTab;
    private MxGroup mxGroup;
    /**
     * Shared mode condition; may stay null if reading the file's condition throws, and
     * getUiParameter then fills it with "Always".
     */
    private MxCondition mxCondition;
    /**
     * Value checks (expression plus diagnostic), written out as ValueCondition entries.
     */
    private List<MxParamCondition> valueConditionList;
    /**
     * Parameter-level conditions, written out as IpModeCondition entries without a name.
     */
    private List<MxParamCondition> parameterConditionList;
    private boolean visible;

    // constructor for create project
    MxParam(UiParameter uiParameter, MxCondition mxCondition) {
        MxTabs mxTabs = AppController.getMxTabsParameter();
        name = uiParameter.getName();
        instance = uiParameter.getInstance();
        displayedName = uiParameter.getDisplayedName();
        helpMessage = uiParameter.getHelpMessage();
        type = uiParameter.getType();
        defaultValue = uiParameter.getDefaultValue();
        min = uiParameter.getMin();
        max = uiParameter.getMax();
        possibleValuesList = new ArrayList<>();
        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            // Each UI possible value becomes a new PossibleValue, so the model keeps no UI objects
            // in its list.
            PossibleValue possibleValue = new PossibleValue(uiPossibleValue.getValue(), uiPossibleValue.getComment());
            possibleValuesList.add(possibleValue);
        }
        mxTab = mxTabs.getMxTab(uiParameter.getTab());
        mxGroup = mxTabs.getMxGroup(mxTab, uiParameter.getGroup());
        this.mxCondition = mxCondition;
        valueConditionList = new ArrayList<>();
        for (UiCondition uicondition : uiParameter.getValueConditionList()) {
            valueConditionList.add(new MxParamCondition(uicondition));
        }
        parameterConditionList = new ArrayList<>();
        for (UiCondition uicondition : uiParameter.getParameterConditionList()) {
            parameterConditionList.add(new MxParamCondition(uicondition));
        }
        visible = uiParameter.isVisible();
    }

    // constructor for open project with files
    MxParam(Parameter parameter, RefParameter refParameter, int instance) {
        MxTabs mxTabs = AppController.getMxTabsParameter();
        name = parameter.getName();
        this.instance = instance;
        displayedName = refParameter.getComment();
        helpMessage = refParameter.getParameterDescription();
        type = refParameter.getType();
        defaultValue = refParameter.getDefaultValue();
        min = refParameter.getMinValue();
        max = refParameter.getMaxValue();
        possibleValuesList = new ArrayList<>();
        // The file's PossibleValue objects are added as they are, not rebuilt as in the UI
        // constructor.
        for (PossibleValue possibleValue : refParameter.getPossibleValues()) {
            possibleValuesList.add(possibleValue);
        }
        String tabName = refParameter.getTabName();
        // A blank tab name is placed under "Parameter Settings", so loaded parameters always land
        // in some tab.
        if (tabName.isEmpty()) {
            tabName = "Parameter Settings";
        }
        // addTab and addGroup are get-or-create, so many parameters loaded with the same tab and
        // group share one MxTab and one MxGroup.
        mxTab = mxTabs.addTab(tabName);
        mxGroup = mxTabs.addGroup(mxTab, refParameter.getGroup());

        // Only the first condition of the parameter is used. If reading it throws, the error is
        // logged and mxCondition stays null.
        if (parameter.sizeOfConditionList() > 0) {
            try {
                IpModeCondition ipModeCondition = parameter.getCondition(0);
                mxCondition = AppController.getMxConditions().addCondition(ipModeCondition.getName(),
                        ipModeCondition.getExpression());
            } catch (Exception e) {
                LOG.error(e.toString());
            }

        } else {
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
        }

        valueConditionList = new ArrayList<>();
        for (ValueCondition valueCondition : refParameter.getValueConditionList()) {
            valueConditionList.add(new MxParamCondition(valueCondition));
        }
        parameterConditionList = new ArrayList<>();
        for (IpModeCondition condition : refParameter.getConditionList()) {
            parameterConditionList.add(new MxParamCondition(condition));
        }
        visible = refParameter.isVisible();
    }

    /**
     * Replaces every field except instance. possibleValuesList and valueConditionList are cleared
     * and refilled in place, while parameterConditionList gets a new list.
     */
    void update(UiParameter uiParameter, MxCondition mxCondition) {
        MxTabs mxTabs = AppController.getMxTabsParameter();
        name = uiParameter.getName();
        displayedName = uiParameter.getDisplayedName();
        helpMessage = uiParameter.getHelpMessage();
        type = uiParameter.getType();
        defaultValue = uiParameter.getDefaultValue();
        min = uiParameter.getMin();
        max = uiParameter.getMax();
        possibleValuesList.clear();
        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            PossibleValue possibleValue = new PossibleValue(uiPossibleValue.getValue(), uiPossibleValue.getComment());
            possibleValuesList.add(possibleValue);
        }

        mxTab = mxTabs.getMxTab(uiParameter.getTab());
        mxGroup = mxTabs.getMxGroup(mxTab, uiParameter.getGroup());

        this.mxCondition = mxCondition;

        valueConditionList.clear();
        for (UiCondition uicondition : uiParameter.getValueConditionList()) {
            valueConditionList.add(new MxParamCondition(uicondition));
        }
        parameterConditionList = new ArrayList<>();
        for (UiCondition uicondition : uiParameter.getParameterConditionList()) {
            parameterConditionList.add(new MxParamCondition(uicondition));
        }
        visible = uiParameter.isVisible();
    }

    /**
     * Swaps the mode condition only when this parameter points at oldCondition (by equals). It
     * returns whether it did, so a caller can tell which parameters were affected. A null
     * condition is never matched.
     */
    boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {
        boolean updated = false;
        if (mxCondition != null && mxCondition.equals(oldCondition)) {
            mxCondition = newCondition;
            updated = true;

        }
        return updated;
    }

    void setMxCondition(MxCondition mxCondition) {
        this.mxCondition = mxCondition;
    }

    /**
     * Builds a fresh UiParameter with its own lists, so later edits to the UI object do not reach
     * this model.
     */
    UiParameter getUiParameter() {
        UiParameter uiParameter = new UiParameter(name);
        List<UiPossibleValue> uiPossibleValuesList = new ArrayList<>();
        List<UiCondition> uiValueConditionList = new ArrayList<>();
        List<UiCondition> uiParameterConditionList = new ArrayList<>();
        uiParameter.setInstance(instance);
        uiParameter.setDisplayedName(displayedName);
        uiParameter.setHelpMessage(helpMessage);
        uiParameter.setType(type);
        uiParameter.setDefaultValue(defaultValue);
        uiParameter.setMin(min);
        uiParameter.setMax(max);
        for (PossibleValue possibleValue : possibleValuesList) {
            UiPossibleValue uiPossibleValue = new UiPossibleValue(possibleValue.getValue(), possibleValue.getComment());
            uiPossibleValuesList.add(uiPossibleValue);
        }
        uiParameter.setPossibleValuesList(uiPossibleValuesList);
        uiParameter.setTab(mxTab.getTabName());
        uiParameter.setGroup(mxGroup.getGroupName());

        if (mxCondition != null) {
            // The mode condition is stored under the fixed key "MODENAME".
            uiParameter.addModeCondition("MODENAME", mxCondition.getUiCondition());
        } else {
            // Side effect: a missing condition is registered as "Always" and kept in this object,
            // so later calls and generateParameter see a non-null condition.
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
            uiParameter.addModeCondition("MODENAME", mxCondition.getUiCondition());
        }
        for (MxParamCondition valueCondition : valueConditionList) {
            uiValueConditionList.add(valueCondition.getUiCondition());
        }
        uiParameter.setValueConditionList(uiValueConditionList);
        for (MxParamCondition parameterCondition : parameterConditionList) {
            uiParameterConditionList.add(parameterCondition.getUiCondition());
        }
        uiParameter.setParameterConditionList(uiParameterConditionList);
        uiParameter.setVisible(visible);
        return uiParameter;
    }

    public String getName() {
        return name;
    }

    MxTab getMxTab() {
        return mxTab;
    }

    MxGroup getMxGroup() {
        return mxGroup;
    }

    MxCondition getMxCondition() {
        return mxCondition;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    void setMxTab(MxTab mxTab) {
        this.mxTab = mxTab;
    }

    void setMxGroup(MxGroup mxGroup) {
        this.mxGroup = mxGroup;
    }

    public int getInstance() {
        return instance;
    }

    void setInstance(int instance) {
        this.instance = instance;
    }

    public boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Output Parameter gets a condition only when the mode condition is not named "Always". For
     * example, a condition named "Always" yields a Parameter with no conditions. mxCondition must
     * be non-null here.
     */
    Parameter generateParameter() {
        Parameter parameter = new Parameter(name, true);
        if (!mxCondition.getName().equals("Always")) {
            // The expression comes from getExpression(false), and the description argument is left
            // empty.
            IpModeCondition modeCondition = new IpModeCondition(mxCondition.getExpression(false), "",
                    mxCondition.getName());
            parameter.addCondition(modeCondition);
        }
        return parameter;
    }

    /**
     * Builds the reference record from the current fields. Possible values and both condition
     * lists are copied as new entries, so the output shares no condition objects with this model.
     */
    RefParameter generateRefParameter() {
        RefParameter refParameter = new RefParameter();
        refParameter.setParameterName(name);
        refParameter.setParameterDescription(helpMessage);
        refParameter.setVisible(true);
        refParameter.setType(type);
        refParameter.setTabName(mxTab.getTabName());
        refParameter.setGroup(mxGroup.getGroupName());
        refParameter.setComment(displayedName);
        for (PossibleValue possibleValue : possibleValuesList) {
            refParameter.addPossibleValue(possibleValue.getValue(), possibleValue.getComment());
        }
        refParameter.setDefaultValue(defaultValue);
        refParameter.setAdded(true);
        refParameter.setMaxValue(max);
        refParameter.setMinValue(min);
        for (MxParamCondition valueCondition : valueConditionList) {
            refParameter.addValueCondition(
                    new ValueCondition(valueCondition.getExpression(), valueCondition.getDiagnostic()));
        }
        for (MxParamCondition parameterCondition : parameterConditionList) {
            refParameter.addCondition(
                    new IpModeCondition(parameterCondition.getExpression(), parameterCondition.getDiagnostic()));
        }
        refParameter.setVisible(visible);
        return refParameter;
    }

}
