/*
 * Keeps the recent projects list in a UTF-8 text file under the user's home folder. Every change
 * reads the whole file, edits the list in memory and writes it back in full, so no state is held
 * between calls. I/O errors are logged and never thrown.
 */
package com.st.configurator.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The recent projects list: one project folder a line in ~/.configurator/projects.list, the last
 * created or opened first, so it is kept across runs.
 */
public class ProjectsListManager {

    static final Logger LOG = LogManager.getLogger(ProjectsListManager.class.getName());

    /**
     * Rebuilt on each call from the "user.home" system property.
     */
    private File listFile() {
        return new File(System.getProperty("user.home") + File.separator + ".configurator" + File.separator + "projects.list");
    }

    /**
     * A missing file gives an empty list, as does a read failure, since readAllLines throws before
     * any line is added.
     */
    public List<String> readProjectsList() {
        File file = listFile();
        List<String> projects = new ArrayList<>();
        if (file.exists()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // Empty lines are skipped, so blank lines in the file never become projects.
                    if (!line.isEmpty()) {
                        projects.add(line);
                    }
                }
            } catch (IOException ex) {
                LOG.error("Projects list reading error", ex);
            }
        }
        return projects;
    }

    /**
     * Moves the folder to the front. Example: [A, B, C] with B gives [B, A, C]; with D gives [D,
     * A, B, C].
     */
    public void addProject(final String projectDirectory) {
        List<String> projects = readProjectsList();
        // List.remove(Object) drops only the first equal entry.
        projects.remove(projectDirectory);
        projects.add(0, projectDirectory);
        writeProjectsList(projects);
    }

    public void removeProjectFromList(final String projectDirectory) {
        List<String> projects = readProjectsList();
        projects.remove(projectDirectory);
        writeProjectsList(projects);
    }

    public void clearProjectsList() {
        // Writes an empty file rather than deleting it.
        writeProjectsList(new ArrayList<>());
    }

    private void writeProjectsList(final List<String> projects) {
        File file = listFile();
        try {
            // Creates the .configurator folder on first use.
            Files.createDirectories(file.getParentFile().toPath());
            // Replaces the file content with one line per entry.
            Files.write(file.toPath(), projects, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            LOG.error("Projects list writing error", ex);
        }
    }
}
