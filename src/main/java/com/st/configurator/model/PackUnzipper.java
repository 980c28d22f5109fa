/*
 * Extracts a .pack archive into a destination folder with java.util.zip. It creates folders as
 * entries need them and overwrites files that are already there. Failures are returned as message
 * strings rather than thrown.
 */
package com.st.configurator.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Unzips a .pack file (a zip) into a destination folder.
 */
public class PackUnzipper {

    static final Logger LOG = LogManager.getLogger(PackUnzipper.class.getName());

    /**
     * Prefix of the single error message, followed by the pack path and the exception message.
     */
    private static final String UNZIP_ERR = "- pack file unzip error: ";

    private final String packPath;
    private final String destDir;

    public PackUnzipper(final String packPath, final String destDir) {
        this.packPath = packPath;
        this.destDir = destDir;
    }

    /**
     * Extracts every entry of the pack under the destination folder; returns the errors (empty
     * when all went well).
     */
    public List<String> unzip() {
        List<String> errors = new ArrayList<>();
        // Absolute and normalized, so relative destination folders are resolved against the
        // working directory once.
        Path destination = new File(destDir).toPath().toAbsolutePath().normalize();
        try (ZipFile zipFile = new ZipFile(packPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path target = destination.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    // createDirectories does nothing when the folder already exists.
                    Files.createDirectories(target);
                } else {
                    // Creating the parent here covers archives whose file entries come without a
                    // preceding directory entry.
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zipFile.getInputStream(entry)) {
                        // Overwrites a file from an earlier unzip or from an earlier entry with
                        // the same name.
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (IOException ex) {
            LOG.debug("Unzip failed", ex);
            errors.add(UNZIP_ERR + packPath + " (" + ex.getMessage() + ")");
        }
        return errors;
    }
}
