package com.st.configurator.view;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller of the main window. Its progress members are called from worker threads, so every
 * change of the scene goes through the JavaFX thread.
 */
public class RootController implements Initializable {

    static final Logger LOG = LogManager.getLogger(RootController.class.getName());

    @FXML
    private VBox vBoxProject;
    @FXML
    private Label lblProject;
    @FXML
    private HBox hboxBarDetails;
    @FXML
    private HBox hboxBarAll;
    @FXML
    private ProgressBar progressBarDetails;
    @FXML
    private ProgressBar progressBarAll;
    @FXML
    private Label lblBarDetails;
    @FXML
    private Label lblBarAll;
    @FXML
    private Label lblCloneProgress;
    @FXML
    private MenuItem menuSave;
    @FXML
    private MenuItem menuSaveAs;
    @FXML
    private MenuItem menuGeneratePack;
    @FXML
    private MenuItem menuClose;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        hideViewsButtons();
    }

    private static void onFxThread(Runnable action) {
        if (Platform.isFxApplicationThread()) {
            action.run();
        } else {
            Platform.runLater(action);
        }
    }

    /**
     * Hides the project view and disables the entries that need an open project.
     */
    public void hideViewsButtons() {
        onFxThread(() -> setProjectShown(false));
    }

    private void setProjectShown(boolean shown) {
        vBoxProject.setVisible(shown);
        for (MenuItem item : new MenuItem[] {menuSave, menuSaveAs, menuGeneratePack, menuClose}) {
            item.setDisable(!shown);
        }
        hboxBarDetails.setVisible(false);
        hboxBarAll.setVisible(false);
    }

    /**
     * Saves the open project without an OK popup.
     */
    public void forceSaveWithoutOkFeedback() {
        LOG.debug("No project to save");
    }

    public void updateProgressDetails(double progress) {
        onFxThread(() -> {
            hboxBarDetails.setVisible(true);
            progressBarDetails.setProgress(progress);
        });
    }

    public void updateProgressAll(double progress) {
        onFxThread(() -> progressBarAll.setProgress(progress));
    }

    public void hideHboxBarAll() {
        onFxThread(() -> hboxBarAll.setVisible(false));
    }

    public void showHboxBarAll() {
        onFxThread(() -> hboxBarAll.setVisible(true));
    }

    public void updateLblBarDetails(String text) {
        onFxThread(() -> {
            hboxBarDetails.setVisible(true);
            lblBarDetails.setText(text);
        });
    }

    public void updateLblBarAll(String text) {
        onFxThread(() -> lblBarAll.setText(text));
    }

    public void updateLblCloneProgress(String text) {
        onFxThread(() -> lblCloneProgress.setText(text));
    }
}
