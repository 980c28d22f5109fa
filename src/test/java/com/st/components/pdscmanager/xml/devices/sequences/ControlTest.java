/*
 * Parses a sequence holding a control with a nested control and blocks, and builds a Control from
 * it. The Control is written into a fresh document under a new sequence root, and the result must
 * equal the parsed sequence, so attributes, nesting and block text all survive.
 */
package com.st.components.pdscmanager.xml.devices.sequences;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ControlTest {

    @Test
    void nestedControlWrittenBackIntoADocumentWithARoot() throws Exception {
        String xml = "<sequence name=\"s\"><control if=\"a\" info=\"i\">"
                + "<control while=\"b\" timeout=\"5\"><block atomic=\"1\">Write32(1, 2);</block></control>"
                + "<block info=\"x\">X = 1;</block></control></sequence>";
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // The XML string has no whitespace between tags, so the first child is the outer control
        // element and not a text node.
        Node source = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getFirstChild();

        Document out = builder.newDocument();
        // The root copies the parsed sequence element's name and attribute, so the two whole trees
        // can be compared.
        Element root = (Element) out.appendChild(out.createElement("sequence"));
        root.setAttribute("name", "s");
        // addNode receives the target document because DOM appendChild rejects a node created by
        // another document.
        root.appendChild(new Control(source).addNode(out));

        assertTrue(out.getDocumentElement().isEqualNode(source.getParentNode()));
    }
}
