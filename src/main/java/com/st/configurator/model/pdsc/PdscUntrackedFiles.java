package com.st.configurator.model.pdsc;

import com.st.configurator.exchange.UiPackFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The files put in the pack that the pdsc does not name, read from the project's untracked files
 * list ("source::target" a line).
 */
public class PdscUntrackedFiles {

    static final Logger LOG = LogManager.getLogger(PdscUntrackedFiles.class.getName());

    private final ArrayList<UiPackFile> uiUntrackedFilesList = new ArrayList<>();

    /** Reads the list file; a missing file gives an empty list. */
    public void populate(final String untrackedFilesListFile) {
        // Cleared first so a missing or unreadable file leaves an empty list rather than the old
        // one.
        clear();
        File file = new File(untrackedFilesListFile);
        if (!file.exists()) {
            return;
        }
        try {
            // readAllLines reads everything or throws, so a read error adds no lines at all.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                // Lines without "::" are skipped. Only the first two parts are used: "a::b::c"
                // gives source "a" and target "b".
                if (line.contains("::")) {
                    uiUntrackedFilesList.add(new UiPackFile(line.split("::")[0], line.split("::")[1]));
                }
            }
        } catch (IOException ex) {
            LOG.error("Untracked files list reading error", ex);
        }
    }

    public ArrayList<UiPackFile> getUiUntrackedFilesList() {
        return uiUntrackedFilesList;
    }

    void clear() {
        uiUntrackedFilesList.clear();
    }
}
