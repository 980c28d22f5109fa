/*
 * Collects the distinct semaphore names of the open project by scanning every XML file under its
 * STM32CubeMX folder for "Semaphore" elements. generateSemaphores rebuilds the map from scratch on
 * each call, and closeProject empties it. getSemaphores hands out that same map, so callers see
 * each later rebuild.
 */
package com.st.configurator.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The semaphores of the open project, read from the "Semaphore" elements of the XML files under
 * the project's STM32CubeMX folder (the name is the "Name" attribute, else the element's text).
 */
public class MxSemaphores {

    static final Logger LOG = LogManager.getLogger(MxSemaphores.class.getName());

    /**
     * Keyed by semaphore name, so a name found in several files or elements is stored once, in the
     * position where it was first met.
     */
    private final Map<String, Semaphore> semaphores = new LinkedHashMap<>();

    public void generateSemaphores(final String dotProjectDir) {
        // Cleared first, so a project without the folder, or with unreadable files, drops the
        // semaphores of the previous reading.
        semaphores.clear();
        Path cubeMxDir = new File(dotProjectDir, "STM32CubeMX").toPath();
        if (!Files.isDirectory(cubeMxDir)) {
            return;
        }
        List<Path> xmlFiles;
        try (Stream<Path> walk = Files.walk(cubeMxDir)) {
            // Sorting the paths makes the files, and so the order of the names, the same from one
            // run to the next.
            xmlFiles = walk.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        } catch (IOException ex) {
            LOG.error("Semaphores reading error", ex);
            // A failed folder walk leaves the map empty.
            return;
        }
        for (Path xmlFile : xmlFiles) {
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile.toFile())
                        .getElementsByTagName("Semaphore");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    // An element with an empty "Name" attribute gives an empty name and is
                    // skipped; the text is only used when the attribute is absent.
                    String name = element.hasAttribute("Name") ? element.getAttribute("Name") : element.getTextContent().trim();
                    if (!name.isEmpty()) {
                        semaphores.put(name, new Semaphore(name));
                    }
                }
            } catch (Exception ex) {
                // The catch is per file, so one unparsable file is logged and the others are still
                // read; names already taken from it stay.
                LOG.error("Semaphores reading error in " + xmlFile, ex);
            }
        }
    }

    public Map<String, Semaphore> getSemaphores() {
        // The live map, not a copy.
        return semaphores;
    }

    public void closeProject() {
        semaphores.clear();
    }
}
