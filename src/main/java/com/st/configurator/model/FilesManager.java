/*
 * Builds the paths inside one project folder, creates its folders, and lists, checks, copies and
 * deletes files there, including the untracked files list. Every path is projectDir joined with
 * File.separator. The pdsc file names come from the vendor and pack name that the shared PdscRoot
 * in AppController holds at call time, so they follow that model. The check methods return a list
 * of error messages, empty when all is fine. Listing, creation and deletion failures are logged
 * and skipped.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Names and checks the files of one project folder:
 * <pre>
 * projectDir/pack.project               the project file (pdsc plus the project's status)
 * projectDir/.project/Vendor.Name.pdsc  the working pdsc
 * projectDir/.project/STM32CubeMX/      the IP mode / config files, templates/ with the *.ftl
 * projectDir/.project/untracked.list    the untracked files, one "source::target" a line
 * projectDir/OriginalPack/              the unzipped pack the project was created from
 * projectDir/Files/                     where the pack is assembled
 * </pre>
 */
public class FilesManager {

    /**
     * Receives the IO errors that methods here log instead of throwing.
     */
    static final Logger LOG = LogManager.getLogger(FilesManager.class.getName());

    private static final String PROJECT_FILE = "pack.project";
    private static final String DOT_PROJECT_DIR = ".project";
    private static final String ORIGINAL_PACK_DIR = "OriginalPack";
    private static final String FILES_DIR = "Files";
    private static final String CUBEMX_DIR = "STM32CubeMX";
    private static final String TEMPLATES_DIR = "templates";
    private static final String UNTRACKED_FILES_LIST = "untracked.list";
    private static final String DEFAULT_TEMPLATE = "default_conf.ftl";

    /**
     * Each error message is one of these prefixes followed by the path concerned.
     */
    private static final String FOLDER_MISSING_ERR = "- Folder not found: ";
    private static final String FILE_MISSING_ERR = "- File not found: ";
    private static final String FILE_COPY_ERR = "- File copy error: ";
    private static final String PDSC_XML_ERR = "- pdsc file is not a valid XML file: ";
    private static final String PDSC_ROOT_ERR = "- pdsc file root element is not <package>.";
    private static final String PDSC_VENDOR_ERR = "- pdsc file has no <vendor>.";
    private static final String PDSC_NAME_ERR = "- pdsc file has no <name>.";

    /**
     * Not checked on construction; checkProjectFolder reports a missing folder.
     */
    private final String projectDir;

    public FilesManager(final String projectDir) {
        this.projectDir = projectDir;
    }

    /**
     * Plain concatenation, so "/p" and "pack.project" give "/p/pack.project"; a trailing separator
     * in projectDir gives a doubled one.
     */
    private String inProject(final String name) {
        return projectDir + File.separator + name;
    }

    public String getProjectFile() {
        return inProject(PROJECT_FILE);
    }

    public String getDotProjectDir() {
        return inProject(DOT_PROJECT_DIR);
    }

    public String getOriginalPackDir() {
        return inProject(ORIGINAL_PACK_DIR);
    }

    public String getFilesDir() {
        return inProject(FILES_DIR);
    }

    public String getProjectCubeMxDir() {
        return getDotProjectDir() + File.separator + CUBEMX_DIR;
    }

    public String getPackCubeMxDir() {
        return getFilesDir() + File.separator + CUBEMX_DIR;
    }

    public String getTemplatesDir() {
        return getProjectCubeMxDir() + File.separator + TEMPLATES_DIR;
    }

    public String getUntrackedFilesListFile() {
        return getDotProjectDir() + File.separator + UNTRACKED_FILES_LIST;
    }

    /**
     * Read at each call: vendor "V" and pack name "N" give "V.N.pdsc", and the name changes as
     * soon as the model's vendor or name changes.
     */
    private String pdscFileName() {
        return AppController.getPdscRoot().getPackVendor() + "." + AppController.getPdscRoot().getCompositePackName().getPackName() + ".pdsc";
    }

    /** The working pdsc, named Vendor.Name.pdsc after the pack being edited. */
    public String getPdscFileInProject() {
        return getDotProjectDir() + File.separator + pdscFileName();
    }

    /**
     * Same file name as the working pdsc, placed at the top of the Files folder.
     */
    public String getPdscFileInPack() {
        return getFilesDir() + File.separator + pdscFileName();
    }

    /**
     * mkdirs also creates projectDir when it is missing; its boolean result is ignored.
     */
    public void createProjectStructure() {
        new File(getDotProjectDir()).mkdirs();
    }

    /** The STM32CubeMX folder with its templates folder and the default config template. */
    public void createMxProjectStructure() {
        File templatesDir = new File(getTemplatesDir());
        templatesDir.mkdirs();
        File defaultTemplate = new File(templatesDir, DEFAULT_TEMPLATE);
        // An existing template is kept, so its edits survive; a write failure is only logged.
        if (!defaultTemplate.exists()) {
            try {
                Files.write(defaultTemplate.toPath(), List.of("[#ftl]", "/* default configuration */"), StandardCharsets.UTF_8);
            } catch (IOException ex) {
                LOG.error("Default template creation error", ex);
            }
        }
    }

    /**
     * Returns an empty list, never null, when the folder is missing or cannot be listed. Results
     * are sorted by path, and an extension of "" matches every file. Only regular files are kept,
     * and walk descends into subfolders.
     */
    private static List<Path> listFiles(final String dir, final boolean recursive, final String extension) {
        Path path = new File(dir).toPath();
        if (!Files.isDirectory(path)) {
            return new ArrayList<>();
        }
        try (Stream<Path> files = recursive ? Files.walk(path) : Files.list(path)) {
            return files.filter(Files::isRegularFile).filter(p -> p.getFileName().toString().endsWith(extension)).sorted()
                    .collect(Collectors.toList());
        } catch (IOException ex) {
            LOG.error("Folder listing error " + dir, ex);
            return new ArrayList<>();
        }
    }

    /** The path of the only .pdsc file directly in dir; "" when there is none or more than one. */
    public String checkAvailablePdsc(final String dir) {
        List<Path> pdscFiles = listFiles(dir, false, ".pdsc");
        // Both zero and two or more pdsc files give "", so callers only need to test isEmpty().
        if (pdscFiles.size() != 1) {
            return "";
        }
        return pdscFiles.get(0).toString();
    }

    /** The pdsc must be XML with a package root holding a vendor and a name. */
    public List<String> checkPdsc(final String pdscPath) {
        List<String> errors = new ArrayList<>();
        PdscPackages pdsc = new PdscPackages();
        // readFile throws IOException for a missing file as well as for a non-XML one, and both
        // are reported as the XML error.
        try {
            pdsc.readFile(pdscPath, 0);
        } catch (IOException ex) {
            errors.add(PDSC_XML_ERR + pdscPath);
            return errors;
        }
        // The root check comes first; with a wrong root, vendor and name are not checked.
        if (!pdsc.getDocument().getDocumentElement().getTagName().equals("package")) {
            errors.add(PDSC_ROOT_ERR);
            return errors;
        }
        // A missing vendor and a missing name are reported separately, so the list can hold two
        // entries.
        if (pdsc.getPackVendor().isEmpty()) {
            errors.add(PDSC_VENDOR_ERR);
        }
        if (pdsc.getPackName().isEmpty()) {
            errors.add(PDSC_NAME_ERR);
        }
        return errors;
    }

    /** Every tracked file must exist where it is taken from. */
    public List<String> checkFiles() {
        List<String> errors = new ArrayList<>();
        for (LibraryFile file : AppController.getPdscRoot().getTrackedFilesList()) {
            // Index 0 of "source::target" is the source, so "a/b.c::Drivers/b.c" checks "a/b.c". A
            // relative source is resolved against the process working directory.
            String source = file.getName().split("::")[0];
            if (!new File(source).isFile()) {
                errors.add(FILE_MISSING_ERR + source);
            }
        }
        return errors;
    }

    public List<String> checkProjectFolder() {
        List<String> errors = new ArrayList<>();
        // Stops here, because the two checks below would fail too.
        if (!new File(projectDir).isDirectory()) {
            errors.add(FOLDER_MISSING_ERR + projectDir);
            return errors;
        }
        if (!new File(getProjectFile()).isFile()) {
            errors.add(FILE_MISSING_ERR + getProjectFile());
        }
        // The missing project file and the missing .project folder can both be reported.
        if (!new File(getDotProjectDir()).isDirectory()) {
            errors.add(FOLDER_MISSING_ERR + getDotProjectDir());
        }
        return errors;
    }

    public ArrayList<String> checkCubeMxSubFolder() {
        ArrayList<String> errors = new ArrayList<>();
        if (!new File(getProjectCubeMxDir()).isDirectory()) {
            errors.add(FOLDER_MISSING_ERR + getProjectCubeMxDir());
        }
        return errors;
    }

    /** True when the project's STM32CubeMX folder holds IP mode / config files. */
    public boolean mxFilesAvailable() {
        // Only .xml files directly in the folder count; files in templates/ are not looked at.
        return !listFiles(getProjectCubeMxDir(), false, ".xml").isEmpty();
    }

    /** Deletes the IP mode / config files of a STM32CubeMX folder; the templates stay. */
    public void deleteMxFiles(final String cubeMxDir) {
        // The listing is non-recursive, so templates/ and its .ftl files are untouched.
        deleteFiles(cubeMxDir, ".xml");
    }

    public void deletePdscFiles(final String dir) {
        deleteFiles(dir, ".pdsc");
    }

    private static void deleteFiles(final String dir, final String extension) {
        // Each failed deletion is logged and the remaining files are still tried.
        for (Path file : listFiles(dir, false, extension)) {
            try {
                Files.delete(file);
            } catch (IOException ex) {
                LOG.error("File deletion error " + file, ex);
            }
        }
    }

    public List<String> getTemplatesList() {
        List<String> templates = new ArrayList<>();
        // File names only, in sorted order; default_conf.ftl is among them once
        // createMxProjectStructure has run.
        for (Path file : listFiles(getTemplatesDir(), false, ".ftl")) {
            templates.add(file.getFileName().toString());
        }
        return templates;
    }

    /**
     * Returns the same list as getTemplatesList.
     */
    public List<String> getCodeTemplateList() {
        return getTemplatesList();
    }

    /**
     * Copies source (relative to the project folder unless absolute) to target inside the Files
     * folder; "" when done, else the error.
     */
    public String fetchFile(final String source, final String target) throws IOException {
        File sourceFile = new File(source);
        // A relative source is taken under projectDir, so "OriginalPack/a.h" means
        // projectDir/OriginalPack/a.h.
        if (!sourceFile.isAbsolute()) {
            sourceFile = new File(projectDir, source);
        }
        if (!sourceFile.isFile()) {
            return FILE_MISSING_ERR + source;
        }
        // Backslashes become '/', so a target "Inc\a.h" lands at Files/Inc/a.h on any platform.
        // The parent is at least the Files folder, so it is never null.
        File targetFile = new File(getFilesDir(), target.replace('\\', '/'));
        try {
            Files.createDirectories(targetFile.getParentFile().toPath());
            // Missing parent folders are created first, and an existing target is overwritten.
            Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            // A copy failure comes back as a message and is not thrown.
            return FILE_COPY_ERR + source;
        }
        return "";
    }

    /**
     * Writes the untracked files list: the window's list when fromModel, else the files of the
     * original pack that its pdsc does not name (the pdsc and the CubeMX folders left out), each
     * source relative to the project folder.
     */
    public void generateUntrackedFilesListFile(final boolean fromModel) {
        List<String> lines = new ArrayList<>();
        if (fromModel) {
            // Takes the list shown in the window as it is, one "source::target" line per file.
            for (UiPackFile file : AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList()) {
                lines.add(file.getSourceName() + "::" + file.getDestinationName());
            }
        } else {
            Set<String> tracked = new HashSet<>();
            for (LibraryFile file : AppController.getPdscRoot().getTrackedFilesList()) {
                // Targets are normalized to '/' so they compare equal to the relative paths built
                // below.
                tracked.add(file.getName().split("::")[1].replace('\\', '/'));
            }
            Path packDir = new File(getOriginalPackDir()).toPath();
            // An extension of "" with a recursive walk takes every file of the original pack.
            for (Path file : listFiles(getOriginalPackDir(), true, "")) {
                String target = packDir.relativize(file).toString().replace(File.separatorChar, '/');
                // Skips files already tracked, any .pdsc at the pack's top level (no '/' in the
                // target), and anything under STM32CubeMX/ or CubeMX/. "Drivers/x.pdsc" is kept
                // because it contains '/'.
                boolean skipped = tracked.contains(target) || (!target.contains("/") && target.endsWith(".pdsc"))
                        || target.startsWith(CUBEMX_DIR + "/") || target.startsWith("CubeMX/");
                if (!skipped) {
                    // The source is relative to projectDir, for example
                    // "OriginalPack/Drivers/a.c::Drivers/a.c", using the platform separator.
                    lines.add(new File(projectDir).toPath().relativize(file) + "::" + target);
                }
            }
        }
        try {
            // Overwrites any previous list, one entry per line; if .project does not exist, the
            // write fails and is only logged.
            Files.write(new File(getUntrackedFilesListFile()).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            LOG.error("Untracked files list writing error", ex);
        }
    }
}
