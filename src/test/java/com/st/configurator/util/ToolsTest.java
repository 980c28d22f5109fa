/*
 * Checks Tools' name and folder validation with good and bad samples, then its recursive copy, the
 * copy that leaves out a top-level Files folder, and the recursive delete on a temporary tree.
 */
package com.st.configurator.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {

    @Test
    void namesAcceptAlphanumericsBlankAndDotDashUnderscore() {
        // Inner blanks, dots, dashes and underscores are all accepted in one name.
        assertTrue(Tools.isValidAndNotEmptyProjectDirectoryName("My Pack-1.0_b"));
        for (String bad : new String[] {"", " Pack", "Pack ", "Pack#1", "Pack/1"}) {
            // Each bad sample is passed as the failure message, so a failing case names itself.
            assertFalse(Tools.isValidAndNotEmptyProjectDirectoryName(bad), bad);
        }
    }

    @Test
    void foldersAreFullPathsWhoseEveryNameFollowsTheRule() {
        // Both a drive-letter path with backslashes and a slash path are accepted.
        assertTrue(Tools.isValidAndNotEmptyProjectFolder("C:\\Work\\My Packs"));
        assertTrue(Tools.isValidAndNotEmptyProjectFolder("/home/user/packs_1.0"));
        // Rejected: an empty path, a blank at the start or end of a segment, a non-ASCII
        // character, and a colon outside the drive prefix.
        for (String bad : new String[] {"", "/home/ user", "/home/user /packs", "/home/us€r", "C:\\Work\\a:b"}) {
            assertFalse(Tools.isValidAndNotEmptyProjectFolder(bad), bad);
        }
    }

    @Test
    void copyWithAndWithoutFilesFolderThenDelete(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("project");
        Files.createDirectories(source.resolve("Files/Inc"));
        Files.createDirectories(source.resolve("sub/Files"));
        Files.writeString(source.resolve("Files/Inc/a.h"), "a");
        Files.writeString(source.resolve("sub/Files/b.c"), "b");
        Files.writeString(source.resolve("project.xml"), "p");

        Tools.copyFullRecursive(source.toFile(), dir.resolve("full").toFile());
        assertTrue(Files.exists(dir.resolve("full/Files/Inc/a.h")));
        assertTrue(Files.exists(dir.resolve("full/project.xml")));

        File copy = dir.resolve("clone").toFile();
        // Only the top-level Files folder is left out; sub/Files and its file are still copied.
        Tools.copyFullRecursiveWoFilesDir(source.toFile(), copy);
        assertFalse(new File(copy, "Files").exists());
        assertTrue(new File(copy, "sub/Files/b.c").exists());
        assertTrue(new File(copy, "project.xml").exists());

        // The delete removes a non-empty tree, including nested folders.
        Tools.deleteFullRecursive(source);
        assertFalse(Files.exists(source));
    }
}
