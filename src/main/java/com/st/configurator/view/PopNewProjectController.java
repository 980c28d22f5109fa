/*
 * Runs the new-project popup: the user picks a .pack file, a parent folder and a project directory
 * name. Each choice goes through updateGenerateButton, which styles bad fields, enables Generate
 * only when all three pass and writes a ready or error message to the log area. generateProject
 * hands the collected UiProject to Project.createProject on a background task while the form is
 * disabled. An empty error list passes the project to the root controller, generates it and closes
 * the popup; otherwise the errors are shown. Folder and pack choices are remembered in user
 * preferences for the next dialog.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.Project;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PopNewProjectController extends MovableSizableWindow implements Initializable {

    static final Logger LOG = LogManager.getLogger(PopNewProjectController.class.getName());

    @FXML
    private Button btnBrowsePack;
    @FXML
    private Button btnBrowseProjectDirectory;
    @FXML
    private Button btnGenerate;
    @FXML
    private TextArea textLog;

    private File selectedFolder;
    private UiProject uiProject;
    private Project project;

    /**
     * Named flags passed to setLog and used as the starting value in updateGenerateButton.
     */
    private static final boolean ERROR = true;
    private static final boolean NO_ERROR = false;
    @FXML
    private TextField txtParentFolder;
    @FXML
    private TextField txtProjectDirectoryName;
    @FXML
    private TextField txtPackFile;
    @FXML
    private ProgressIndicator progressIndicator;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Starts the window at 600 by 360.
        moveAndResizeInit(600, 360);
        Platform.runLater(new Runnable() {
            public void run() {
                btnBrowsePack.requestFocus();
            }
        });
        project = AppController.getProject(); // TODO: do we really need the project as a field ?
        uiProject = new UiProject(); // create the ui project

        progressIndicator.setVisible(false);

        initTxtfieldsAndButtons();

        // Runs once at start so the empty fields are styled and the log asks for all fields; later
        // runs come from the name listener and the two browsers.
        updateGenerateButton();

        txtProjectDirectoryName.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());

        txtProjectDirectoryName.setTooltip(new Tooltip("Alphanum, blank and '.-_' chars. No leading or trailing space."));
        txtProjectDirectoryName.setPromptText("Alphanum, blank and '.-_' chars. No leading or trailing space.");
    }

    private void setLog(String message, boolean error) {

        if (error) {
            // Error messages use the fuchsia looked-up colour from the stylesheet; other messages
            // clear the inline style back to the default.
            textLog.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        } else {
            textLog.setStyle("");
        }
        textLog.setText(message);
    }

    /**
     * Empties the form with Generate disabled; browsePackFile also calls it when its dialog is
     * cancelled, which clears any folder and name already entered.
     */
    private void initTxtfieldsAndButtons() {
        btnGenerate.setDisable(true);
        btnBrowsePack.setDisable(false);
        btnBrowseProjectDirectory.setDisable(false);

        txtParentFolder.setText("");
        txtProjectDirectoryName.setText("");
        txtPackFile.setText("");

    }

    private void freezeTxtfieldsAndButtons() {
        btnGenerate.setDisable(true);
        btnBrowsePack.setDisable(true);
        btnBrowseProjectDirectory.setDisable(true);

        txtParentFolder.setDisable(true);
        txtProjectDirectoryName.setDisable(true);
        txtPackFile.setDisable(true);
    }

    private void updateGenerateButton() {
        boolean error = NO_ERROR;

        // The pack field only needs to be non-empty, while the folder and name use their own
        // validators; all three are checked so each gets its style.
        error |= Tools.isErrorAndSetStyle(txtParentFolder, !Tools.isValidAndNotEmptyProjectFolder(txtParentFolder.getText())); // error if parent folder field not filled-in
        error |= Tools.isErrorAndSetStyle(txtPackFile, txtPackFile.getText().isEmpty()); // error if .pack field not filled-in
        error |= Tools.isErrorAndSetStyle(txtProjectDirectoryName, !Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText())); // error if name field not filled-in

        btnGenerate.setDisable(error);

        if (!error) {
            setLog("All fields are ok. Ready for project creation.", NO_ERROR);

        } else {
            setLog("Please fill all fields to be able to create project.", ERROR);
        }
    }

    @FXML
    private void generateProject(MouseEvent event) {
        // The name is read at click time, while the path and pack were stored on uiProject when
        // they were browsed.
        uiProject.setProjectName(txtProjectDirectoryName.getText());
        LOG.debug(uiProject.toString());

        Task<List<String>> task = new Task<List<String>>() {

            @Override
            protected List<String> call() {
                // An IOException of createProject is returned as the error list, so the success
                // handler shows it.
                List<String> updateErrors = null;
                try {
                    updateErrors = project.createProject(uiProject);
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(PopNewProjectController.class.getName()).log(Level.SEVERE, null, ex);
                    updateErrors = List.of("- " + ex);
                }
                return updateErrors;
            }
        };

        setLog("Unzipping .pack ...", NO_ERROR);
        progressIndicator.setVisible(true);
        // Disables the form while the task runs; both the success and failure handlers re-enable
        // it.
        vBoxMain.setDisable(true);
        progressIndicator.setDisable(false);

        // start thread to create project from .pack
        new Thread(task).start();

        // Set after start, which still works because the success and failure events are delivered
        // on the JavaFX thread after this method returns.
        task.setOnSucceeded((WorkerStateEvent taskFinishEvent) -> {
                vBoxMain.setDisable(false);
                if (!task.getValue().isEmpty()) { // error if list not empty
                    setLog(String.join("\n", task.getValue()), ERROR);
                    progressIndicator.setVisible(false);
                } else {
                    // PROJECT GENERATION
                    AppController.getRootControllerHandler().setUiProject(uiProject);
                    AppController.getRootControllerHandler().generateProject();

                    closeFrame();
                }
        });
        task.setOnFailed((WorkerStateEvent taskFailEvent) -> {
                vBoxMain.setDisable(false);
                progressIndicator.setVisible(false);
                // An unchecked exception from createProject ends here, since call only turns
                // IOException into an error list.
                setLog("- " + task.getException(), ERROR);
        });
    }

    @FXML
    private void browseProjectDirectory(MouseEvent event) {
        DirectoryChooser folderChooser = new DirectoryChooser();

        boolean lastProjectPath = true;
        // The dialog opens at the last folder chosen here if it still exists, otherwise at the
        // stored project path, otherwise at the dialog default.
        if ((this.selectedFolder != null) && (this.selectedFolder.exists())) {
            folderChooser.setInitialDirectory(this.selectedFolder);
            lastProjectPath = false;
        }
        if (lastProjectPath) {
            String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_project_path", "");
            File lastPath = new File(lastPathName);
            if (lastPath.exists()) {
                folderChooser.setInitialDirectory(lastPath);
            }
        }
        selectedFolder = folderChooser.showDialog(thisWindow());
        if (selectedFolder != null) {
            String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
            // An invalid folder is still shown so updateGenerateButton marks it, but it is neither
            // remembered nor stored on uiProject; setLog runs afterwards so this message replaces
            // the generic one.
            if (!Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath)) {
                txtParentFolder.setText(selectedFolder.getPath());
                updateGenerateButton();
                LOG.debug(selectedFolderPath + " -> Project folder contains unauthorized characters.");
                setLog("Project folder contains unauthorized characters.\n"
                       + "Please select another one or rename it.\n"
                       + "Authorized : Alphanum, blank and '.-_' chars. No leading or trailing space.", ERROR);
                return;
            }

            txtParentFolder.setText(selectedFolder.getPath());
            // Stores the parent so the next dialog opens beside the chosen folder; a root folder
            // has no parent and is stored itself.
            if (selectedFolder.getParent() != null) {
                Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.getParent());
            } else {
                Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.toString());
            }
            updateGenerateButton();
            // uiProject receives the field text, which is the path as selected, not the
            // Unix-separator copy used for validation.
            uiProject.setProjectPath(txtParentFolder.getText());
        }
    }

    @FXML
    private void browsePackFile(MouseEvent event) {

        // Clears any earlier message before the dialog opens.
        setLog("", NO_ERROR);
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Pack file (*.pack)", "*.pack");
        fileChooser.getExtensionFilters().add(extFilter);
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_pdsc_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());
        if (selectedFile != null) {
            // Remembers the pack's folder under its own key, separate from the project folder
            // path.
            Preferences.userRoot().node("stm_packconfig").put("last_pdsc_path", selectedFile.getParent());
            txtPackFile.setText(selectedFile.getPath());
            uiProject.setPackFile(selectedFile);
            updateGenerateButton();
        } else {
            // Cancelling clears every field and disables Generate without rerunning validation, so
            // field styles stay as last set.
            initTxtfieldsAndButtons();
        }
    }

    public void updateProgress(String txt) {
        // Shows the text as a non-error message in the log area.
        setLog(txt, NO_ERROR);
    }

}
