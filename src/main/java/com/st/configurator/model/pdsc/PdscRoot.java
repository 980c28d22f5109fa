package com.st.configurator.model.pdsc;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The pdsc of the open project, held as a DOM document read from and written to PdscPackages. In
 * project mode the written document also holds a "project" element with the project status and
 * cube rules compliance, which populate reads back and takes out.
 */
public class PdscRoot {

    private static final String PROJECT_ELEMENT = "project";
    private static final String VENDOR_MISSING_ERR = "- Pack vendor is missing.";
    private static final String NAME_MISSING_ERR = "- Pack name is missing.";
    private static final String RELEASE_MISSING_ERR = "- Pack release is missing.";

    private Document document;
    /**
     * Field initializers run before the constructor body, so these helpers exist when the
     * constructor calls closeProject.
     */
    private final CompositePackName compositePackName = new CompositePackName(this);
    private final PdscKeywords pdscKeywords = new PdscKeywords(this);
    private final PdscReleases pdscReleases = new PdscReleases(this);
    private final PdscComponents pdscComponents = new PdscComponents(this);
    private final PdscUntrackedFiles pdscUntrackedFiles = new PdscUntrackedFiles();
    private final ModuleNames moduleNames = new ModuleNames(this);

    public PdscRoot() {
        // Starts with an empty pack so document is never null.
        closeProject();
    }

    /**
     * Takes a copy of the pdsc read by pdscPackages, with the project's status if it has one; a
     * pdsc without it is cube rules compliant when it has the CUBE_RULES_COMPLIANT keyword.
     */
    public void populate(final PdscPackages pdscPackages) {
        // A deep copy, so model edits never change the document held by pdscPackages.
        document = (Document) pdscPackages.getDocument().cloneNode(true);
        // Read from the copy and then removed, so the model document never holds the project
        // element. generatePdscPackages adds it back.
        Element project = getPackageChild(PROJECT_ELEMENT);
        if (project != null) {
            // Missing attributes come back as "". That gives the status "" and counts as non
            // compliant.
            compositePackName.setProjectStatus(project.getAttribute("status"));
            compositePackName.setCubeRulesCompliance(project.getAttribute("cubeRulesCompliance"));
            project.getParentNode().removeChild(project);
        } else {
            // Keywords are only consulted when the pdsc holds no project element.
            compositePackName.setCubeRulesCompliance(pdscKeywords.getKeywordsList().contains("CUBE_RULES_COMPLIANT") ? "CUBE_RULES" : "NO_CUBE_RULES");
        }
    }

    /** Gives pdscPackages a copy of the pdsc; projectMode adds the project's status to it. */
    public void generatePdscPackages(final boolean projectMode, final PdscPackages pdscPackages) {
        // Copied so the project element never lands in the model document. Repeated calls
        // therefore never add it twice.
        Document generated = (Document) document.cloneNode(true);
        if (projectMode) {
            Element project = generated.createElement(PROJECT_ELEMENT);
            project.setAttribute("status", compositePackName.getProjectStatus());
            project.setAttribute("cubeRulesCompliance", compositePackName.isCubeRulesCompliant() ? "CUBE_RULES" : "NO_CUBE_RULES");
            // Appended as the last child of the package element.
            generated.getDocumentElement().appendChild(project);
        }
        pdscPackages.setDocument(generated);
    }

    public Collection<String> updateGeneralAttributes(final UiGeneralAttributes uiGeneralAttributes) {
        List<String> errors = new ArrayList<>();
        return errors;
    }

    /** What a pack needs before it is generated: a vendor, a name and a release. */
    public Collection<String> globalCheck() {
        List<String> errors = new ArrayList<>();
        // Vendor and name are trimmed, so a blank value counts as missing.
        if (getPackVendor().isEmpty()) {
            errors.add(VENDOR_MISSING_ERR);
        }
        if (compositePackName.getPackName().isEmpty()) {
            errors.add(NAME_MISSING_ERR);
        }
        // Any release element counts as present, even one with no version.
        if (pdscReleases.getCurrentRelease() == null) {
            errors.add(RELEASE_MISSING_ERR);
        }
        return errors;
    }

    /** An empty pack: a package element with no vendor, name or release. */
    public void closeProject() {
        try {
            // The exception only comes from a misconfigured XML parser, so it is rethrown
            // unchecked.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
        Element root = document.createElement("package");
        root.setAttribute("schemaVersion", "1.7.7");
        document.appendChild(root);
        compositePackName.setProjectStatus("NO_STATUS");
        compositePackName.setCubeRulesCompliance("NO_CUBE_RULES");
        pdscUntrackedFiles.clear();
        moduleNames.clear();
    }

    public String getPackVendor() {
        return getPackageChildText("vendor");
    }

    /** The file elements of the pdsc, each taken from the original pack to the same place in the pack. */
    public List<LibraryFile> getTrackedFilesList() {
        List<LibraryFile> files = new ArrayList<>();
        String originalPackDir = AppController.getProject().getFilesManager().getOriginalPackDir();
        // Unlike childElements, this searches the whole document at any depth, in document order.
        NodeList nodes = document.getElementsByTagName("file");
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = ((Element) nodes.item(i)).getAttribute("name");
            // A file element without a name gives "" and a path that ends at the original pack
            // folder.
            files.add(new LibraryFile(originalPackDir + File.separator + name, name));
        }
        return files;
    }

    public Document getDocument() {
        return document;
    }

    public CompositePackName getCompositePackName() {
        return compositePackName;
    }

    public PdscKeywords getPdscKeywords() {
        return pdscKeywords;
    }

    public PdscReleases getPdscReleases() {
        return pdscReleases;
    }

    public PdscComponents getPdscComponents() {
        return pdscComponents;
    }

    public PdscUntrackedFiles getPdscUntrackedFiles() {
        return pdscUntrackedFiles;
    }

    public ModuleNames getModuleNames() {
        return moduleNames;
    }

    /**
     * Only the first child with that name is used; later ones are ignored.
     */
    Element getPackageChild(final String name) {
        List<Element> children = childElements(document.getDocumentElement(), name);
        return children.isEmpty() ? null : children.get(0);
    }

    String getPackageChildText(final String name) {
        Element child = getPackageChild(name);
        return child == null ? "" : child.getTextContent().trim();
    }

    /** The child elements of parent with that name; none when parent is null. */
    static List<Element> childElements(final Element parent, final String name) {
        List<Element> children = new ArrayList<>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                // Direct children only, matched on the exact node name with any prefix included.
                if (node instanceof Element && node.getNodeName().equals(name)) {
                    children.add((Element) node);
                }
            }
        }
        return children;
    }
}
