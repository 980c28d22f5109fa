package com.st.components.pdscmanager.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A pdsc file held as a DOM document: readFile parses it, createFile writes it back, so every
 * element nobody changed is written as it was read. A new object holds an empty document.
 */
public class PdscPackages {

    /// Class parameters

    // The pdsc document
    private Document        m_clDocument;

    /// Methods

    // PdscPackages constructor
    public PdscPackages() {

        // An empty document has no root, so getPackVendor and getPackName return "".
        m_clDocument        = newDocumentBuilder().newDocument();
    }

    /**
     * Parses the pdsc file; iOption is 0 (the only value used). A missing or non-XML file throws
     * IOException and the document stays as it was.
     */
    public void readFile(String sFilePath, int iOption) throws IOException {

        try {
            // The default factory is not namespace-aware, so element names are matched as written,
            // prefix included.
            m_clDocument = newDocumentBuilder().parse(new File(sFilePath));
        } catch (SAXException clException) {
            // The assignment above never ran, so the previous document is kept.
            throw new IOException(sFilePath + " is not a valid XML file: " + clException.getMessage(), clException);
        }
    }

    /**
     * Writes the document to the file; iOption is 0 (the only value used). Returns false when the
     * file can't be written.
     */
    public boolean createFile(String sFilePath, int iOption) {

        // The file is created or truncated before the transform. A transform failure leaves it
        // empty or partly written and returns false.
        try (OutputStream clStream = Files.newOutputStream(Paths.get(sFilePath))) {
            // No indent is set, so whitespace is written as it sits in the document.
            Transformer clTransformer = TransformerFactory.newInstance().newTransformer();
            clTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            clTransformer.transform(new DOMSource(m_clDocument), new StreamResult(clStream));
            return true;
        } catch (IOException | TransformerException clException) {
            return false;
        }
    }

    public String getPackVendor() {

        return getPackageChildText("vendor");
    }

    public String getPackName() {

        return getPackageChildText("name");
    }

    // Text of the first child element of the root ("package") with that name; "" when none
    private String getPackageChildText(String sName) {

        Element clRoot = m_clDocument.getDocumentElement();
        if (clRoot != null) {
            // Only direct children of the root count. Whitespace text nodes are named "#text", so
            // they never match.
            for (Node clNode = clRoot.getFirstChild() ; clNode != null ; clNode = clNode.getNextSibling()) {
                if (clNode.getNodeName().equals(sName)) {
                    // A value of " Name\n" gives "Name". An element holding only whitespace gives
                    // "", the same as a missing one.
                    return clNode.getTextContent().trim();
                }
            }
        }
        return "";
    }

    private static DocumentBuilder newDocumentBuilder() {

        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException clException) {
            // This is unchecked, so the constructor needs no throws clause.
            throw new IllegalStateException(clException);
        }
    }

    public Document getDocument() {

        return m_clDocument;
    }

    /**
     * A null document makes getPackVendor and getPackName throw NullPointerException.
     */
    public void setDocument(Document clDocument) {

        m_clDocument = clDocument;
    }
}
