/*
 * Keeps the project's ordered list of named conditions and answers lookups by name or expression.
 * Within this class names stay unique, because every add and rename checks the list first.
 * Deleting a condition first asks each parameter, platform setting and config file of every mode
 * to swap it for the condition named "Always", then drops it from the list. Semaphore edits and
 * checks are passed on to each condition.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MxConditions {

    /**
     * Returned by checkNewName and renameCondition on success; the error texts below are returned
     * otherwise.
     */
    private static final String NO_ERR = "";
    private static final String CONDITION_NOT_FOUND_ERR     = "- Condition not found." ;
    private static final String NEW_NAME_CONDITION_ERR      = "- New name of condition already exists."  ;

    static final Logger LOG = LogManager.getLogger ( MxConditions.class.getName () );

    private final List<MxCondition> mxConditionsList;

    /**
     * Counter for generated names; it advances only when an empty name is given, and closeProject
     * resets it to 1.
     */
    private int conditionId = 1;


    public MxConditions () {
        mxConditionsList = new ArrayList<> (  );
    }


    public MxCondition addCondition (String name, String expression) {
        final String conditionName;
        // Example: with conditionId 3 and an empty name, the name becomes "Condition_3" and the
        // counter 4, even if "Condition_3" already exists and is returned below.
        if (name.isEmpty ()) {
            conditionName = "Condition_" + conditionId;
            conditionId++;
        } else {
            conditionName = name;
        }

        for (MxCondition mxCondition : mxConditionsList) {
            // An existing condition is returned unchanged and the given expression is ignored.
            if (mxCondition.getName ().equals ( conditionName )) return mxCondition ;
        }

        final MxCondition newMxCondition = new MxCondition ( conditionName, expression );
        mxConditionsList.add ( newMxCondition );
        return newMxCondition;
    }


    /**
     * Unlike the other overload, a duplicate name is rejected with false rather than returned, and
     * the new condition goes to the front of the list instead of the end.
     */
    public boolean addCondition (UiCondition uiCondition) {

        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( uiCondition.getName () )) return false ;
        }
        final MxCondition newMxCondition = new MxCondition ( uiCondition.getName (), uiCondition.getExpression ());
        mxConditionsList.add ( 0, newMxCondition );
        return true;
    }


    public boolean deleteCondition (final String conditionName) {
        boolean returnValue = false;

        // Both lookups go through AppController's condition set; an unknown name yields null after
        // a debug log, and that null is what gets passed to the owners.
        final MxCondition oldCondition = AppController.getMxConditions ().getMxCondition ( conditionName );
        final MxCondition newCondition = AppController.getMxConditions ().getMxCondition ( "Always" );

        // Every mode and owner is visited with no early exit; returnValue becomes true if any
        // owner reports a change.
        for (MxMode mxMode : AppController.getMxRoot ().getMxModesList ()) {
            for (MxParam mxParam : mxMode.getParamsList ()) {
                if (mxParam.updateCondition ( oldCondition, newCondition )) {
                    returnValue = true;
                }
            }
            for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList ()) {
                if (mxPlatformSetting.updateCondition ( oldCondition, newCondition )) {
                    returnValue = true;
                }
            }
            for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList ()) {
                if (mxConfigFile.updateCondition ( oldCondition, newCondition )) {
                    returnValue = true;
                }
            }
        }

        // Runs after the swaps and removes nothing if no condition has this name; the result only
        // tells whether any reference was moved.
        mxConditionsList.removeIf ( mxCondition -> mxCondition.getName ().equals ( conditionName ) );

        return returnValue;
    }


    /**
     * Returns the first match in list order, comparing against the expression form chosen by
     * withName, or null if none matches.
     */
    public MxCondition findCondition (String expression, boolean withName) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getExpression ( withName ).equals(expression)) return mxCondition;
        }
        return null;
    }


    /**
     * Only the expression is replaced and the name is kept; false if no condition has that name.
     */
    public boolean updateCondition (UiCondition uiCondition) {

        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( uiCondition.getName () )) {
                mxCondition.setExpression ( uiCondition.getExpression () );
                return true;
            }
        }
        return false;
    }


    /**
     * Only checks and changes nothing.
     */
    public String checkNewName (String newName) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( newName )) {
                return NEW_NAME_CONDITION_ERR;
            }
        }
        return NO_ERR;
    }


    /**
     * The collision check runs first over the whole list, so renaming "A" to "A" returns
     * NEW_NAME_CONDITION_ERR, and an unknown oldName gives CONDITION_NOT_FOUND_ERR only when
     * newName is free.
     */
    public String renameCondition (String oldName, String newName) {

        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( newName )) return NEW_NAME_CONDITION_ERR;
        }

        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( oldName )) {
                mxCondition.setName ( newName );
                return NO_ERR;
            }
        }

        return CONDITION_NOT_FOUND_ERR;
    }


    /**
     * Builds a new list on each call, in stored order.
     */
    public List<UiCondition> getUiConditionsList () {
        List<UiCondition> uiConditionsList = new ArrayList<> (  );
        for (MxCondition mxCondition : mxConditionsList) {
            uiConditionsList.add ( mxCondition.getUiCondition () );
        }
        return uiConditionsList;
    }


    /**
     * Returns the stored object itself, or null after a debug log when the name is unknown.
     */
    MxCondition getMxCondition (String conditionName) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( conditionName )) {
                return mxCondition;
            }
        }
        LOG.debug ( "Error : " + conditionName + " condition unknown" );
        return null;
    }


    /**
     * Same lookup as getMxCondition, but returns the UI form.
     */
    public UiCondition getUiCondition (String conditionName) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName ().equals ( conditionName )) {
                return mxCondition.getUiCondition ();
            }
        }
        LOG.debug ( "Error : " + conditionName + " condition unknown" );
        return null ;
    }


    public void removeSemaphore (String semaphore) {
        for (MxCondition mxCondition : mxConditionsList) {
            mxCondition.removeSemaphore ( semaphore );
        }
    }


    public void updateSemaphore (String oldSemaphore, String newSemaphore) {
        for (MxCondition mxCondition : mxConditionsList) {
            mxCondition.updateSemaphore ( oldSemaphore, newSemaphore );
        }
    }


    /**
     * Empty list when no condition uses the semaphore.
     */
    public List<String> checkSemaphoreUsing (String semaphore) {
        List<String> conditionNamesList = new ArrayList<> ();
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.checkSemaphoreUsing ( semaphore )) {
                conditionNamesList.add(mxCondition.getName ());
            }
        }
        return conditionNamesList;
    }


    /**
     * With the counter back at 1, the next generated name is "Condition_1".
     */
    public void closeProject () {
        mxConditionsList.clear ();
        conditionId = 1 ;
    }
}
