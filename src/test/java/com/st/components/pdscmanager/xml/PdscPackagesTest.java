/*
 * Round-trips a small pack description through PdscPackages: it reads a temporary file, writes it
 * to another, reads that back and compares the two DOM trees. It then checks that a missing or
 * malformed input raises IOException without replacing the held document, and that writing into a
 * folder that does not exist returns false instead of throwing.
 */
package com.st.components.pdscmanager.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class PdscPackagesTest {

    /**
     * The comment node is included because isEqualNode compares child nodes of every type, so the
     * round trip must also keep comments and whitespace text.
     */
    private static final String PDSC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<package schemaVersion=\"1.4\">\n  <vendor>Acme</vendor>\n  <name>Drivers</name>\n"
            + "  <!-- kept -->\n  <releases><release version=\"1.0.0\">First</release></releases>\n"
            + "  <components><component Cclass=\"Device\" Cgroup=\"HAL\"><files><file category=\"source\" name=\"a.c\"/></files>"
            + "</component></components>\n</package>\n";

    @Test
    void readAndWriteBackKeepsTheContent(@TempDir Path dir) throws IOException {
        Path in = Files.writeString(dir.resolve("in.pdsc"), PDSC);
        PdscPackages pdsc = new PdscPackages();
        pdsc.readFile(in.toString(), 0);
        assertEquals("Acme", pdsc.getPackVendor());
        assertEquals("Drivers", pdsc.getPackName());

        Path out = dir.resolve("out.pdsc");
        assertTrue(pdsc.createFile(out.toString(), 0));
        PdscPackages back = new PdscPackages();
        back.readFile(out.toString(), 0);
        // isEqualNode compares names, attributes and children recursively, including whitespace
        // text nodes, so a writer that re-indents the output would fail here.
        assertTrue(back.getDocument().getDocumentElement().isEqualNode(pdsc.getDocument().getDocumentElement()));
        assertEquals("Drivers", back.getPackName());
    }

    @Test
    void missingOrNonXmlFileIsReported(@TempDir Path dir) throws IOException {
        PdscPackages pdsc = new PdscPackages();
        Document before = pdsc.getDocument();
        // A missing file and malformed XML both surface as IOException.
        assertThrows(IOException.class, () -> pdsc.readFile(dir.resolve("none.pdsc").toString(), 0));
        Path bad = Files.writeString(dir.resolve("bad.pdsc"), "not xml <package>");
        assertThrows(IOException.class, () -> pdsc.readFile(bad.toString(), 0));
        // After both failures the object still holds the document it was built with, and the
        // vendor stays empty.
        assertSame(before, pdsc.getDocument());
        assertEquals("", pdsc.getPackVendor());

        // A parent folder that does not exist is reported through the boolean result.
        assertFalse(pdsc.createFile(dir.resolve("no/such/dir/x.pdsc").toString(), 0));
    }
}
