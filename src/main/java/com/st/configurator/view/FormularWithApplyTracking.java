package com.st.configurator.view;

import com.st.configurator.view.pack.SubPdscViewController;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *	If we want to detect all the attributes change and keep in a Boolean on the propencity of need to Apply the setting well we don't 
 *	want to add listener to every attributes like this :
 *	<pre>
 *					comboHippToTr.valueProperty().addListener(new ChangeListener<String>() {
 *    					@Override
 *    					public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
 *    						needToApply = true;
 *    						checkAll();
 *    					}
 *    				});
 *	</pre>
 *	
 *	we just want to set needToApply = true if an element of the form has changed and then check if need to enabled the Apply button.
 * 
 *
 */
public class FormularWithApplyTracking {
	static final Logger LOG  = LogManager.getLogger(SubPdscViewController.class.getName());
	public static final String ADD_LISTENER_ON = "Add listener on : ";
	
	/** Keep in a Boolean on the propencity of need to Apply the setting */
	protected boolean pendingApply;
	
	/** Add listener to each entry (CheckBox, TextArea, ComboBox and TextField) that we want to keep track of the need of apply for define the state of the Apply button */
	protected void addListenerToAllControls(Parent root) {
		// Only direct children of root are scanned; controls nested inside another container (a
		// VBox, a GridPane) get no listener unless this is called again on that container.
		for (Node ctrl : root.getChildrenUnmodifiable()) {
			// Controls without an fx:id are skipped, so an unnamed field never marks the form as
			// needing Apply.
			if (ctrl.getId() != null && !ctrl.getId().isEmpty()) {
				if(ctrl instanceof CheckBox) {
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((CheckBox)ctrl).selectedProperty().addListener(needApplyBoolListener);
				}
				if(ctrl instanceof TextArea) {
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((TextArea)ctrl).textProperty().addListener(needApplyStrListener);
				}
				// The cast to ComboBox<String> is unchecked; a combo of another item type still
				// takes the listener because the listener ignores the values.
				if(ctrl instanceof ComboBox<?>) {
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					@SuppressWarnings("unchecked")
					ComboBox<String> comboBox = (ComboBox<String>) ctrl;
					// The listener is attached to value, not to the item list, so refilling the
					// items alone does not set pendingApply.
					comboBox.valueProperty().addListener(needApplyStrListener);;
				}
				if(ctrl instanceof TextField) {
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((TextField)ctrl).textProperty().addListener(needApplyStrListener);
				}
			}
		}
	}
	
	protected ChangeListener<Boolean> needApplyBoolListener = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
			listening();
		}
	};

	protected ChangeListener<String> needApplyStrListener = new ChangeListener<String>() {
		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			listening();
		}
	};
	
	/**
	 * Any tracked change, even one set back to the original value, leaves pendingApply true;
	 * nothing here resets it.
	 */
	protected void listening() {
		LOG.trace("Field updated : need Apply...");
		pendingApply = true;
		// checkAll runs after the flag is set so an override sees the new state.
		checkAll();
	}
	
	/** Override this method in the class who need to activate button (like Apply paramValue) based of the pendingApply */
	protected void checkAll() { }

	public boolean hasPendingApply() {
		return pendingApply;
	}

}
