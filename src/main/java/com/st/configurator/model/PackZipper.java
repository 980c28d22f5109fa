package com.st.configurator.model;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Zips the assembled pack folder into a .pack file.
 */
public class PackZipper {

    static final Logger LOG = LogManager.getLogger(PackZipper.class.getName());

    /**
     * Writes every file under dir into packFile, named relative to dir with '/' separators. An
     * empty Mx project leaves out the STM32CubeMX folder.
     */
    public void createPackFile(final File dir, final String packFile, final boolean emptyMxProject) throws IOException {
        Path root = dir.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            // Only regular files are kept, so folders get no entries of their own. Sorting gives
            // the entries a fixed order.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        LOG.info("Create pack " + packFile);
        try (OutputStream out = Files.newOutputStream(new File(packFile).toPath());
                ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Zip entry names use '/', so the separator is converted before the STM32CubeMX
                // prefix test. This also makes the test work where the separator is '\'.
                String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                // The trailing slash limits the skip to files inside that top-level folder. A
                // sibling such as "STM32CubeMXfoo" is still zipped.
                if (emptyMxProject && name.startsWith("STM32CubeMX/")) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}
