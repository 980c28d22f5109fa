package DorteVo;

import Utility.Functions;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * <b>Scanner for STMCUBE.</b>
 * extends Scanner
 */
public class StandardCubeScanner extends Scanner {

    /**
     * Scans the given directory recursively for STM32Cube projects.
     *
     * @param directoryName : the path to scan
     * @param projects :	the vector of STM32Cube projects detected
     * @throws java.io.IOException
     */
    @Override
    public void scan(String directoryName, Vector<Project> projects) throws IOException {
        // Recursion happens only for sub-directories that are not toolchain folders, Src or Inc,
        // so each level builds its own Project and adds it to the same shared projects vector.
        File directory = new File(directoryName);
        File[] fList = directory.listFiles();
        Vector<String> paths = new Vector<>();
        File filepath = null;
        // One Project collects every toolchain and .ioc match found directly in this directory; it
        // is added only if at least one getter put something into paths.
        Project project = new Project();
        if (fList != null) {
            for (File file : fList) {
                // Tracks the last listed entry so its parent, which is this directory, becomes the
                // project path once the loop has finished.
                filepath = file;
                // Directories that cannot be written to are neither inspected nor recursed into.
                if (file.isDirectory() && Files.isWritable(Paths.get(file.getPath()))) {
                    boolean toolchaindirfound = false;
                    if (file.getName().equals("EWARM")) {
                        toolchaindirfound = true;
                        getEWARMProject(file, paths, project);
                    } else if (file.getName().equals("MDK-ARM")) {
                        toolchaindirfound = true;
                        getMDKARMProject(file, paths, project);
                    } else if (file.getName().equals("TrueSTUDIO")) {
                        toolchaindirfound = true;
                        getTrueSTUDIOProject(file, paths, project);
                    } else if (file.getName().equals("STM32CubeIDE")) {
                        toolchaindirfound = true;
                        getCubeIDEProject(file, paths, project);
                    } else if (file.getName().equals("SW4STM32")) {
                        toolchaindirfound = true;
                        getSW4STM32Project(file, paths, project);
                    } else if (file.getName().toUpperCase().equals("MAKEFILE")) {
                        toolchaindirfound = true;
                        getMakefileProject(file, paths, project);
                    } else if (!file.getName().equals("Src") && !file.getName().equals("Inc")) {
                        scan(file.getAbsolutePath(), projects);
                    }
                    // A pdsc file is looked up beside the toolchain folder, in the project root,
                    // not inside the toolchain folder itself.
                    if (toolchaindirfound == true) {
                        // Get the parent directory of the toolchain directry detected
                        File dir = new File(file.getParent());
                        // Create a FileFilter
                        FileFilter fileFilter = new WildcardFileFilter("*.pdsc");
                        // Get the files in directory
                        File[] files = dir.listFiles(fileFilter);
                        // When several .pdsc files match, only the first returned by listFiles is
                        // used, and that order is not defined.
                        if (files.length > 0) {
                            project.setPdscFile(files[0].getAbsolutePath());
                        }
                    }
                } else if (file.isFile() && Functions.getExtension(file.toString()).equals(".ioc")) {
                    getMxProject(file, paths, project);
                    // The flag is only ever raised here; this scan never clears it.
                    if (!isMxProjectExist()) {
                        setMxProjectExist(true);
                    }
                } else if (file.isFile() && file.getName().equals("Makefile")
                        && file.getPath().toUpperCase().contains(File.separator + "PROJECTS" + File.separator)) {
                    getMakefileProject(file, paths, project);
                }
            }
        }
        // An empty paths list means no toolchain or .ioc getter matched here, so no project is
        // recorded for this directory.
        if (filepath != null && !paths.isEmpty()) {
            project.setProjectPath(filepath.getParent());
            project.setDisplayedName(project.getProjectPath(), "cube");
            projects.addElement(project);
        }
    }
    /*
       This function is used to find pdsc projects of the BSP, CMSIS, HAL, Middlewares and Utilities components.
     */

    /**
     *
     * @param directoryName
     * @param projects
     * @throws java.io.IOException
     */
    @Override
    public void scanPDSC(String directoryName, Vector<Project> projects) throws IOException {
        File directory = new File(directoryName);
        // The result folder is cleared before every searchDirectory call so a stale match from an
        // earlier search is not reused.
        setResultFolder("");
        searchDirectory(directory, "Drivers");
        if (!getResultFolder().equals("")) {
            File file = new File(getResultFolder());
            File[] drivers = file.listFiles();
            // Every child of Drivers is tested against BSP, CMSIS and any name containing HAL, so
            // a folder can match only the first branch that applies.
            for (File driver : drivers) {
                //Find the BSP Component folder that contains the board support
                if (driver.getName().toUpperCase().equals("BSP")) {
                    setBspComponentPath(driver.toString());

                    // The result list is replaced before each searchFile so matches from another
                    // component do not leak in.
                    setResult(new ArrayList<>());

                    searchFile(driver, "release_notes.html");
                    for (String matched : getResult()) {
                        // Drops the trailing 19 characters, which is the length of a path
                        // separator plus "release_notes.html", leaving the folder that holds the
                        // notes.
                        matched = matched.substring(0, matched.length() - 19);
                        System.out.println("Found : " + matched);
                        Project proj = new Project();
                        proj.setpdsccomponentpath(driver.toString());
                        proj.setProjectPath(matched);
                        proj.setProject_type(Project.ProjectType.BSP);
                        //Adding the PDSC project file to the list
                        File dir = new File(matched);
                        //Get all files from a directory.
                        File[] fList = dir.listFiles();
                        // If several .pdsc files sit in one folder, the last one listed wins.
                        for (File f : fList) {
                            if (f.isFile() && Functions.getExtension(f.toString()).equals(".pdsc")) {
                                proj.setPdscFile(f.getAbsolutePath());
                            }
                        }
                        proj.setDisplayedName(proj.getProjectPath(), "pdsc");
                        projects.addElement(proj);
                    }
                } //find the CMSIS component Folder that contains core files of cortex m 
                //and Device Specific Files (Device Family Pack).
                else if (driver.getName().toUpperCase().equals("CMSIS")) {
                    setResult(new ArrayList<>());
                    searchFile(driver, "release_notes.html");
                    //the component path is two levels above the first release notes found

                    if (!getResult().isEmpty()) {
                        // Only the first match fixes the component path; later release notes still
                        // become projects but do not change it.
                        setCmsisComponentPath(new File(getResult().get(0)).getParentFile().getParent());
                    }
                    for (String matched : getResult()) {
                        matched = matched.substring(0, matched.length() - 19);
                        System.out.println("Found : " + matched);
                        Project proj = new Project();
                        proj.setpdsccomponentpath(driver.toString());
                        proj.setProjectPath(matched);
                        proj.setProject_type(Project.ProjectType.CMSIS_Device);
                        //Adding the PDSC project file to the list
                        File dir = new File(matched);
                        //Get all files from a directory.
                        File[] fList = dir.listFiles();
                        for (File f : fList) {
                            if (f.isFile() && Functions.getExtension(f.toString()).equals(".pdsc")) {
                                proj.setPdscFile(f.getAbsolutePath());
                            }
                        }
                        proj.setDisplayedName(proj.getProjectPath(), "pdsc");
                        projects.addElement(proj);
                    }
                } //find the HAL component folder that contains the HAL drivers.
                else if (driver.getName().toUpperCase().contains("HAL")) {
                    setResult(new ArrayList<>());
                    searchFile(driver, "release_notes.html");
                    //the component path is two levels above the first release notes found
                    if (!getResult().isEmpty()) {
                        setHalComponentPath(new File(getResult().get(0)).getParentFile().getParent());
                    }
                    for (String matched : getResult()) {
                        matched = matched.substring(0, matched.length() - 19);
                        System.out.println("Found : " + matched);
                        Project proj = new Project();
                        proj.setpdsccomponentpath(driver.toString());
                        proj.setProjectPath(matched);
                        proj.setProject_type(Project.ProjectType.HAL);
                        //Adding the PDSC project file to the list
                        File dir = new File(matched);
                        //Get all files from a directory.
                        File[] fList = dir.listFiles();
                        for (File f : fList) {
                            if (f.isFile() && Functions.getExtension(f.toString()).equals(".pdsc")) {
                                proj.setPdscFile(f.getAbsolutePath());
                            }
                        }
                        proj.setDisplayedName(proj.getProjectPath(), "pdsc");
                        projects.addElement(proj);
                    }
                }
            }
        }
        //find Middlewares path.
        setResultFolder("");
        // Searched in lower case, unlike "Drivers" above.
        searchDirectory(directory, "middlewares");

        if (!getResultFolder().equals("")) {
            setMwComponentPath(getResultFolder());
            File file = new File(getResultFolder());
            setResult(new ArrayList<>());
            searchFile(file, "release_notes.html");
            for (String matched : getResult()) {
                matched = matched.substring(0, matched.length() - 19);
                System.out.println("Found : " + matched);
                Project proj = new Project();
                // Here the component path is the Middlewares folder itself, because there is no
                // per-driver level.
                proj.setpdsccomponentpath(file.toString());
                proj.setProjectPath(matched);
                proj.setProject_type(Project.ProjectType.Middlewares);
                //Adding the PDSC project file to the list
                File dir = new File(matched);
                //Get all files from a directory.
                File[] fList = dir.listFiles();
                for (File f : fList) {
                    if (f.isFile() && Functions.getExtension(f.toString()).equals(".pdsc")) {
                        proj.setPdscFile(f.getAbsolutePath());
                    }
                }
                proj.setDisplayedName(proj.getProjectPath(), "pdsc");
                projects.addElement(proj);
            }
        }
        //find Utilities path.
        setResultFolder("");
        searchDirectory(directory, "utilities");
        if (!getResultFolder().equals("")) {
            setUtilitiesComponentPath(getResultFolder());
            File file = new File(getResultFolder());
            setResult(new ArrayList<>());
            searchFile(file, "release_notes.html");
            for (String matched : getResult()) {
                matched = matched.substring(0, matched.length() - 19);
                System.out.println("Found : " + matched);
                Project proj = new Project();
                proj.setpdsccomponentpath(file.toString());
                proj.setProjectPath(matched);
                // The enum constant keeps the spelling used by Project.
                proj.setProject_type(Project.ProjectType.Utilties);
                //Adding the PDSC project file to the list
                File dir = new File(matched);
                //Get all files from a directory.
                File[] fList = dir.listFiles();
                for (File f : fList) {
                    if (f.isFile() && Functions.getExtension(f.toString()).equals(".pdsc")) {
                        proj.setPdscFile(f.getAbsolutePath());
                    }
                }
                proj.setDisplayedName(proj.getProjectPath(), "pdsc");
                projects.addElement(proj);
            }
        }

        // Lists every project in the vector, including any the caller had already added before
        // this call.
        for (Project proj : projects) {
            System.out.println("PDSC Project in Scanner are:" + proj.getProjectPath());
        }
    }
}
