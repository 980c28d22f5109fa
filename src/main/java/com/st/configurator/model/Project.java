/*
 * Holds the state of the single project open in the configurator and drives its life cycle: create
 * (from scratch or from an unzipped pack), open, save, clone and pack generation. Each of these
 * returns a list of error strings, and an empty list means success. Each flow either calls
 * closeProject first or works on the project already open. It then builds a FilesManager for the
 * project folder and fills the shared roots reached through AppController from the persisted
 * PdscPackages and the CubeMX mode/config files. Saving writes the project file, regenerates the
 * pdsc and rewrites the CubeMX files through a temporary copy. Pack generation saves first, then
 * rebuilds the "Files" folder, fetches tracked and untracked files and zips them, while two
 * progress counters, one per bar, are reset at the start of a flow and advanced by private
 * helpers.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxDefine;
import com.st.configurator.util.Tools;
import com.st.ipmodeconfigmanager.engine.Engine;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ImpXmlManager;
import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Global business object for all configurator
 *
 */

public class Project {

    /*
     * Variables declaration
     */
    static final Logger LOG = LogManager.getLogger(Project.class.getName());

    /**
     * Messages placed in the returned error lists. Most start with "- " as list items;
     * MXPROJECT_OPENING_ERR has none because checkMxProject puts it first, as a heading above its
     * items.
     */
    private static final String PDSC_READING_ERR = "- pdsc file reading error.";
    private static final String PDSC_CREATION_ERR = "- pdsc file creation error.";
    private static final String PDSC_NB_ERR = "- pdsc file not found or more than one pdsc file in the pack.";
    private static final String PROJECTFILE_READING_ERR = "- project file reading error.";
    private static final String PROJECTFILE_CREATION_ERR = "- project file creation error.";
    private static final String FOLDER_EXISTING_ERR = "- Project folder already exists.";
    private static final String FOLDER_INSIDE_ORIGINAL_PROJECT_ERR = "- Cloned project folder can not be inside the original project.";
    private static final String FOLDER_PACK_DESTINATION_ERR = "- Pack destination folder does not exists.";
    private static final String MXPROJECT_OPENING_ERR = "MX Mode/Config files errors:";
    private static final String MXPROJECT_GENERATION_ERR = "- STM32CubeMX files generation error: ";
    /**
     * The missing-refParameter message is built as ERR1 + parameter name + ERR2, so parameter
     * "SPEED" yields "- refParameter missing for SPEED parameter. (...)".
     */
    private static final String REFPARAMETER_MISSING_ERR1 = "- refParameter missing for ";
    private static final String REFPARAMETER_MISSING_ERR2 = " parameter. (\"Added\" attribute missing in a ReConfigFile or no RefConfigFile)";
    private static final String OPEN_PROJECT_ERR = "- open project error.";
    /**
     * The delete-failure report is two list entries: ERR1 followed by the absolute folder path,
     * then ERR2 with the advice text.
     */
    private static final String FILES_FOLDER_DELETE_ERR1 = "Failed to delete the folder ";
    private static final String FILES_FOLDER_DELETE_ERR2 = "May be due to rights on some files fetched from your project source,\n"
            + "or the folder or a file in it is open in another program.\n"
            + "Please delete manually this folder and generate pack again.";

    /**
     * Package model read from or written to the project file and the pdsc. One instance is reused
     * by every save and generation step, and it is null while no project is open.
     */
    private PdscPackages persistentPdscPackages;
    /**
     * Path helper bound to projectDirectory. It is replaced whenever the project folder changes
     * and is null after closeProject.
     */
    private FilesManager filesManager;
    /**
     * Persistent list of known project folders, kept across projects, so closeProject does not
     * reset it.
     */
    private final ProjectsListManager projectListManager = new ProjectsListManager();
    /**
     * Filled from the CubeMX project folder by openMxProject and reset by closeProject.
     */
    private final MxSemaphores mxSemaphores = new MxSemaphores();
    /**
     * Folder of the current project. createProject sets it before the existence check, so it
     * already names the requested folder even when creation returns an error.
     */
    private String projectDirectory = "";
    private PdscListManager pdscListManager = new PdscListManager();
    /**
     * True only from the save step of generatePack until the next saveProject; other code reads it
     * through isPackGeneration.
     */
    private boolean packGeneration = false;

    /**
     * Detail bar counters: step is the next position to report, and maxStep is the value that maps
     * to a full bar.
     */
    private int maxStep;
    private int step;
    /**
     * Overall bar counters, used only by generatePack and by the file fetching it runs.
     */
    private int maxOverallStep;
    private int overallStep;
    /**
     * When true, saveProject hides the overall bar because no generation follows; generatePack
     * forces it to false before saving.
     */
    private boolean saveOnly;



    /**
     * Creates a new project folder and returns its errors. On an empty list the project is added
     * to the recent list; otherwise the new folder is deleted again. The requested folder must not
     * exist yet, so an existing folder is neither overwritten nor removed.
     */
    public List<String> createProject(final UiProject uiProject) throws IOException {

        final String targetDirectory = uiProject.getProjectPath();
        final String projectName = uiProject.getProjectName();

        List<String> errors = new ArrayList<>();

        LOG.info("## Create Project - START");
        
        /*
         * Create the project structure
         */
        if (targetDirectory.endsWith(File.separator)) {
            projectDirectory = targetDirectory + projectName;
        } else {
            projectDirectory = targetDirectory + File.separator + projectName;
        }

        // reset project status
        AppController.getPdscRoot().getCompositePackName().setProjectStatus("NO_STATUS");

        // close the opened project (if any)
        closeProject();

        // init file manager
        filesManager = new FilesManager(projectDirectory);

        // Check if Project folder existing
        File projectDir = new File(projectDirectory);

        // Checked after closeProject, so an error here still leaves the previous project closed
        // and the default settings in place.
        if (projectDir.exists()) {
            errors.add(FOLDER_EXISTING_ERR);
            LOG.debug(FOLDER_EXISTING_ERR);
            return errors;
        }

        // The base structure is created before branching, and both branches write into it.
        filesManager.createProjectStructure();

        // A pack file selects the import path; without one an empty project is built.
        if (uiProject.getPackFile() == null) {
            errors = createProjectFromScratch(uiProject);
        } else {
            errors = createProjectFromPack(uiProject);
        }

        // Any error from either branch, including incomplete-file reports from a pack import,
        // discards the whole new folder.
        if (errors.isEmpty()) {
            // add the project in list
            projectListManager.addProject(projectDirectory);
        } else {
            // Errors : Delete project folder
            Tools.deleteFullRecursive(new File(projectDirectory).toPath());
        }

        LOG.info("## Create Project - END");
        
        return errors;
    }

    /**
     * Builds an empty project. It marks the project as from-scratch and not generated, stores the
     * Cube rules choice, creates the CubeMX folders and writes the first project file from the UI
     * general attributes.
     */
    private List<String> createProjectFromScratch(final UiProject uiProject) throws IOException {

        persistentPdscPackages = new PdscPackages();
        List<String> errors = new ArrayList<>();

        LOG.info("Create Project From Scratch - START");

        AppController.getPdscRoot().getCompositePackName().setProjectStatus("FROM_SCRATCH_NOT_GENERATED");

        if (uiProject.isCubeRulesCompliant()) {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("CUBE_RULES");
        } else {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("NO_CUBE_RULES");
        }

        filesManager.createMxProjectStructure();

        // General attributes must be in the root before the root is turned into
        // persistentPdscPackages, so the first project file contains them.
        AppController.getPdscRoot().updateGeneralAttributes(uiProject.getUiGeneralAttributes());

        // project file creation
        AppController.getPdscRoot().generatePdscPackages(true, persistentPdscPackages);

        // A failed write is reported but does not end the method early; createProject then deletes
        // the folder because the list is not empty.
        if (!persistentPdscPackages.createFile(filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
        }

        LOG.info("Create Project From Scratch - END");

        return errors;
    }


    /**
     * Imports a pack in a fixed order: unzip into the original-pack folder, locate and validate
     * the pdsc, load it into the root and write the project file. It then copies the pdsc and the
     * CubeMX part. Every early return leaves a partly filled folder, which createProject deletes.
     */
    private List<String> createProjectFromPack(final UiProject uiProject) throws IOException {
        List<String> errors = new ArrayList<>();
        File packFile = uiProject.getPackFile();
        LOG.info("Create Project From Pack - START");

        AppController.getPdscRoot().getCompositePackName().setProjectStatus("FROM_PACK_NOT_GENERATED");

        File originalPackDir = new File(filesManager.getOriginalPackDir());
        if(!originalPackDir.exists())
        {
            originalPackDir.mkdirs();
        }
        /*
         * Unzip the pack
         */
        String packFilePath = packFile.getAbsolutePath();
        // The unzipper returns its own error strings, and any of them stops the import before a
        // pdsc is looked for.
        PackUnzipper packUnzipper = new PackUnzipper(packFilePath, filesManager.getOriginalPackDir());
        // Fill the errors list to be displayed by the Caller
        errors.addAll(packUnzipper.unzip());
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        /*
         * Check if pdsc file available
         */
        final String pdscPath = filesManager.checkAvailablePdsc(filesManager.getOriginalPackDir());
        // An empty path from checkAvailablePdsc stops the import with the not-found-or-several
        // message.
        if (pdscPath.isEmpty()) {
            errors.add(PDSC_NB_ERR);
            LOG.debug(errors);
            return errors;
        }

        /*
         * Check the pdsc file
         */
        errors.addAll(filesManager.checkPdsc(pdscPath));

        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        /*
         * Create composite root object
         */
        persistentPdscPackages = new PdscPackages();
        // The pdsc is read into the shared model and then pushed into the root, so the root
        // reflects the pack before anything is written.
        persistentPdscPackages.readFile(pdscPath, 0);
        AppController.getPdscRoot().populate(persistentPdscPackages);


        LOG.info("Create project file - START");
        // Regenerated from the root with true, the same mode saveProject uses for the project
        // file, so the new project file is derived from the imported pdsc.
        AppController.getPdscRoot().generatePdscPackages(true, persistentPdscPackages);

        // Here a failed write stops the import at once, unlike the from-scratch path.
        if (!persistentPdscPackages.createFile(filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            return errors;
        }
        LOG.info("Create project file - END");

        /*
         * Retrieve Cube rule compliance from the pdsc keywords
         */
        if(AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("CUBE_RULES_COMPLIANT")) {
            // Cube rules compliance comes only from the CUBE_RULES_COMPLIANT keyword; a pack
            // without it is treated as not compliant.
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("CUBE_RULES");
        }
        else {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("NO_CUBE_RULES");
        }


        // copy the pdsc file
        File pdscDestination = new File(filesManager.getPdscFileInProject());
        // REPLACE_EXISTING lets the copy overwrite a pdsc already present at the project path.
        Files.copy(new File(pdscPath).toPath(), pdscDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // cubemx folder handling
        boolean cubeMXFolderExists = true;
        // The CubeMX part is looked up first as "STM32CubeMX" and then as "CubeMX", and the path
        // of the one found is kept for the copy.
        File cubeMxPathSource = new File(filesManager.getOriginalPackDir()+ File.separator + "STM32CubeMX");
        if(!cubeMxPathSource.exists())
        {
            cubeMxPathSource = new File(filesManager.getOriginalPackDir()+ File.separator + "CubeMX");
            if(!cubeMxPathSource.exists())
            {
                cubeMXFolderExists = false;
            }
        }
        // CubeMX data is imported only when both the keyword and a folder are present. In every
        // other case the keyword is dropped and default modes are generated from the components,
        // so the keywords match the model.
        if (AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX") && cubeMXFolderExists) {
            /*
             * Copy the CubeMX folder into the project
             */
            Tools.copyFullRecursive(cubeMxPathSource, new File(filesManager.getProjectCubeMxDir()));

            /*
             * Open mx project
             */
            errors = openMxProject();
            if (!errors.isEmpty()) {
                LOG.debug(errors);
                return errors;
            }
        } else {
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
            filesManager.createMxProjectStructure();
            AppController.getPdscRoot().getPdscComponents().generateMxModes();
        }

        /*
         * Report error for incomplete project
         */
        errors = filesManager.checkFiles();

        /*
         * Create untracked file list file
         */
        filesManager.generateUntrackedFilesListFile(false);
        // The untracked list file is generated (argument false) and then read back into the root.
        AppController.getPdscRoot().getPdscUntrackedFiles().populate(filesManager.getUntrackedFilesListFile());

        /*
         * Retrieve customs used in the pack
         */
        pdscListManager.getCustomsUsedInPack();

        LOG.info("Create Project From Pack - END");
        return errors;
    }


    /**
     * Opens an existing project folder after closing the current one. Folder-structure errors stop
     * the load. Errors from the CubeMX part are returned too, but the project stays loaded and is
     * still added to the recent list.
     */
    public List<String> openProject(final String projectDirectory) throws IOException {
        List<String> errors = new ArrayList<>();
        LOG.info("## Open Project - START");

        // close the opened project (if any)
        closeProject();

        this.projectDirectory = projectDirectory;

        // init file manager
        filesManager = new FilesManager(this.projectDirectory);

        /*
         * Check if all mandatory folders are presents
         */
        errors.addAll(filesManager.checkProjectFolder());
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        /*
         * Create composite root object
         */
        persistentPdscPackages = new PdscPackages();
        // On open, the model is loaded from the project file, not from the pdsc.
        persistentPdscPackages.readFile(filesManager.getProjectFile(), 0);
        AppController.getPdscRoot().populate(persistentPdscPackages);

        AppController.getPdscRoot().getPdscUntrackedFiles().populate(filesManager.getUntrackedFilesListFile());

        // Unlike the folder check, these errors do not stop opening.
        errors.addAll(openMxProject());

        // add the project in list
        projectListManager.addProject(this.projectDirectory);

        pdscListManager.getCustomsUsedInPack();
        
        LOG.debug(errors);
        LOG.info("## Open Project - END");
        return errors;
    }


    /**
     * Loads the CubeMX mode/config part from the dot-project folder into the Mx root. Missing
     * sub-folders or a failed integrity check return early. A project without MX files gets
     * default modes generated from the components instead of an error.
     */
    private List<String> openMxProject() {

        String mxProjectParentDir = filesManager.getDotProjectDir();

        LOG.info("Populate Model (CubeMX part) - START");

        /*
         * Check if all mandatory folder and file are presents in
         * project/CubeMx folder
         */
        ArrayList<String> errors = filesManager.checkCubeMxSubFolder();
        if (!errors.isEmpty()) {
            return errors;
        }

        /*
         * Generate default modes when no MX files are available
         */
        if(!filesManager.mxFilesAvailable()) {
            AppController.getPdscRoot().getPdscComponents().generateMxModes();
            return errors;
        }

        Engine engine = getIpModeConfigManagerEngine();

        // A fresh engine with empty XML managers is used, so nothing carries over from a previous
        // project.
        if (!engine.openProject(mxProjectParentDir)) {
            errors.add(OPEN_PROJECT_ERR);
            return errors;
        }

        List<RefMode> refModesList = engine.getRefModesList();
        IPConfigFileManage ipConfigFileManage = engine.getXmlManager().getIpconfigmanager();

        // check mx file integrity (mode file)
        errors.addAll(checkMxProject(refModesList));
        // Module names and the Mx root are filled only after every mode parameter has been found
        // to have a refParameter.
        if (!errors.isEmpty()) {
            return errors;
        }

        /*
         * Populate module name object with the ref components
         */
        AppController.getPdscRoot().getModuleNames().populate(ipConfigFileManage.getRefComponentList());

        // A null mode list is reported as a pdsc reading error.
        if (refModesList != null) {
            /*
             * Populate Mx root object with Mx mode/config files
             */
            AppController.getMxRoot().populate(refModesList, ipConfigFileManage);

            /* read semaphores into memory */
            mxSemaphores.generateSemaphores(filesManager.getDotProjectDir());

            LOG.info("Populate Model (CubeMX part) - END");
            return errors;
        } else {
            errors.add(PDSC_READING_ERR);
            return errors;
        }
    }
    
    /**
     * Fraction of the detail bar for a step index: with maxStep 15, index 6 gives 0.4.
     */
    private double step(int stepId) {
        LOG.trace("Step:" + Double.valueOf(stepId) / Double.valueOf(maxStep));
        return Double.valueOf(stepId) / Double.valueOf(maxStep);
    }
    
    /**
     * Same for the overall bar: with maxOverallStep 9, index 3 gives about 0.333.
     */
    private double overallStep(int stepId) {
        LOG.trace("OverallStep:" + Double.valueOf(stepId) / Double.valueOf(maxOverallStep));
        return Double.valueOf(stepId) / Double.valueOf(maxOverallStep);
    }

    
    /**
     * Reports the current step and then advances it, so the first call after a reset shows 0.
     */
    private void updateProgressBarDetails() {
        AppController.getRootControllerHandler().updateProgressDetails(step(step++));
    }

    /**
     * Post-increment as for the detail bar. generatePack's ten calls, two of them inside
     * filesProcessing, show 0/9 through 9/9.
     */
    private void updateProgressBarAll() {
        AppController.getRootControllerHandler().updateProgressAll(overallStep(overallStep++));
    }
    
    
    /**
     * Saves the open project: writes the project file, rewrites the pdsc, regenerates the
     * untracked list and rewrites the CubeMX files in place. It needs an open project, because
     * filesManager and persistentPdscPackages are used without null checks.
     */
    public List<String> saveProject() {
        
        // Fifteen matches a full run. The five detail steps here plus the eleven in
        // generateMxProject(false), which does not reset the counter, give 0/15 up to 15/15.
        step=0;
        maxStep=15;
        
        if(saveOnly) {
            AppController.getRootControllerHandler().hideHboxBarAll();
        }
        AppController.getRootControllerHandler().updateLblBarDetails("Saving project...");
        
        List<String> errors = new ArrayList<>();
        final String pdscPath = filesManager.getPdscFileInProject();

        LOG.info("Save Project - START");
        
        updateProgressBarDetails();
        
        // Cleared on every save; generatePack sets it again only after its own save returns.
        setPackGeneration(false);
        
        updateProgressBarDetails();
        
        // create project file
        AppController.getPdscRoot().generatePdscPackages(true, persistentPdscPackages);
        // The project file is written before the pdsc because both come from
        // persistentPdscPackages. It is regenerated with true for the project file and with false
        // for the pdsc, each time just before the write.
        if (!persistentPdscPackages.createFile(filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            if (!errors.isEmpty()) {
                return errors;
            }
        }
        
        updateProgressBarDetails();

        
        // regenerate pdsc file in project dir
        filesManager.deletePdscFiles(filesManager.getDotProjectDir());
        
        // Any pdsc in the dot-project folder was deleted just before this; the pdsc is then
        // rewritten at the project pdsc path.
        AppController.getPdscRoot().generatePdscPackages(false, persistentPdscPackages);
        if (!persistentPdscPackages.createFile(pdscPath, 0)) {
            errors.add(PDSC_CREATION_ERR);
            LOG.debug(PDSC_CREATION_ERR);
            return errors;
        }
        
        updateProgressBarDetails();

        // create untracked file list file
        filesManager.generateUntrackedFilesListFile(true);

        // An IOException from the Mx part is reported as an error, as the CubeMX folder may not
        // have been updated.
        try {
            updateProgressBarDetails();
            // The argument false sends the regenerated files to the project CubeMX folder rather
            // than the pack folder.
            errors.addAll(generateMxProject(false));
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
            errors.add(MXPROJECT_GENERATION_ERR + ex.getMessage());
        }

        LOG.info("Save Project - END");
        return errors;
    }

    /**
     * Clones the open project into a new folder and makes the clone the open project; the
     * in-memory model is kept as it is, not reloaded from the copy. The target must not exist and
     * must not lie inside the current project, which would place the copy inside its own source.
     */
    public List<String> saveAsProject(final UiProject uiProject) throws IOException {

        List<String> errors = new ArrayList<>();

        // Create the project structure
        final String targetDirectory = uiProject.getProjectPath() + File.separator;
        final String projectName = uiProject.getProjectName();
        final String newProjectDirectory = targetDirectory + projectName;

        LOG.info("Clone Project - START");

        // Check if project folder existing
        File projectDir = new File(newProjectDirectory);

        if (projectDir.exists()) {
            errors.add(FOLDER_EXISTING_ERR);
            LOG.debug(FOLDER_EXISTING_ERR);
            return errors;
        }

        // The check compares whole path names, so a sibling folder whose name merely starts with
        // the current project's name (for example "Proj" and "Proj2") is accepted.
        if (Path.of(newProjectDirectory).startsWith(projectDirectory)) {
            errors.add(FOLDER_INSIDE_ORIGINAL_PROJECT_ERR);
            LOG.debug(FOLDER_INSIDE_ORIGINAL_PROJECT_ERR);
            return errors;
        }

        // Copy files
        Tools.copyFullRecursiveWoFilesDir(new File(projectDirectory), new File(newProjectDirectory));

        // The field switches only after the copy, so the copy reads from the old folder.
        projectDirectory = newProjectDirectory;

        // Reinitialize files manager
        filesManager = new FilesManager(projectDirectory);

        // add the project in list
        projectListManager.addProject(projectDirectory);

        LOG.info("Clone Project - END");

        // Clears the clone progress label once the copy is done.
        AppController.getRootControllerHandler().updateLblCloneProgress("");
        
        return errors;
    }
    
    
    
    /**
     * Runs full generation in a fixed order: global check, save, destination check, empty and
     * recreate the Files folder, set keywords, write and check the pack pdsc, update the status
     * and write the project file. It then generates the CubeMX part, fetches files, and zips only
     * if no error was collected. Errors from the CubeMX part and from file fetching do not stop
     * the later steps, but they do prevent the zip.
     */
    public List<String> generatePack(final String packFileDestination) throws IOException {

        List<String> errors = new ArrayList<>();
        String destination = projectDirectory;
        
        // Nine overall steps: eight calls here and two in filesProcessing give 0/9 to 9/9 when a
        // run completes.
        overallStep=0;
        maxOverallStep=9;
        AppController.getRootControllerHandler().showHboxBarAll();
        AppController.getRootControllerHandler().updateLblBarAll("Full Project Generation...");
        
        // Keeps the overall bar visible during the save below.
        saveOnly=false;
        
        // Read before the save, so the status transition below starts from the status the project
        // had before generation.
        String projectStatus = AppController.getPdscRoot().getCompositePackName().getProjectStatus();
        final String pdscPath = filesManager.getPdscFileInPack();

        LOG.info("## Generate Pack - START");

        /*
         * Global check before any project update or generation
         */
        errors.addAll(AppController.getPdscRoot().globalCheck());
        if (!errors.isEmpty()) {
            return errors;
        }

        updateProgressBarAll();
        // A failed save stops the generation.
        errors.addAll(saveProject());
        if (!errors.isEmpty()) {
            return errors;
        }
        
        updateProgressBarAll();
        
        // Set after the save, because saveProject clears it.
        setPackGeneration(true);
        
        // When the destination folder does not exist, generation stops before the "Files" folder
        // is touched; an empty destination writes the pack to the project folder.
        if(!packFileDestination.isEmpty()) {
            if (new File(packFileDestination).exists()) {
                destination = packFileDestination;
            } else {
                errors.add(FOLDER_PACK_DESTINATION_ERR);
                LOG.debug(FOLDER_PACK_DESTINATION_ERR);
                return errors;
            }
        }

        /*
         * Empty "Files" folder
         */
        LOG.info("Clean File directory - START");
        
        AppController.getRootControllerHandler().updateLblBarDetails("Cleaning...");
        AppController.getRootControllerHandler().updateProgressDetails(0.5);
        updateProgressBarAll();
        
        File fileDir = new File(filesManager.getFilesDir());
        if (fileDir.exists()) {
            Tools.deleteFullRecursive(fileDir.toPath());
        }
        // Checked again after deletion. If anything is left, generation stops and asks for a
        // manual delete, so leftover files are not packed with new ones.
        if (fileDir.exists()) {
            errors.add(FILES_FOLDER_DELETE_ERR1 + fileDir.getAbsolutePath());
            errors.add(FILES_FOLDER_DELETE_ERR2);
            return errors;
        }
        LOG.info("Clean File directory - END");

        // Recreated empty, so the fetch step has a target folder.
        fileDir.mkdirs();
        
        boolean emptyMxProject;
        // The IMPLEMENTED_WITH_STM32CUBEMX keyword follows the Mx root: it is removed when the
        // root is empty and added otherwise. The same flag skips the CubeMX step and is passed to
        // the zipper.
        if (AppController.getMxRoot().isEmpty()) {
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
            emptyMxProject = true;
        } else {
                  AppController.getPdscRoot().getPdscKeywords().addKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
                  emptyMxProject = false;
        }

        // CUBE_RULES_COMPLIANT likewise follows the project's compliance setting.
        if (AppController.getPdscRoot().getCompositePackName().isCubeRulesCompliant()) {
            AppController.getPdscRoot().getPdscKeywords().addKeyword("CUBE_RULES_COMPLIANT");
        } else {
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("CUBE_RULES_COMPLIANT");
        }

        /*
         * Generate pdsc file
         */
        LOG.info("Generate pdsc file - START");
        
        AppController.getRootControllerHandler().updateLblBarDetails("Generating PDSC...");
        AppController.getRootControllerHandler().updateProgressDetails(0.5);
        updateProgressBarAll();

        // Keywords are set above, before this point, so they appear in the pack pdsc.
        AppController.getPdscRoot().generatePdscPackages(false, persistentPdscPackages);
        if (!persistentPdscPackages.createFile(pdscPath, 0)) {
            errors.add(PDSC_CREATION_ERR);
            LOG.debug(PDSC_CREATION_ERR);
            return errors;
        }

        // The freshly written pdsc is validated with the same check used on import.
        errors.addAll(filesManager.checkPdsc(pdscPath));
        if (!errors.isEmpty()) {
            return errors;
        }
        LOG.info("Generate pdsc file - END");

        /*
         * update project status
         */
        if (projectStatus.equals("FROM_SCRATCH_NOT_GENERATED")) {
            // Only the two not-generated states change; any other status stays as it is.
            projectStatus = "FROM_SCRATCH_GENERATED";
        } else if (projectStatus.equals("FROM_PACK_NOT_GENERATED")) {
            projectStatus = "FROM_PACK_GENERATED";
        }
        // Written into the root before the project file below, so the saved project file records
        // the new status.
        AppController.getPdscRoot().getCompositePackName().setProjectStatus(projectStatus);

        /*
         * Generate project file
         */
        LOG.info("Generate project file - START");
        
        AppController.getRootControllerHandler().updateLblBarDetails("Generating project file...");
        AppController.getRootControllerHandler().updateProgressDetails(0.5);
        updateProgressBarAll();
        
        AppController.getPdscRoot().generatePdscPackages(true, persistentPdscPackages);

        if (!persistentPdscPackages.createFile(filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            return errors;
        }
        LOG.info("Generate project file - END");

        // Skipped for an empty Mx root, whose keyword was removed above.
        if (!emptyMxProject) {
            errors.addAll(generateMxProject(true));
        }

        updateProgressBarAll();
        LOG.info("Fetch all files - START");
        // Fetch errors are collected, and generation continues to the zip check.
        errors.addAll(filesProcessing());

        updateProgressBarAll();
        LOG.info("Fetch all files - END");



        // The pack is zipped only when no step added an error.
        if (errors.isEmpty()) {
            /*
             * Create the pack
             */
            String currentReleaseVersion = AppController.getPdscRoot().getPdscReleases().getCurrentRelease().getVersion();
            File packDir = new File(projectDirectory + File.separator + "Files");
            // The pack name is vendor.name.version.pack: vendor "V", name "Pack" and current
            // release "1.2.0" give "V.Pack.1.2.0.pack" in the destination folder.
            String packFile = destination + File.separator + AppController.getPdscRoot().getPackVendor() + "." + AppController.getPdscRoot().getCompositePackName().getPackName() + "."
                    + currentReleaseVersion + ".pack";
            PackZipper packZipper = new PackZipper();

            packZipper.createPackFile(packDir, packFile, emptyMxProject);
        }
        
        LOG.info("## Generate Pack - END");
        
        updateProgressBarAll();

        return errors;
    }

    /**
     * Regenerates the CubeMX mode/config files from the Mx root in a temporary copy of the project
     * CubeMX folder. The result is then copied to the pack CubeMX folder (generatePack true) or
     * back over the project CubeMX folder (false). Working on a copy leaves the project folder
     * untouched if generation ends before the final copy.
     */
    private List<String> generateMxProject(final boolean generatePack) throws IOException {

        List<String> errors = new ArrayList<>();

        LOG.info("Generate MX Project Part - START");
        
        // Only a pack run resets the detail bar to ten steps; a save keeps counting on from
        // saveProject's steps.
        if(generatePack) {
            step=0;
            maxStep=10;
            AppController.getRootControllerHandler().updateLblBarDetails("Generating STM32CubeMx Project...");
        }

        // With no Mx data, the MX files in the project CubeMX folder are deleted and nothing is
        // generated, even during a pack run.
        if (AppController.getMxRoot().isEmpty()) {
            filesManager.deleteMxFiles(filesManager.getProjectCubeMxDir());
            return errors;
        }
        
        updateProgressBarDetails();

        errors = filesManager.checkCubeMxSubFolder();
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        updateProgressBarDetails();
        // The refParameter lists are rebuilt and checked here; errors return before the temporary
        // folder is created.
        errors = AppController.getMxRoot().generateAndCheckRefParametersLists();
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        updateProgressBarDetails();
        /*
         * Copy CubeMx folder to a temporary folder
         */

        Path path = Files.createTempDirectory("tmpPackConfigurator");
        // The temporary folder gets a unique name in the platform temp location and is removed at
        // both normal exits below.
        final String temporaryDirectory = path.toString();

        LOG.debug("Copy CubeMX folder to " + temporaryDirectory);

        File projectCubeMxDirectory = new File(filesManager.getProjectCubeMxDir());
        File packCubeMxDirectory = new File(filesManager.getPackCubeMxDir());

        Tools.copyFullRecursive(projectCubeMxDirectory, new File(temporaryDirectory + File.separator +"STM32CubeMX"));

        File pdscFile = new File(filesManager.getPdscFileInProject());
        Files.copy(pdscFile.toPath(), new File(temporaryDirectory+ File.separator + pdscFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

        // MX files are deleted from the temporary copy only, not from the project, before
        // regeneration.
        filesManager.deleteMxFiles(temporaryDirectory + File.separator +"STM32CubeMX");

        updateProgressBarDetails();

        // An empty project file path skips generation; the temporary folder is then deleted and a
        // project file reading error is returned.
        if (!filesManager.getProjectFile().equals("")) {

            /*
             * Retrieving data from uiRoots
             */
            List<RefMode> refModesList = AppController.getMxRoot().generateRefModesList();
            List<RefBspComponent> refBspComponentList = AppController.getMxRoot().generateRefBspComponentList();
            Map<Component, String> moduleNameMap = AppController.getPdscRoot().getModuleNames().getModulesNameMap();

            /*
             * Creation of reference model manager
             */
            Engine engine = getIpModeConfigManagerEngine();
            // A fresh engine and XML manager are built for each run and pointed at the project
            // pdsc.
            XmlManager xmlManager = engine.getXmlManager();
            // set project.pdsc path
            xmlManager.setPath(filesManager.getPdscFileInProject(), XmlManager.PDSC);

            // update Code Template List
            xmlManager.getIpconfigmanager().setCodeTemplateList(filesManager.getCodeTemplateList());

            PdscPackages pdscPackages = xmlManager.getPdscPackages();

            engine.generateModeConfigFiles(temporaryDirectory);

            // Header name shared by all default config files: vendor "V" and pack "Pack" give
            // "V.Pack_conf.h".
            final String fileName = pdscPackages.getPackVendor() + "." + pdscPackages.getPackName() + "_conf.h";

            // Reused per mode: it is reset to all of the mode's parameters, then reduced to those
            // that no config file argument refers to.
            List<Parameter> parametersForDefaultList = new ArrayList<>();


            updateProgressBarDetails();

            /*
             * Populate ipConfigFileConfig object from data
             */
            for (RefMode refMode : refModesList) {

                List<Parameter> parametersList = refMode.getParameters();
                parametersForDefaultList.clear();
                parametersForDefaultList.addAll(parametersList);

                for (RefMode.ConfigForMode configForMode : refMode.getConfigForModeList()) {
                    // add RefConfigFiles
                    // add RefConfig
                    RefConfig refConfig = xmlManager.getIpconfigmanager().getRefConfig(configForMode.getName());
                    // Configs unknown to the XML manager are skipped, so their arguments do not
                    // remove parameters from the default list.
                    if (refConfig != null) {
                        List<RefConfigFile> refConfigFilesList = AppController.getMxRoot().generateRefConfigFilesList(refConfig.getName());
                        for (RefConfigFile refConfigFile : refConfigFilesList) {
                            xmlManager.addTemplate(refConfig.getName(), refConfigFile);
                            for (Argument argument : refConfigFile.getArguments()) {
                                for (Parameter parameter : parametersList) {
                                    if (argument.getName().equals(parameter.getName())) {
                                        // Arguments and parameters match by name; the first match
                                        // is removed and the search for that argument ends. For
                                        // example, parameters A, B and C with one config file
                                        // argument A leave B and C for the default file.
                                        parametersForDefaultList.remove(parameter);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Leftover parameters get a generated config file named after the mode.
                if (!parametersForDefaultList.isEmpty()) {
                    xmlManager.addTemplate(refMode.getName(), getDefaultRefConfigFile(refMode.getName(), fileName, parametersForDefaultList));
                }
            }

            updateProgressBarDetails();


            /*
             * Define edition
             */
            for (RefMode refMode : refModesList) {
                for (RefMode.ConfigForMode configForMode : refMode.getConfigForModeList()) {
                    RefConfig refConfig = xmlManager.getIpconfigmanager().getRefConfig(configForMode.getName());
                    if (refConfig != null) {
                        // Each known config of a mode receives all defines of the Mx mode found
                        // under that mode name, so a mode with two configs adds them to both.
                        for (MxDefine mxDefine : AppController.getMxRoot().getMxModeRealName(refMode.getName()).getMxDefinesList()) {
                            refConfig.addDefines(mxDefine.generateDefines());
                        }
                    }
                }
            }

            updateProgressBarDetails();


            /*
            * Add refParameters
            */
            for (Map.Entry<String, List<RefParameter>> refParamListEntry : AppController.getMxRoot().getRefParameterListsMap().entrySet()) {
                // All refParameter lists rebuilt by generateAndCheckRefParametersLists above are
                // added, whatever their map key.
                for (RefParameter refParameter : refParamListEntry.getValue()) {
                    xmlManager.addRefParameter(refParameter);
                }
            }

            /*
            * Add parameters and BspDependency
            */
            for (RefMode refMode : refModesList) {
                // Parameters and BSP dependencies are attached by mode name.
                for (Parameter parameter : refMode.getParameters()) {
                    xmlManager.addParameter(refMode.getName(), parameter);
                }
                for (BspDependency bspDependency : refMode.getBspDependencyList()) {
                    xmlManager.addBspDependency(refMode.getName(), bspDependency);
                }
            }

            updateProgressBarDetails();

            /*
            * Set refBspComponent list
            */
            xmlManager.setRefBspComponentList(refBspComponentList);

            updateProgressBarDetails();
            /*
             * Set Module Name
             */
            for (Map.Entry<Component, String> entry : moduleNameMap.entrySet()) {
                // Each component with a module name is matched to the first ref component with the
                // same class, group and version. The inner loop stops at that match whether or not
                // a sub-component is found.
                Component component = entry.getKey();
                for (RefComponent refComponent : xmlManager.getIpconfigmanager().getRefComponentList()) {
                    if (!isRefCompMatching(component, refComponent)) {
                        continue;
                    }
                    // The variant key is "true" for a component without a variant. Otherwise it is
                    // the variant repeated around a colon, so "Ext" gives "Ext:Ext", and it is
                    // normalized before the lookup.
                    String generatedVariant = "true";
                    if (!component.getCVariant().isEmpty()) {
                        generatedVariant = component.getCVariant() + ":" + component.getCVariant();
                    }
                    int subComponentIndex = refComponent.indexOfSubComponent(component.getCSub(), MxPackages.normalizePdscString(generatedVariant));
                    // A negative index means no sub-component matched, and no module name is set.
                    if (subComponentIndex >= 0) {
                        refComponent.getSubComponent(subComponentIndex).setModuleName(entry.getValue());
                    }

                    break;
                }
            }

            updateProgressBarDetails();

            /*
             * Save xml files
             */
            xmlManager.save();

            updateProgressBarDetails();

            /*
             * Copy temp directory in pack folder
             */
            File destination;
            // A pack run writes to the pack CubeMX folder and leaves the project folder as it was.
            // A save first deletes the project MX files and then copies the regenerated ones over.
            if (generatePack) {
                destination = packCubeMxDirectory;
            } else {
                destination = projectCubeMxDirectory;
                filesManager.deleteMxFiles(projectCubeMxDirectory.getAbsolutePath());

            }

            LOG.debug("Update CubeMX folder from " + temporaryDirectory);
            Tools.copyFullRecursive(new File(temporaryDirectory + File.separator+ "STM32CubeMX"), destination);

            LOG.debug("Delete temporary folder " + temporaryDirectory);
            // The temporary folder is removed only after the copy, at this exit and at the
            // empty-project-file exit.
            Tools.deleteFullRecursive(path);

            LOG.info("Generate MX Project Part - END");

            return errors;
        }
        Tools.deleteFullRecursive(path);
        errors.add(PROJECTFILE_READING_ERR);
        LOG.debug(PROJECTFILE_READING_ERR);
        return errors;
    }


    /**
     * Builds a config file entry for parameters that no config file uses. It is named
     * "<mode>_conf", rendered from default_conf.ftl into the given header with kind "header",
     * marked added and conditioned on "all". Each parameter becomes a "simple" argument whose name
     * doubles as its comment.
     */
    public RefConfigFile getDefaultRefConfigFile(final String refModeName, final String fileName, final List<Parameter> parametersList) {
        final RefConfigFile defaultRefConfigFile = new RefConfigFile(refModeName + "_conf", "default_conf.ftl", fileName, "header", new ArrayList<Argument>());
        defaultRefConfigFile.setAdded(true);
        defaultRefConfigFile.getFile().setCondition("all");

        for (Parameter parameter : parametersList) {
            final Argument argument = new Argument();
            argument.setName(parameter.getName());
            argument.setComment(parameter.getName());
            argument.setGenericType("simple");
            defaultRefConfigFile.addArgument(argument);
        }

        return defaultRefConfigFile;
    }

    /**
     * A component matches when its normalized class, group and version equal the ref component's.
     * With a parent bundle the expected class is bundle + "Cc" + class, so bundle "Board" and
     * class "Device" give "BoardCcDevice".
     */
    private boolean isRefCompMatching(final Component component, final RefComponent refComponent) {
        final String cBundle = MxPackages.normalizePdscString(component.getParentBundleName());
        final String cClass = MxPackages.normalizePdscString(component.getCClass());
        final String cGroup = MxPackages.normalizePdscString(component.getCGroup());
        final String cVersion = MxPackages.normalizePdscString(component.getCVersion());
        final String refCClass;
        if (!cBundle.isEmpty()) {
            refCClass = cBundle + "Cc" + cClass;
        } else {
            refCClass = cClass;
        }
        return (refComponent.getCclass().equals(refCClass)) && (refComponent.getCgroup().equals(cGroup)) && (refComponent.getCversion().equals(cVersion));
    }


    /***************************************************************************
     * Close the project, reset the CubeMx part and create default settings
     **************************************************************************/
    public void closeProject() {
        // Views are hidden first, then every shared root is reset, the Mx parts before the pdsc
        // root.
        AppController.getRootControllerHandler().hideViewsButtons();

        AppController.getMxRoot().closeProject();
        AppController.getMxTabsParameter().closeProject();
        AppController.getMxTabsPlatformSetting().closeProject();
        AppController.getMxConditions().closeProject();
        AppController.getPdscRoot().closeProject();

        mxSemaphores.closeProject();

        pdscListManager.closeProject();

        /* Mark as saved as nothing to save */
        AppController.setProjectNotSaved(false);

        // Once these are null, any later save or generation needs a project to be opened or
        // created first.
        persistentPdscPackages = null;
        filesManager = null;
        AppController.getPdscRoot().getCompositePackName().setProjectStatus("NO_STATUS");


        // Create default parameter item + default condition item
        createMxDefaultSettings();
    }


    /**
     * Adds the Never and Always conditions and the parameter and platform tabs with their first
     * groups. closeProject calls it after all resets, so every new or opened project starts from
     * these defaults.
     */
    private void createMxDefaultSettings() {
        AppController.getMxConditions().addCondition("Never", "NEVER_CONDITION");
        AppController.getMxConditions().addCondition("Always", "ALWAYS_CONDITION");
        AppController.getMxTabsParameter().addTab("Parameter Settings");
        AppController.getMxTabsParameter().addGroup(AppController.getMxTabsParameter().getMxTab("Parameter Settings"), "Basic Parameters");
        AppController.getMxTabsPlatformSetting().addTab("Platform Settings");
        AppController.getMxTabsPlatformSetting().addGroup(AppController.getMxTabsPlatformSetting().addTab("Platform Settings"), "BSP");
    }


    /**
     * Read from the persistent list on each call.
     */
    public List<String> getProjectsList() {
        return projectListManager.readProjectsList();
    }


    public void removeProjectFromList(final String projectDirectory) {
        projectListManager.removeProjectFromList(projectDirectory);
    }

    public void clearProjectList() {
        projectListManager.clearProjectsList();
    }

    public boolean isCubeRulesCompliant() {
        return AppController.getPdscRoot().getCompositePackName().isCubeRulesCompliant();
    }

    /**
     * Semaphores loaded by openMxProject for the current project.
     */
    public Map<String, Semaphore> getSemaphores() {
        return mxSemaphores.getSemaphores();
    }

    /**
     * Builds a new engine over fresh pdsc, config and mode managers on each call, so openMxProject
     * and generateMxProject never share XML state.
     */
    private Engine getIpModeConfigManagerEngine() {
        PdscPackages pdscPackages = new PdscPackages();
        IPConfigFileManage ipConfigFileManage = new IPConfigFileManage();
        IPModeFileManage ipModeFileManage = new IPModeFileManage();

        return new Engine(new ImpXmlManager(ipModeFileManage, ipConfigFileManage, pdscPackages));
    }

    /**
     * Null while no project is open.
     */
    public FilesManager getFilesManager() {
        return filesManager;
    }

    public MxSemaphores getMxSemaphores() {
        return mxSemaphores;
    }

    /***************************************************************************
     * fetch global and untracked files
     * 
     * @throws IOException
     **************************************************************************/
    private List<String> filesProcessing() throws IOException {
        // Fetches every tracked file, then every untracked file, into the pack; errors are
        // collected and fetching goes on.
        List<String> errors = new ArrayList<>();

        List<String> fileNamesList = new ArrayList<>();
        Set<String> set = new HashSet<>();

        // catch all file names (to remove duplicated)
        List<LibraryFile> pdscFilesList = AppController.getPdscRoot().getTrackedFilesList();
        for (LibraryFile file : pdscFilesList) {
            fileNamesList.add(file.getName());
        }
        // remove duplicated
        set.addAll(fileNamesList);
        // Passing through a HashSet drops duplicate names but also loses the original order, so
        // files are fetched in set order.
        fileNamesList.clear();
        fileNamesList.addAll(set);
        set.clear();

        // fetch files
        int nbFiles = fileNamesList.size();
        int fileNumber = 1;
        String error = "";
        
        AppController.getRootControllerHandler().updateLblBarDetails("Fetching pack files...");
        for (String fileName : fileNamesList) {
            // Tracked names have the form source::target; only the text before the first "::" and
            // between the first and second "::" is used. Names without "::" are logged and
            // skipped.
            if (fileName.contains("::")) {
                // Paths inside a .git folder, with either separator, are skipped; the counter
                // still advances, so the fraction stays based on the full count.
                if (fileName.contains("/.git/") || fileName.contains("\\.git\\")) {
                    // skip .git content
                } else {
                    error = filesManager.fetchFile(fileName.split("::")[0], fileName.split("::")[1]);
                    // Progress is fileNumber/nbFiles, so the third of four files shows 0.75.
                    AppController.getRootControllerHandler().updateProgressDetails(Double.valueOf(fileNumber) / Double.valueOf(nbFiles));
                    if (!error.equals("")) {
                        LOG.debug(error);
                        errors.add(error);
                    }
                }
            } else {
                LOG.error("File name format does not match with source::target :" + fileName);
            }
            fileNumber++;
        }
        
        // These two overall updates are part of generatePack's ten.
        updateProgressBarAll();

        // fetch untracked files
        ArrayList<UiPackFile> untrackedFilesList = AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList();
        nbFiles = untrackedFilesList.size();
        fileNumber = 1;

        AppController.getRootControllerHandler().updateLblBarDetails("Fetching untracked files...");
        updateProgressBarAll();
        
        // Untracked entries already carry separate source and destination names.
        for (UiPackFile untrackedFile : untrackedFilesList) {
            if (untrackedFile.getSourceName().contains("/.git/") || untrackedFile.getSourceName().contains("\\.git\\")) {
                // skip .git content
            } else {
                error = filesManager.fetchFile(untrackedFile.getSourceName(), untrackedFile.getDestinationName());
                AppController.getRootControllerHandler().updateProgressDetails(Double.valueOf(fileNumber) / Double.valueOf(nbFiles));
                if (!error.equals("")) {
                    LOG.debug(error);
                    errors.add(error);
                }
            }
            fileNumber++;
        }
        return errors;
    }


    /***************************************************************************
     * Check that each mode parameter has a refParameter.
     **************************************************************************/
    public List<String> checkMxProject(final List<RefMode> refModesList) {
        // Each missing parameter name is reported once even if several modes share it, and the
        // heading is added only when at least one is missing. An empty list means every parameter
        // has a refParameter.
        List<String> errors = new ArrayList<>();
        List<String> errorsList = new ArrayList<>();

        for (RefMode refMode : refModesList) {
            for (Parameter parameter : refMode.getParameters()) {
                if (parameter.getRefParameterList().isEmpty()) {
                    final String error = REFPARAMETER_MISSING_ERR1 + parameter.getName() + REFPARAMETER_MISSING_ERR2;
                    if (!errorsList.contains(error)) {
                        errorsList.add(error);
                    }
                }
            }
        }

        if (!errorsList.isEmpty()) {
            errors.add(MXPROJECT_OPENING_ERR);
            errors.addAll(errorsList);
        }

        return errors;
    }

    public PdscListManager getPdscListManager() {
        return pdscListManager;
    }


    /***************************************************************************
     * Update the general attributes form.
     * 
     * @param uiGeneralAttributes
     **************************************************************************/
    public List<String> updateGeneralAttributes(final UiGeneralAttributes uiGeneralAttributes) {
        List<String> errors = new ArrayList<>();
        // The errors come only from the root's own update of the attributes.
        errors.addAll(AppController.getPdscRoot().updateGeneralAttributes(uiGeneralAttributes));
        return errors;
    }


    public String getProjectDirectory() {
        return projectDirectory;
    }

    /**
     * Needs an open project, because the files manager is null after closeProject.
     */
    public String getTemplateDirectory() {
        return getFilesManager().getTemplatesDir();
    }

    /**
     * Also needs an open project, for the same reason.
     */
    public List<String> getTemplatesList() {
        return getFilesManager().getTemplatesList();
    }
    

    public boolean isPackGeneration() {
        return packGeneration;
    }
    
    /**
     * Set by saveProject (false) and by generatePack (true).
     */
    public void setPackGeneration(boolean packGeneration) {
        this.packGeneration = packGeneration;
    }
    
    /**
     * Read only by saveProject; generatePack resets it to false.
     */
    public void setSaveOnly(boolean saveOnly) {
        this.saveOnly = saveOnly;
    }
}
