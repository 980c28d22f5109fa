/*
 * Groups the files of one board folder into a sub-component, then records it under the folder's
 * name. Each sub-sub-component is named after what follows the board prefix in a file's name. The
 * board prefix is the folder name with dashes turned to underscores and its short suffix widened
 * by getBoardFileName. The inherited exploreComponent calls scanComponentFolder after reading
 * release notes, and each call appends to the inherited subComponents vector.
 */
package prirerio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class BSP extends Component {

    public BSP(String path, String standardCmpPath) throws IOException {
        super(path, standardCmpPath);
        // Replaces the folder name that the Component constructor stored, so every board reports
        // the same component name.
        cmpName = "Board Support";

    }

    @Override
    public void scanComponentFolder(String path) {
        File directory = new File(path);

        // A folder named exactly "Components" yields no sub-component and leaves the map
        // unchanged.
        if (directory.getName().equals("Components")) {
            return;
        }
        String bundleName = directory.getName();
        SubComponent subCmp = new SubComponent(null);
        subCmp.setName(directory.getName());
        // get all the files from a directory
        File[] fList = directory.listFiles();
        Map<String, Vector<String>> subsubcmpMap = new HashMap<>();
        for (File file : fList) {
            if (file.isFile()) {
                String fileName = file.getName();
                String modifiedCmpName = bundleName.replace("-", "_");
                modifiedCmpName = this.getBoardFileName(modifiedCmpName);
                // The match is case-sensitive against the lower-cased prefix, so only lower-case
                // file names are grouped; for folder "BOARD-EV" the prefix is "board_eval".
                if (fileName.startsWith(modifiedCmpName.toLowerCase())) {
                    String subSubCmpName = "";
                    if (fileName.startsWith(modifiedCmpName.toLowerCase() + "_")) {
                        // Trace: "board_eval_lcd.c" loses "board_eval_" and gives "lcd.c", later
                        // "LCD"; "board_eval.c" gives ".c", which the dot cut turns into "", then
                        // "COMMON".
                        subSubCmpName = fileName.replaceAll(modifiedCmpName.toLowerCase() + "_", "");
                    } else {
                        subSubCmpName = fileName.replaceAll(modifiedCmpName.toLowerCase(), "");
                    }
                    // The name is cut at the first dot, so "lcd.c" becomes "lcd"; a name with no
                    // dot is kept whole.
                    if (subSubCmpName.contains(".")) {
                        subSubCmpName = subSubCmpName.substring(0, subSubCmpName.indexOf("."));
                    }
                    if (subSubCmpName.equals("")) {
                        subSubCmpName = "COMMON";
                    }
                    subSubCmpName = subSubCmpName.toUpperCase();
                    Vector<String> subsubFiles;
                    if (subsubcmpMap.containsKey(subSubCmpName)) {
                        subsubFiles = subsubcmpMap.get(subSubCmpName);
                        subsubFiles.add(file.getPath());
                    } else {
                        subsubFiles = new Vector<>();
                        subsubFiles.add(file.getPath());
                    }
                    // Putting the vector back matters only for a new key; an existing key already
                    // holds the same vector.
                    subsubcmpMap.put(subSubCmpName, subsubFiles);
                } else {
                    // Files without the board prefix stay on the sub-component itself, and only
                    // with an extension from allowedFilesExtensionsList; prefixed files are
                    // grouped whatever their extension.
                    if (allowedFilesExtensionsList.contains(FilenameUtils.getExtension(file.getPath()))) {
                        subCmp.getFiles().add(file.getPath());
                    }
                }
            }
        }
        // Sub-sub-components are added in HashMap key order, not in the order the files were
        // listed.
        for (String subSubName : subsubcmpMap.keySet()) {
            SubSubComponent subSubCmpElt = new SubSubComponent(null);
            subSubCmpElt.setName(subSubName);
            subSubCmpElt.setFiles(subsubcmpMap.get(subSubName));
            subCmp.getSubSubComponents().add(subSubCmpElt);
        }

        subComponents.add(subCmp);
        // The value is the whole shared subComponents vector, so every bundle key stored by
        // repeated calls refers to the same list of all sub-components.
        subComponentsMap.put(bundleName, subComponents);
    }

    /**
     * Maps a board name's short suffix to the long form used in file names. "X_EV" gives "X_EVAL",
     * "X_DISCO" and "X_DK" both give "X_DISCOVERY", and other names are unchanged. The checks run
     * in this order, and replace changes every occurrence of the matched text, not just the
     * suffix.
     */
    public static String getBoardFileName(String boardName) {
        if (boardName.endsWith("_EV")) {
            return boardName.replace("_EV", "_EVAL");
        } else if (boardName.endsWith("_DISCO")) {
            return boardName.replace("_DISCO", "_DISCOVERY");
        } else if (boardName.endsWith("_DK")) {
            return boardName.replace("_DK", "_DISCOVERY");
        } else {
            return boardName;
        }
    }

}
