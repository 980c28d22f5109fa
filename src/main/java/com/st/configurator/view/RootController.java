/*
 * Drives the main window: it shows or hides the project view and the menu entries that need a
 * project, rebuilds the recent projects menu, and runs open, save, save as and pack generation on
 * a worker thread. Each job returns a list of errors, which is shown in a warning, and only an
 * empty list runs the follow-up step, such as showing the project again. Progress and label
 * updates arrive from other threads and are passed to the JavaFX thread through onFxThread.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.Project;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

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
    @FXML
    private Menu menuRecent;

    private UiProject uiProject;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        hideViewsButtons();
        updateRecentProjects();
    }

    /**
     * Runs the action at once when already on the JavaFX thread, otherwise queues it with
     * Platform.runLater, so scene changes never happen on a worker thread.
     */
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

    /**
     * Both progress bars are hidden on every call, whether the project is being shown or hidden.
     */
    private void setProjectShown(boolean shown) {
        vBoxProject.setVisible(shown);
        for (MenuItem item : new MenuItem[] {menuSave, menuSaveAs, menuGeneratePack, menuClose}) {
            item.setDisable(!shown);
        }
        hboxBarDetails.setVisible(false);
        hboxBarAll.setVisible(false);
    }

    public void setUiProject(UiProject uiProject) {
        this.uiProject = uiProject;
    }

    /**
     * Shows the project that has just been created or opened.
     */
    public void generateProject() {
        Project project = AppController.getProject();
        // Reads the folder, vendor, pack name and status each time it is called, so it is run
        // again after open, save as and pack generation to show their result.
        lblProject.setText("Project: " + new File(project.getProjectDirectory()).getName()
                + "\nFolder: " + project.getProjectDirectory()
                + "\nPack: " + AppController.getPdscRoot().getPackVendor() + "."
                + AppController.getPdscRoot().getCompositePackName().getPackName()
                + "\nStatus: " + AppController.getPdscRoot().getCompositePackName().getProjectStatus());
        setProjectShown(true);
        updateRecentProjects();
    }

    /**
     * Saves the open project without an OK popup.
     */
    public void forceSaveWithoutOkFeedback() {
        // Unlike the save menu entry, this saves on the calling thread and shows a warning only
        // when errors come back.
        AppController.getProject().setSaveOnly(true);
        showErrors("Save", AppController.getProject().saveProject());
    }

    /**
     * Returns true only when the list is empty; callers use this to decide whether to run their
     * success step.
     */
    private static boolean showErrors(String job, List<String> errors) {
        if (!errors.isEmpty()) {
            ConfiguratorAlert.alertWarning(job + " failed:\n" + String.join("\n", errors));
        }
        return errors.isEmpty();
    }

    /**
     * Runs a project job off the JavaFX thread, then shows its errors or runs onSuccess.
     */
    private void runProjectJob(String job, Callable<List<String>> call, Runnable onSuccess) {
        // The Task runs call on a new thread, while its succeeded and failed handlers run on the
        // JavaFX thread, so they can touch the scene directly.
        Task<List<String>> task = new Task<List<String>>() {
            @Override
            protected List<String> call() throws Exception {
                return call.call();
            }
        };
        // An empty error list runs onSuccess, and a non-empty one shows the errors instead; both
        // paths hide the progress bars first.
        task.setOnSucceeded(event -> {
            endProjectJob();
            if (showErrors(job, task.getValue())) {
                onSuccess.run();
            }
        });
        // Reached when call throws rather than returning errors; the exception is logged and
        // shown, and onSuccess is not run.
        task.setOnFailed(event -> {
            endProjectJob();
            LOG.error(job + " failed", task.getException());
            ConfiguratorAlert.alertWarning(job + " failed:\n" + task.getException());
        });
        new Thread(task, job).start();
    }

    /**
     * Clears the clone message set by save as along with the bars, so none of them outlasts the
     * job.
     */
    private void endProjectJob() {
        hboxBarDetails.setVisible(false);
        hboxBarAll.setVisible(false);
        lblCloneProgress.setText("");
    }

    private void openPopup(String fxml, String title) throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
        Pane pane = loader.load();
        Stage stage = new Stage();
        stage.setTitle(title);
        ((MovableSizableWindow) loader.getController()).setStageAndPane(stage, pane);
        // showAndWait blocks until the popup closes, so the calling handler returns only after
        // that.
        stage.showAndWait();
    }

    @FXML
    private void newProject() throws IOException {
        // When okToLeave returns false, nothing opens.
        if (ConfiguratorAlert.okToLeave()) {
            openPopup("/fxml/popNewProject.fxml", "New project");
        }
    }

    @FXML
    private void generatePdscFromCubeFirmware() throws IOException {
        openPopup("/fxml/popIcubePdscGeneration.fxml", "PDSC generation");
    }

    @FXML
    private void openProject() {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Open project");
        File folder = chooser.showDialog(AppController.getRootWindow());
        // The chooser gives null when the dialog is cancelled.
        if (folder != null) {
            openProject(folder.getPath());
        }
    }

    private void openProject(String folder) {
        if (ConfiguratorAlert.okToLeave()) {
            // The open runs on a worker thread, and generateProject redraws the window only when
            // openProject returns no errors.
            runProjectJob("Open project", () -> AppController.getProject().openProject(folder), this::generateProject);
        }
    }

    private void updateRecentProjects() {
        // The whole menu is cleared and rebuilt from the project list on each call, so entries
        // never pile up.
        menuRecent.getItems().clear();
        for (String folder : AppController.getProject().getProjectsList()) {
            MenuItem open = new MenuItem("Open");
            // Each lambda captures its own folder, so each submenu opens and removes the folder it
            // is named after.
            open.setOnAction(event -> openProject(folder));
            MenuItem remove = new MenuItem("Remove from list");
            remove.setOnAction(event -> {
                AppController.getProject().removeProjectFromList(folder);
                // Rebuilding after each change keeps the menu in step with the list.
                updateRecentProjects();
            });
            Menu recent = new Menu(folder);
            recent.getItems().addAll(open, remove);
            menuRecent.getItems().add(recent);
        }
        MenuItem clear = new MenuItem("Clear list");
        clear.setOnAction(event -> {
            AppController.getProject().clearProjectList();
            updateRecentProjects();
        });
        menuRecent.getItems().addAll(new SeparatorMenuItem(), clear);
    }

    @FXML
    private void saveProject() {
        // The save-only flag is set before the job starts, so saveProject already sees it when it
        // runs on the worker thread.
        AppController.getProject().setSaveOnly(true);
        runProjectJob("Save", AppController.getProject()::saveProject, () -> {
            // The project is marked saved only after a save that returns no errors.
            AppController.setProjectNotSaved(false);
            new ConfiguratorAlert().alertInfo("Project saved.");
        });
    }

    @FXML
    private void saveAsProject() {
        if (!ConfiguratorAlert.okToSave()) {
            return;
        }
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Parent folder of the copy");
        File parent = chooser.showDialog(AppController.getRootWindow());
        if (parent == null) {
            return;
        }
        TextInputDialog nameDialog = new TextInputDialog();
        nameDialog.setHeaderText("Name of the copy (alphanum, blank and '.-_' chars)");
        // Cancelling the name dialog gives an empty Optional, which becomes null here and stops
        // the copy.
        String name = nameDialog.showAndWait().orElse(null);
        if (name == null) {
            return;
        }
        // The name is checked before the job, so an invalid name starts no job.
        if (!Tools.isValidAndNotEmptyProjectDirectoryName(name)) {
            ConfiguratorAlert.alertWarning("Alphanum, blank and '.-_' chars. No leading or trailing space.");
            return;
        }
        UiProject copy = new UiProject();
        copy.setProjectPath(parent.getPath());
        copy.setProjectName(name);
        // Set before the job starts; endProjectJob clears it whatever the outcome.
        updateLblCloneProgress("Cloning project...");
        runProjectJob("Save as", () -> AppController.getProject().saveAsProject(copy), this::generateProject);
    }

    @FXML
    private void generatePack() {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Pack destination folder");
        File destination = chooser.showDialog(AppController.getRootWindow());
        if (destination != null) {
            runProjectJob("Generate pack", () -> AppController.getProject().generatePack(destination.getPath()), () -> {
                generateProject();
                // The folder is opened only if the pack-generated alert returns true.
                if (new ConfiguratorAlert().alertPackGenerated()) {
                    // Desktop.open runs on its own thread, off the JavaFX thread, and its
                    // failures, including a platform without desktop support, are only logged.
                    new Thread(() -> {
                        try {
                            Desktop.getDesktop().open(destination);
                        } catch (IOException | UnsupportedOperationException ex) {
                            LOG.error("Cannot open " + destination, ex);
                        }
                    }).start();
                }
            });
        }
    }

    @FXML
    private void closeProject() {
        // Closes only when okToLeave returns true; this method changes nothing in the view itself.
        if (ConfiguratorAlert.okToLeave()) {
            AppController.getProject().closeProject();
        }
    }

    /**
     * Setting a value also makes the details bar visible, so the first progress update shows it.
     */
    public void updateProgressDetails(double progress) {
        onFxThread(() -> {
            hboxBarDetails.setVisible(true);
            progressBarDetails.setProgress(progress);
        });
    }

    /**
     * Unlike the details bar, the overall bar is shown only through showHboxBarAll.
     */
    public void updateProgressAll(double progress) {
        onFxThread(() -> progressBarAll.setProgress(progress));
    }

    public void hideHboxBarAll() {
        onFxThread(() -> hboxBarAll.setVisible(false));
    }

    public void showHboxBarAll() {
        onFxThread(() -> hboxBarAll.setVisible(true));
    }

    /**
     * Like updateProgressDetails, setting the text also shows the details bar.
     */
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
