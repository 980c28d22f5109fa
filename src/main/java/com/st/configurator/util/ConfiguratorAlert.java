/*
 * Builds and shows the tool's JavaFX dialogs: warnings, yes/no confirmations, information notices,
 * a pack-generated notice, help pages and a generic FXML popup. The static confirmation helpers
 * all pass fixed texts to okToPerform, which shows a CONFIRMATION alert, blocks in showAndWait and
 * turns the pressed button into a boolean. okToLeave and okToSave also read and clear the
 * unsaved-project flag held by AppController. Each Alert built here gets the shared PC icon and is
 * centred on AppController's root window by setAlertPosition. The instance methods instead load
 * FXML views and hand a new Stage to their controllers.
 */
package com.st.configurator.util;

import com.st.configurator.controller.AppController;
import com.st.configurator.view.PopHelpController;
import com.st.configurator.view.PopupGenericController;

import java.io.IOException;
import java.util.Optional;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This object is used to manage Alert pop up
 *
 */
public class ConfiguratorAlert {
    /**
     * Style name passed to Tools.cssIcon for the graphic of the three information dialogs (both
     * alertInfo overloads and alertPackGenerated).
     */
    public static final String IMG_VIEW_ICON_INFO = "img-view-icon-info";
    static final Logger LOG = LogManager.getLogger(ConfiguratorAlert.class.getName());
    public static final String MODIFICATIONS_ON_GOING = "Modifications on going";
    /**
     * Loaded once when the class initialises and added to every Alert window built here; alertHtml
     * loads its own copy of the same image on each call.
     */
    private static final Image IMG_PCICON = new Image("/fxml/newimg/PC_Icon.png");
    
    private static final String DELETE_ANYWAY = "Do you want to delete it anyway?";
    private static final String OK_TO_CONFIRM = "OK to confirm.";
    /**
     * Serves as both a title and a key: okToPerform hides the Cancel button only when the title
     * equals this text, so okToDeleteAPI shows just OK.
     */
    private static final String API_NOT_VALID = "API not valid";

    /**
     * Shows an ERROR-type alert with a "Warning" title and the message as header; it returns
     * nothing and only blocks the caller until the dialog closes.
     */
    public static void alertWarning(String message) {
        Alert alert = new Alert(AlertType.ERROR);
        alert.setTitle("Warning");
        alert.setHeaderText(message);
        alert.setContentText(null);
        alert.setGraphic(Tools.cssIcon("img-view-icon-alert-triangle"));
        // The window of an Alert's dialog pane is a Stage in JavaFX's default dialog setup, which
        // is what lets the cast add the title-bar icon.
        Window alertWindow =alert.getDialogPane().getScene().getWindow();
        ((Stage) alertWindow).getIcons().add(IMG_PCICON);  
        // CANCEL_CLOSE lets the window's close button and Escape resolve to this single "Ok"
        // button.
        ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
        alert.getButtonTypes().setAll(buttonTypeCancel);
        setAlertPosition(alert);
        alert.showAndWait();
    }
    public static boolean okToDeleteTemplate() {
        return okToPerform("Delete custom template", "Delete a custom template could also delete conditions.",
                DELETE_ANYWAY);
    }
    /**
     * Returns true without any dialog when the project is saved; on OK it clears the unsaved flag
     * so later checks do not prompt again, while Cancel or closing returns false and leaves the
     * flag set.
     */
    public static boolean okToLeave() {
        if(AppController.isProjectNotSaved()) {
            boolean ok = okToPerform("Close current project",
                    "You have not saved the current project.", "Do you want to close it anyway?");
            if (ok) {
                AppController.setProjectNotSaved(false);
                return true;
            }else {
                return false;
            }
        }else {
            return true;
        }
    }
    /**
     * Used before cloning: with no pending changes it returns true at once, otherwise the user
     * must confirm a save first.
     */
    public static boolean okToSave() {
        if(AppController.isProjectNotSaved()) {
            boolean ok = okToPerform("Clone current project",
                    "You have to save the current project before cloning.", "Ok to save and clone?");
            if(ok) {
                // The save runs before the flag is cleared, so the flag is reset only after the
                // save call returns; Cancel returns false and nothing is saved.
                AppController.getRootControllerHandler().forceSaveWithoutOkFeedback();
                AppController.setProjectNotSaved(false);
                return true;
            }else {
                return false;
            }
        }else {
            return true;
        }
    }
    public static boolean okToDeleteFile() {
        return okToPerform("Delete file(s)", "Selected file(s) will be deleted.", OK_TO_CONFIRM);
    }

    public static boolean okToDeleteAllFiles() {
        return okToPerform("Delete file(s)", "All files will be deleted.", OK_TO_CONFIRM);
    }

    public static boolean okToDelete() {
        return okToPerform("Delete group/tab", "Deleting a group or tab will delete all parameters or platform settings inside.",
                DELETE_ANYWAY);
    }

    public static boolean okToDeleteParam() {
        return okToPerform("Delete parameter",
                "Deleting a parameter could also delete conditions.\n" + "Conditions assigned only to this parameter will be lost.",
                DELETE_ANYWAY);
    }

    public static boolean okToDeleteDefine() {
        return okToPerform("Delete Define", "Define will be deleted.", DELETE_ANYWAY);
    }

    public static boolean okToDeleteCondition() {
        return okToPerform("Delete condition", "Condition deleted will be replaced with 'Always'\nin impacted parameters.",
                DELETE_ANYWAY);
    }

    public static boolean okToDeleteConditionPF() {
        return okToPerform("Delete condition", "Condition deleted will be replaced with 'Always'\nin impacted platformSettings.",
                DELETE_ANYWAY);
    }

    public static boolean okToNotApply() {
        return okToPerform(MODIFICATIONS_ON_GOING, "Your modifications in Parameter Details view are not applied.",
                "Do you want to quit Parameter Details view anyway?");
    }
    public static boolean okToNotApplyPdscComponentCreator() {
        return okToPerform("Pending modifications", "Your modifications are not applied.",
                "Do you want to quit current window anyway?");
    }
    public static boolean okToNotApplyExampleCreator() {
        return okToPerform("Pending modifications", "Your modifications in Example creator are not applied.",
                "Do you want to quit current window anyway?");
    }

    public static boolean okToNotApplyPlatformSetting() {
        return okToPerform(MODIFICATIONS_ON_GOING,
                "Your modifications in Platform Setting Details view are not applied.",
                "Do you want to quit Platform Setting Details view anyway?");
    }

    public static boolean okToNotApplyTemplate() {
        return okToPerform(MODIFICATIONS_ON_GOING,
                "Your modifications in Custom template Details view are not applied.",
                "Do you want to quit Custom template Details view anyway?");
    }
    /**
     * The missing-file text in message is appended after a newline; since Cancel is hidden, this
     * returns true on OK and false if the dialog is closed any other way.
     */
    public static boolean okToDeleteAPI(String message) {
        return okToPerform(API_NOT_VALID, "The API element cannot be created as mandatory API files are missing: \n"+message,
                "Click Ok to go back to the API creation window and add the mandatory files from the API’s files tab.\nClick on Delete API to quit this API creation process");
    }
    /**
     * The caller's message becomes the header, so it should describe which files are erroneous.
     */
    public static boolean okToDeleteWrongFile(String message) {
        return okToPerform("Component not valid", message,
                "If you leave, erroneous file(s) WILL BE DELETED.\nDo you want to leave window anyway?");
    }

    /**
     * Shows a confirmation with the default OK and Cancel buttons and returns true only for OK;
     * Cancel, closing the window or an empty result all give false. For example okToDeleteFile
     * passes "Delete file(s)", and pressing Cancel there returns false.
     */
    public static boolean okToPerform(String title, String header, String content) {
        Alert alert = new Alert(AlertType.CONFIRMATION);
        alert.setGraphic(Tools.cssIcon("img-view-icon-alert-triangle"));
        Window alertWindow =alert.getDialogPane().getScene().getWindow();
        ((Stage) alertWindow).getIcons().add(IMG_PCICON); 
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(content);
        // title must not be null, as equals is called on it; every caller in this class passes a
        // literal or constant.
        if(title.equals(API_NOT_VALID)) {
            alert.getDialogPane().lookupButton(ButtonType.CANCEL).setVisible(false);
        }
        setAlertPosition(alert);
        // showAndWait blocks until the dialog closes, so the boolean reflects the user's actual
        // choice.
        Optional<ButtonType> option = alert.showAndWait();
        if (option.isPresent()) {
            if (option.get() == ButtonType.OK) {
                return true;
            }else if (option.get() == ButtonType.CANCEL ) {
                return false;
            }
        }
        return false;
    }
    /**
     * Centres the alert on the root window. The move is deferred with Platform.runLater because
     * the alert has no size until it is showing; each caller calls showAndWait right after, so the
     * runnable runs once the dialog is up. Example: root at x 100 with width 1200 and an alert 400
     * wide gives x = 100 + (1200 - 400)/2 = 500.
     */
    private static void setAlertPosition(Alert alert) {
        Platform.runLater( () -> {
            Window parentWindow = AppController.getRootWindow();
            double w = alert.getWidth();
            double h = alert.getHeight();
            double wRoot = parentWindow.getWidth();
            double hRoot = parentWindow.getHeight();
            double xRoot = parentWindow.getX();
            double yRoot = parentWindow.getY();
            // If the alert is as wide or as tall as the root window, both coordinates are pinned
            // to the root's top-left corner, even when only one dimension is too large.
            if (w >= wRoot || h >= hRoot) {
                alert.setX(xRoot);
                alert.setY(yRoot);
            } else {
                alert.setX(xRoot + (wRoot - w)/2);
                alert.setY(yRoot + (hRoot - h)/2);
            }
        } );
    }
    /**
     * Goes through alertCreator's FXML popup rather than an Alert, so neither the shared icon nor
     * setAlertPosition applies.
     */
    public void alertError(String message) {
        alertCreator("STM32PackCreator Error", message,"ERROR_POPUP");
    }
    /**
     * Header-only information alert; the content area is cleared so only the message shows.
     */
    public void alertInfo(String message) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Information");
        alert.setHeaderText(message);
        alert.setContentText(null);
        alert.setGraphic(Tools.cssIcon(IMG_VIEW_ICON_INFO));
        Window alertWindow =alert.getDialogPane().getScene().getWindow();
        ((Stage) alertWindow).getIcons().add(IMG_PCICON);  
        ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
        alert.getButtonTypes().setAll(buttonTypeCancel);
        setAlertPosition(alert);
        alert.showAndWait();

    }
    /**
     * Here the title parameter becomes the header text and message the content, while the window
     * title stays "Information".
     */
    public void alertInfo(String title,String message) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Information");
        alert.setHeaderText(title);
        alert.setContentText(message);
        alert.setGraphic(Tools.cssIcon(IMG_VIEW_ICON_INFO));
        Window alertWindow =alert.getDialogPane().getScene().getWindow();
        ((Stage) alertWindow).getIcons().add(IMG_PCICON);  
        ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
        alert.getButtonTypes().setAll(buttonTypeCancel);
        setAlertPosition(alert);
        alert.showAndWait();

    }
    /**
     * Returns TRUE only when "Open pack location" was pressed, checked by identity against the
     * local ButtonType; Ok or closing the window gives FALSE, and the boxed result is never null.
     */
    public Boolean alertPackGenerated() {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Information");
        alert.setHeaderText("Project generated successfully.");
        alert.setContentText(null);
        alert.setGraphic(Tools.cssIcon(IMG_VIEW_ICON_INFO));
        Window alertWindow =alert.getDialogPane().getScene().getWindow();
        ((Stage) alertWindow).getIcons().add(IMG_PCICON);  
        ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
        ButtonType buttonTypeOpenPack = new ButtonType("Open pack location", ButtonData.YES);

        alert.getButtonTypes().setAll(buttonTypeOpenPack, buttonTypeCancel);

        setAlertPosition(alert);
        Optional<ButtonType> result = alert.showAndWait();
        if (result.isPresent()){
            return (result.get() == buttonTypeOpenPack);
        }
        return false;
    }

    /**
     * Loads popHelp.fxml afresh on each call, gives the controller a new Stage and the loaded
     * pane, then the url, and blocks until the help window closes. If loading fails, the
     * IOException is logged at fatal level and no window appears.
     */
    public void alertHtml(String url) {
        FXMLLoader loader;
        try {
            loader = new FXMLLoader(getClass().getResource("/fxml/popHelp.fxml"));
            Pane pane = loader.load() ;
            PopHelpController popHelpController = loader.getController();
            Stage stage = new Stage();
            stage.setTitle("STM32PackCreator Help");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            popHelpController.setStageAndPaneNonModal(stage, pane);

            popHelpController.update(url);

            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }
    /**
     * Same flow as the one-argument version, but also passes an external link and its display text
     * to the controller's update.
     */
    public void alertHtml(String url, String extLink, String extLinkText) {
        FXMLLoader loader;
        try {
            loader = new FXMLLoader(getClass().getResource("/fxml/popHelp.fxml"));
            Pane pane = loader.load() ;
            PopHelpController popHelpController = loader.getController();
            Stage stage = new Stage();
            stage.setTitle("STM32PackCreator Help");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            popHelpController.setStageAndPaneNonModal(stage, pane);

            popHelpController.update(url, extLink, extLinkText);

            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Loads popupGeneric.fxml and passes the header, content and alertType string (alertError uses
     * "ERROR_POPUP") to its controller; unlike the Alerts above, no icon is added here and load
     * failures are only logged.
     */
    public void alertCreator(String header, String content, String alertType) {
        FXMLLoader loader;
        try {
            loader = new FXMLLoader(getClass().getResource("/fxml/popupGeneric.fxml"));
            Pane pane = loader.load();

            PopupGenericController popupGenericController = loader.getController();
            Stage stage = new Stage();
            popupGenericController.setStageAndPaneNonModal(stage, pane);

            popupGenericController.update(header, content, alertType);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }
}
