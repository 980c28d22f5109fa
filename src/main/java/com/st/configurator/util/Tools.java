package com.st.configurator.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers shared by the views and the model: icons, field checks and folder copies.
 */
public final class Tools {

    static final Logger LOG = LogManager.getLogger(Tools.class.getName());

    private static final String ERROR_STYLE = "text-field-error";

    /** Alphanum, blank and '.-_' chars. No leading or trailing space. */
    private static final String NAME_RULE = "[A-Za-z0-9._-]([A-Za-z0-9 ._-]*[A-Za-z0-9._-])?";

    private Tools() {
    }

    /**
     * Icon drawn by the stylesheet's class of that name.
     */
    public static Node cssIcon(String styleClass) {
        Region icon = new Region();
        icon.getStylesheets().add(Tools.class.getResource("/fxml/configurator.css").toExternalForm());
        icon.getStyleClass().add(styleClass);
        return icon;
    }

    /**
     * Marks the field as in error or not, and returns the error flag.
     */
    public static boolean isErrorAndSetStyle(TextField field, boolean error) {
        // Removed before it is added, so the field never carries the class twice.
        field.getStyleClass().remove(ERROR_STYLE);
        if (error) {
            field.getStyleClass().add(ERROR_STYLE);
        }
        return error;
    }

    public static boolean isValidAndNotEmptyProjectDirectoryName(String name) {
        return name != null && name.matches(NAME_RULE);
    }

    /**
     * A full path, with '/' or '\' and an optional drive letter, whose every folder name follows
     * the name rule.
     */
    public static boolean isValidAndNotEmptyProjectFolder(String folder) {
        if (folder == null || folder.isEmpty()) {
            return false;
        }
        // Only a leading "X:" is stripped. A ':' anywhere else fails the name rule.
        String path = folder.matches("[A-Za-z]:.*") ? folder.substring(2) : folder;
        // Empty segments from doubled, leading or trailing separators are skipped. "C:\a\\b\"
        // passes, and so do "/" and "C:" alone.
        for (String name : path.split("[/\\\\]")) {
            if (!name.isEmpty() && !isValidAndNotEmptyProjectDirectoryName(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the folder, all it holds and itself; what can't be deleted is logged and left.
     */
    public static void deleteFullRecursive(Path path) throws IOException {
        // Files.walk throws when path does not exist. The try closes the stream and the directory
        // handles it holds.
        try (Stream<Path> paths = Files.walk(path)) {
            // Reverse order puts each entry before its parent folder, since a child's path sorts
            // after its parent's. Folders are then empty when deleted.
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                try {
                    Files.delete(p);
                } catch (IOException ex) {
                    // A failed delete leaves its parent non-empty, so the parent's delete fails
                    // too and is logged as well.
                    LOG.error("Cannot delete " + p, ex);
                }
            }
        }
    }

    /**
     * Copies the contents of source into destination, creating it.
     */
    public static void copyFullRecursive(File source, File destination) throws IOException {
        FileUtils.copyDirectory(source, destination);
    }

    /**
     * The same as copyFullRecursive, without the "Files" sub-folder of source.
     */
    public static void copyFullRecursiveWoFilesDir(File source, File destination) throws IOException {
        File filesDir = new File(source, "Files");
        // Only source's own Files folder matches. A Files folder deeper down is still copied.
        FileUtils.copyDirectory(source, destination, file -> !file.equals(filesDir));
    }
}
