/*
 * Describes a firmware component folder. The constructor derives names from its path and a .pdsc
 * file path. exploreComponent then reads the folder's Release_Notes.html for version, dependencies
 * and description, and last calls scanComponentFolder to collect source files and sub-components.
 * Subclasses override scanComponentFolder to group files their own way and to fill
 * subComponentsMap, so the getters return only defaults until exploreComponent has run. Getters
 * hand out the fields themselves, so callers share and can change these collections.
 */
package prirerio;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class Component {

    protected String cmpPath = "";
    protected String cmpName = "";
    protected String cmpVersion = "";
    protected String cmpDescription = "";
    protected ReleaseNotes cmpReleaseNotes = null;
    protected String standardCmpPath = "";
    protected String standardCmpName = "";
    protected Map<String, String> dependencies = new HashMap<>();
    protected Vector<SubComponent> subComponents = new Vector<>();
    /**
     * Keyed by bundle name; only the subclasses' scanning fills it, and the base scan leaves it
     * empty.
     */
    protected HashMap<String, Vector<SubComponent>> subComponentsMap = new HashMap<>();
    protected Vector<String> files = new Vector<>();

    String[] allowedFilesExtensions = {"c", "cpp", "s", "h", "a", "lib"};
    /**
     * Extensions without dots, compared against FilenameUtils.getExtension results; BSP uses this
     * list, while the base scan checks its own shorter list.
     */
    protected Vector<String> allowedFilesExtensionsList = new Vector<>(Arrays.asList(allowedFilesExtensions));

    public Component(String cmpPath, String standardCmpPath) throws IOException {
        this.cmpPath = cmpPath;
        this.standardCmpPath = standardCmpPath;

        File fi_cmpPath = new File(cmpPath);
        cmpName = fi_cmpPath.getName();
        // A .pdsc file name loses its extension.
        standardCmpName = new File(standardCmpPath).getName().replaceAll("\\.pdsc$", "");

        // The test looks at the whole path, so any folder below one whose path contains "CMSIS"
        // gets the suffix on both names.
        if (cmpPath.contains("CMSIS")) {
            cmpName = cmpName + "_CMSIS-Device";
            standardCmpName = standardCmpName + "_CMSIS-Device";
        }

    }

    public void exploreComponent() throws IOException {

        String releaseNotes = this.cmpPath + File.separator + "Release_Notes.html";

        cmpReleaseNotes = new ReleaseNotes(releaseNotes);
        cmpReleaseNotes.parseReleaseNotes();
        // Only the first release in the list supplies the version and the dependencies.
        if (!cmpReleaseNotes.getFWReleases().isEmpty()) {
            cmpVersion = cmpReleaseNotes.getFWReleases().elementAt(0).getVersion();
        }
        if (!cmpReleaseNotes.getFWReleases().isEmpty()) {
            for (String dep : cmpReleaseNotes.getFWReleases().elementAt(0).getDependencies()) {
                String[] dep_array = dep.split(":");
                // Entries are expected as "name: Vx.y.z", so "Pack: V1.2.0" stores Pack → "1.2.0".
                // Entries with no colon or more than one are skipped, a repeated name keeps its
                // last value, and replace removes every "V" in the value.
                if (dep_array.length == 2) {
                    dependencies.put(dep_array[0], dep_array[1].trim().replace("V", ""));
                }
            }
        }

        cmpDescription = cmpReleaseNotes.getFWDescription();
        // Runs last and dispatches to the subclass override, which may rely on the cmpName set by
        // the constructor.
        scanComponentFolder(this.cmpPath);
    }

    public void scanComponentFolder(String cmpPath) throws IOException {
        File directory = new File(cmpPath);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        // cmpPath must name a readable directory, since the result of listFiles is iterated
        // without a null check.
        for (File file : fList) {
            if (file.isFile()) {
                // Only lower-case c, s and h extensions qualify here; the cpp, a and lib entries
                // of allowedFilesExtensions are not consulted.
                if (FilenameUtils.getExtension(file.getPath()).equals("c")
                        || FilenameUtils.getExtension(file.getPath()).equals("s")
                        || FilenameUtils.getExtension(file.getPath()).equals("h")) {
                    files.add(file.toString());
                }

            } else if (file.isDirectory()) {
                // Source and include folders are flattened into this component's own files list.
                // Any other folder becomes a SubComponent built from its path, kept only if it
                // found files or sub-sub-components.
                if (isLastFolder(file.getAbsolutePath())) {
                    scanComponentFolder(file.getAbsolutePath());
                } else {
                    SubComponent subCmp = new SubComponent(file.getAbsolutePath());
                    if (!subCmp.getSubSubComponents().isEmpty() || !subCmp.getFiles().isEmpty()) {
                        subComponents.add(subCmp);
                    }
                }

            }

        } // end for

    }

    /**
     * True when the folder's upper-cased name is INC, SRC, SOURCE or INCLUDE, so "Src" and "inc"
     * also qualify.
     */
    private boolean isLastFolder(String folderPath) {
        String[] sourcesFolders = {"INC", "SRC", "SOURCE", "INCLUDE"};
        Vector<String> sourcesFoldersList = new Vector<>(Arrays.asList(sourcesFolders));
        File f_folder = new File(folderPath);
        if (sourcesFoldersList.contains(f_folder.getName().toUpperCase())) {
            return true;
        } else {
            return false;
        }
    }

    public String getName() {
        return this.cmpName;
    }

    public String getVersion() {
        return this.cmpVersion;
    }

    public String getStandardCmpName() {
        return standardCmpName;
    }

    public String getPath() {
        return this.cmpPath;
    }

    public String getComponentDescription() {
        return this.cmpDescription;
    }

    public Vector<SubComponent> getSubComponents() {
        return this.subComponents;
    }

    public Vector<String> getFiles() {
        return this.files;
    }

    public Map<String, String> getDependencies() {
        return this.dependencies;
    }

    public ReleaseNotes getReleaseNotes() {
        return this.cmpReleaseNotes;
    }

    public HashMap<String, Vector<SubComponent>> getSubComponentsMap() {
        return subComponentsMap;
    }
}
