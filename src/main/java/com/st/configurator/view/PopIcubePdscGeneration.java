/*
 * Turns a chosen firmware folder into a PDSC file through StandaloneLanraZo and then shows a
 * report pulled from a .log file in the output folder. Every text change in the firmware,
 * destination or file-name field runs updateGenerateButton. That method rebuilds the generator
 * from the firmware path, refills the automatic destination and name, validates all three fields
 * and enables Generate only when none fails. browseInfraFolder, autoName and generate reuse that
 * generator, so a listened field must have changed before any of them runs. generate applies the
 * chosen destination and custom name, builds the file and replaces the log area with
 * pdscGenerationReport, and popInformation adds the log's error lines through readInfo.
 */
package com.st.configurator.view;

import LanraZo.standalone.StandaloneLanraZo;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.Project;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Popup that builds a PDSC file from a firmware folder with StandaloneLanraZo and shows a
 * short report read back from the .log file found in the output folder.
 */
public class PopIcubePdscGeneration extends MovableSizableWindow implements Initializable {

    private static final Logger LOG = LogManager.getLogger(PopIcubePdscGeneration.class);

    @FXML
    private VBox vBoxMain;
    @FXML
    private Button btnMinimize;
    @FXML
    private Button btnResetSize;
    @FXML
    private Button btnUnMaximize;
    @FXML
    private Button btnMaximize;
    @FXML
    private Button btnClose;
    @FXML
    private TextField tfCubeFwFolder;
    @FXML
    private Button btnBrowseCubeFwFolder;
    @FXML
    private CheckBox cbAutoDestination;
    @FXML
    private TextField tfDestinationFolder;
    @FXML
    private Button btnBrowseDestinationFolder;
    @FXML
    private CheckBox cbAutoName;
    @FXML
    private TextField tfFileName;
    @FXML
    private Button btnGenerate;
    @FXML
    private TextArea taLog;
    @FXML
    private Button btnClosePopUp;
    @FXML
    private TextField tfMiddlewareslistFile;
    @FXML
    private Button btnBrowseCubeFwFolder1;

    private Project project;
    /**
     * Replaced by updateGenerateButton on every listened field change, so each instance is bound
     * to the firmware path text at that moment.
     */
    private StandaloneLanraZo lanraZo;
    /**
     * Last directory picked by either folder browser; both use it as the next dialog's start
     * folder, so after choosing a destination the firmware browser opens there too.
     */
    private File selectedFolder;
    private UiProject uiProject;
    /**
     * Default PDSC name last read from the generator while the auto-name box is ticked.
     */
    String nameFile = "";
    /**
     * Text from the generator's getStatusPath, shown in the log area after a firmware folder is
     * chosen.
     */
    String status = "";

    @Override

    public void initialize(URL url, ResourceBundle rb) {

        // Starts the window at 600 by 600, the same size resetSize restores.
        moveAndResizeInit(600, 600);
        // Deferred with runLater so the focus request runs after the scene is shown.
        Platform.runLater(() -> btnBrowseCubeFwFolder.requestFocus());
        project = AppController.getProject(); // TODO: do we really need the project as a field ?
        uiProject = new UiProject();
        //default value : automatics destinations and name filed
        cbAutoDestination.setSelected(true);
        cbAutoName.setSelected(true);
        // Read-only while auto-name is ticked; autoName makes it editable when the box is
        // unticked.
        tfFileName.setEditable(false);

        tfCubeFwFolder.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());
        tfDestinationFolder.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());
        tfFileName.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());
        // Starts disabled because no field listener has run yet to validate the three fields.
        btnGenerate.setDisable(true);
        taLog.setEditable(false);
        
    }

    @FXML
    private void minimize(ActionEvent event) { // minimize the parent (stage) of the clicked btn
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setIconified(true);
        // The reset control is hidden first and then re-evaluated against the current stage size.
        btnResetSize.setVisible(false);
        btnResetSize.setManaged(false);
        setButtonResetSizeIfNeeded();
    }

    @FXML
    private void resetSize(ActionEvent event) { // reset the parent (stage) of the clicked btn to its original size
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(false);
        // Besides leaving maximized state, puts the window back to its initial 600 by 600 and
        // shows the maximize button again.
        moveAndResizeInit(600, 600);
        btnUnMaximize.setVisible(false);
        btnUnMaximize.setManaged(false);
        btnMaximize.setVisible(true);
        btnMaximize.setManaged(true);
        setButtonResetSizeIfNeeded();
    }

    @FXML
    private void unMaximize(ActionEvent event) { // un-maximize the parent (stage) of the clicked btn
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(false);
        btnUnMaximize.setVisible(false);
        btnUnMaximize.setManaged(false);
        btnMaximize.setVisible(true);
        btnMaximize.setManaged(true);
        setButtonResetSizeIfNeeded();
    }

    @FXML
    private void maximize(ActionEvent event) { // maximize the parent (stage) of the clicked btn
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(true);
        // Swaps which of the maximize and un-maximize buttons is shown; setManaged(false) also
        // removes the hidden one from layout so it leaves no gap.
        btnUnMaximize.setVisible(true);
        btnUnMaximize.setManaged(true);
        btnMaximize.setVisible(false);
        btnMaximize.setManaged(false);
        setButtonResetSizeIfNeeded();
    }

    @FXML
    private void close(ActionEvent event) { // close the parent (stage) of the clicked btn
        closeFrame();

    }

    private void setButtonResetSizeIfNeeded() {

        // The reset button appears when either dimension exceeds 800; for example a 900 by 600
        // stage shows it, while 600 by 600 hides it.
        if (primaryStage.getWidth() > 800 || primaryStage.getHeight() > 800) {
            btnResetSize.setVisible(true);
            btnResetSize.setManaged(true);
        } else {
            btnResetSize.setVisible(false);
            btnResetSize.setManaged(false);
        }
    }

    @FXML
    private void browseInfraFolder(MouseEvent event) {

        DirectoryChooser folderChooser = new DirectoryChooser();

        // The dialog opens at the folder last chosen in this popup if it still exists, otherwise
        // at the stored preference folder if that exists, otherwise at the dialog default.
        boolean lastProjectPath = true;
        if ((this.selectedFolder != null) && (this.selectedFolder.exists())) {
            folderChooser.setInitialDirectory(this.selectedFolder);
            lastProjectPath = false;
        }
        if (lastProjectPath) {
            String lastPathName = Preferences.userRoot().node("select_the_firmwarePath").get("last_folder_the_firmwarePath", "");
            File lastPath = new File(lastPathName);
            if (lastPath.exists()) {
                folderChooser.setInitialDirectory(lastPath);
            }
        }
        selectedFolder = folderChooser.showDialog(thisWindow());
        if (selectedFolder != null) {
            FilenameUtils.separatorsToUnix(selectedFolder.getPath());         
            // When the text changes, the field listener rebuilds lanraZo for this folder before
            // getStatusPath below reads it; reselecting the same folder keeps the generator
            // already built for that path.
            tfCubeFwFolder.setText(selectedFolder.getPath());
            // Stores the parent so the next dialog opens beside the chosen folder; a root folder
            // has no parent and is stored itself.
            if (selectedFolder.getParent() != null) {
                Preferences.userRoot().node("select_the_firmwarePath").put("last_folder_the_firmwarePath", selectedFolder.getParent());
            } else {
                Preferences.userRoot().node("select_the_firmwarePath").put("last_folder_the_firmwarePath", selectedFolder.toString());
            }                    
            uiProject.setIcubePath(tfCubeFwFolder.getText());
            status = lanraZo.getStatusPath();       
            taLog.setText(status);          
           
        }
               
    }

    
    

    @FXML
    private void autoDestination(ActionEvent event) {

        // Ticked: the destination mirrors the firmware folder and cannot be browsed. Unticked: the
        // field is emptied and stays read-only, so the browse button is the only way to fill it.
        if (cbAutoDestination.isSelected()) {
            tfDestinationFolder.setEditable(false);
            tfDestinationFolder.setText(tfCubeFwFolder.getText());                  
            btnBrowseDestinationFolder.setDisable(true);
        } else {
            tfDestinationFolder.clear();
            tfDestinationFolder.setEditable(false);
            btnBrowseDestinationFolder.setDisable(false);
        }
        
        // An empty destination disables Generate at once; clearing the field also fires the
        // listener, which marks the field as an error.
        if(tfDestinationFolder.getText().isEmpty()){
            btnGenerate.setDisable(true);
        }
        tfDestinationFolder.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());               
    }

    @FXML
    private void browseDestinationFolder(MouseEvent event) {

        DirectoryChooser folderChooser = new DirectoryChooser();
        // Uses the same start-folder rules and preference key as browseInfraFolder, so both
        // browsers start from the same place, but this dialog never writes the preference.
        boolean lastProjectPath = true;
        if ((this.selectedFolder != null) && (this.selectedFolder.exists())) {
            folderChooser.setInitialDirectory(this.selectedFolder);
            lastProjectPath = false;
        }

        if (lastProjectPath) {
            String lastPathName = Preferences.userRoot().node("select_the_firmwarePath").get("last_folder_the_firmwarePath", "");
            File lastPath = new File(lastPathName);
            if (lastPath.exists()) {
                folderChooser.setInitialDirectory(lastPath);
            }
        }
        selectedFolder = folderChooser.showDialog(thisWindow());
        LOG.info(selectedFolder + " -> Project folder contains unauthorized characters.");
        if (selectedFolder != null) {
            String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
            // Both outcomes put the path in the field; an invalid path is only logged here, and
            // the field listener then styles it as an error and keeps Generate disabled.
            if (!Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath)) {
                tfDestinationFolder.setText(selectedFolder.getPath());
                LOG.info(selectedFolderPath + " -> Project folder contains unauthorized characters.");               
                return;
            }
            tfDestinationFolder.setText(selectedFolder.getPath());
        }
    }

    @FXML
    private void popInformation() throws Exception {

        // Shows the current log text followed by any error lines from the output folder's .log
        // file, as built by readInfo.
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertInfo("Status PDSC generation", readInfo());

    }

    @FXML
    private void autoName(ActionEvent event) {

        // Auto-naming needs a firmware folder because the default name comes from the generator
        // built for it; otherwise the field is cleared and opened for a custom name.
        if (cbAutoName.isSelected() && !tfCubeFwFolder.getText().isEmpty()) {         
                  
            nameFile = lanraZo.getDefaultOutputPDSCFileName();
            tfFileName.setEditable(false);
            tfFileName.setText(!nameFile.isEmpty() ? nameFile : "");
            
        } else {
            tfFileName.clear();
            tfFileName.setEditable(true);
        }
        tfFileName.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());
              
    }

    @FXML
    private void generate(MouseEvent event) {
               
        try {
            // An empty destination keeps the generator's own output folder, and with auto-name
            // ticked the generator's default name is kept.
            if (!tfDestinationFolder.getText().isEmpty()) {
                lanraZo.setOutputPDSCFoler(tfDestinationFolder.getText());
            }
            if (!cbAutoName.isSelected() && !tfFileName.getText().isEmpty()) {
                lanraZo.setOutputPDSCFileName(tfFileName.getText());               
            }
            lanraZo.generatePDSC();
            // The report is read after generatePDSC returns, from the .log file that
            // pdscGenerationReport finds in the output folder.
            taLog.setText(pdscGenerationReport());
            // Generate stays disabled after a success until a listened field changes and
            // revalidates the form.
            btnGenerate.setDisable(true);
        } catch (Exception e) {
            // Any failure is logged and shown in the log area, and Generate keeps its current
            // state so the user can try again.
            LOG.warn(e.getMessage());
            taLog.setText("PDSC generation failed: " + e);
        }
        btnGenerate.textProperty().addListener((observable, oldValue, newValue) -> updateGenerateButton());

    }

    @FXML
    private void browseMiddlewaresListFile(MouseEvent event) {

        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Pack file (*.txt)", "*.txt");
        fileChooser.getExtensionFilters().add(extFilter);
        String lastPathName = Preferences.userRoot().node("select_the_firmwarePath").get("last_folder_the_firmwarePath", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());
        if (selectedFile != null) {
            // Writes the same preference key as the firmware browser, so these dialogs share one
            // remembered folder.
            Preferences.userRoot().node("select_the_firmwarePath").put("last_folder_the_firmwarePath", selectedFile.getParent());
            tfMiddlewareslistFile .setText(selectedFile.getPath());
          
        }
    }
    
    
    
    private void updateGenerateButton() {
        boolean fieldError = false;
        taLog.setEditable(false);
        // The generator is rebuilt from the firmware folder text on every field change, so
        // lanraZo stays null until the first edit of a listened field; browseInfraFolder,
        // autoName and generate all dereference it.
        lanraZo = new StandaloneLanraZo(tfCubeFwFolder.getText());
        // Copying the firmware path into the destination fires that field's listener and re-enters
        // this method; the nested run finds the destination already equal, so it sets no new text
        // there.
        if (!tfCubeFwFolder.getText().isEmpty() && cbAutoDestination.isSelected()) {
            tfDestinationFolder.setText(tfCubeFwFolder.getText());
        }  
        if (!tfCubeFwFolder.getText().isEmpty() && cbAutoName.isSelected()) {
            nameFile = lanraZo.getDefaultOutputPDSCFileName();
            tfFileName.setText(nameFile);
            // Runs only while auto-name is ticked and a firmware folder is set; it disables
            // destination browsing whenever auto-destination is ticked.
            btnBrowseDestinationFolder.setDisable(cbAutoDestination.isSelected());
        }       
        // Each check styles its field and ORs into fieldError, so all three fields are styled even
        // after the first error; the file name goes through the same folder validator as the
        // paths.
        fieldError |= Tools.isErrorAndSetStyle(tfCubeFwFolder, !Tools.isValidAndNotEmptyProjectFolder(tfCubeFwFolder.getText())); // error if firmware folder field not filled-in
        fieldError |= Tools.isErrorAndSetStyle(tfDestinationFolder, !Tools.isValidAndNotEmptyProjectFolder(tfDestinationFolder.getText())); // error if destination folder field not filled-in
        fieldError |= Tools.isErrorAndSetStyle(tfFileName, !Tools.isValidAndNotEmptyProjectFolder(tfFileName.getText())); // error if name field not filled-in        
        btnGenerate.setDisable(fieldError);

    }
    
    public String pdscGenerationReport() throws Exception {   
        // Marker prefix removed from every kept line before the report is returned.
        String txt = "--- ";
        String filename = "";
        String fileNameLog = "";
        StringBuilder sb = new StringBuilder();
       
        try {
            // Looks in the destination folder, or in the firmware folder when the destination is
            // empty.
            String folder = tfDestinationFolder.getText().isEmpty() ? tfCubeFwFolder.getText() : tfDestinationFolder.getText();
            File directory = new File(folder);
            String[] flist = directory.list();
            // File.list returns null when the path is not a readable directory; then no log is
            // found and the report is empty.
            if (flist == null) {
                System.out.println("Empty directory.");
            } else {
                // Linear search the files
                for (int i = 0; i < flist.length; i++) {
                    filename = flist[i];
                    if (filename.endsWith(".log")) {
                        fileNameLog = flist[i];
                    }
                }
            }
            if(!fileNameLog.isEmpty()){
            FileReader fr = new FileReader(folder + "/" + fileNameLog);
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // Keeps only the report header and total lines; for example "--- TOTAL ERRORS 3"
                // becomes "TOTAL ERRORS 3" after the final replace.
                if (line.contains("--- PDSC GENERATION REPORT")
                        || line.contains("--- TOTAL EXAMPLES")
                        || (line.contains("--- TOTAL EXAMPLES"))
                        || (line.contains("--- TOTAL ERRORS"))
                        || (line.contains("--- TOTAL WARNINGS"))) {
                    sb.append(line);
                    sb.append("\n");

                }
                
            }
            fr.close();
            }else{
                LOG.error("fileName is delete " );
            }

        } catch (Exception e) {
            // Read errors are logged, and whatever lines were collected before the error are still
            // returned.
            LOG.error(e.getMessage());
        }
        return sb.toString().replace(txt, "");
    }
         
    public String readInfo() throws Exception {  
        String txt = "--- ";
        String filename = "";
        String fileNameLog = "";
        String result = "";
        FileReader fr = null;
       
        try {
            // Picks the folder and the .log file the same way as pdscGenerationReport, so both
            // read the same file.
            String folder = tfDestinationFolder.getText().isEmpty() ? tfCubeFwFolder.getText() : tfDestinationFolder.getText();
            File directory = new File(folder);   
            String [] flist = directory.list();                       
            if (flist == null) {
                LOG.info("Empty directory.");
            } else {
                // Linear search the files
                for (int i = 0; i < flist.length; i++) {
                    filename = flist[i];
                    if (filename.endsWith(".log")) {
                        fileNameLog = flist[i];                                       
                    }
                }
            }
            if (!fileNameLog.isEmpty()) {
                fr = new FileReader(folder + "/" + fileNameLog);
                BufferedReader br = new BufferedReader(fr);
                StringBuilder txtLog = new StringBuilder();              
                // Starts from the current log area text, so the popup shows the report first and
                // then the log's error lines.
                txtLog.append(taLog.getText());
                String line;
                while ((line = br.readLine()) != null) {
                     // Only lines starting with "--- ERROR" are added; for example "--- ERROR
                     // missing file" becomes "ERROR missing file".
                     if (!line.isEmpty() && line.startsWith("--- ERROR")) {
                         txtLog.append(line);
                         txtLog.append("\n");
                     }
                }              
                fr.close();
                result = txtLog.toString().replace(txt, "");
            } else {
                // Without a log file the result is empty, not the current log text.
                result = "";
            }

        } catch (Exception e) {
            // On an exception the result keeps its last value, which is empty unless reading had
            // already finished.
            LOG.error(e.getMessage(), e);
        }
        return result;
    }
    
}
