/*
 * Checks that an Argument built from an XML element keeps its attributes and nested arguments,
 * writes itself back into another document as an equal element, and reports itself as not
 * compliant when the element has no Name attribute. The parse helper turns an XML string into its
 * root element with the JDK DOM parser, so no files are involved.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ArgumentTest {

    /**
     * Encodes the string as UTF-8 and parses it with a default factory; the returned element stays
     * attached to its owner document, which later serves as the target for writing.
     */
    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void argumentKeepsItsAttributesAndNestedStructArguments() throws Exception {
        Element input = parse("<Argument Name='init' GenericType='struct' Comment='c' ParameterName='P' Cast='(T *)'"
                + " TypeName='T' Added='true' AddressOf='true' Context='Global'>"
                + "<Argument Name='speed' GenericType='simple' AddressOf='false' OptimizationCondition='equal'/>"
                + "<Argument Name='pins' GenericType='struct' AddressOf='false'>"
                + "<Argument Name='pin' GenericType='array' ArraySize='4' AddressOf='false'/></Argument>"
                + "<Argument Comment='no name, dropped'/></Argument>");
        Argument argument = new Argument(input);

        assertTrue(argument.isCompliant());
        // Three child elements are given, but the third has no Name, so only two sub-arguments are
        // expected.
        assertEquals(2, argument.sizeOfArgumentList());
        // The second child has GenericType struct, and it is expected back as an ArgumentHal.
        assertInstanceOf(ArgumentHal.class, argument.getArgument(1));
        // Index 1 and then index 0 walks from pins to pin, reading the ArraySize of the array
        // entry.
        assertEquals("4", argument.getArgument(1).getArgument(0).getArraySize());
        // The root carries AddressOf='true' and Added='true', and both getters are expected to
        // return true.
        assertTrue(argument.isPointer() && argument.isAdded());

        // written into a document that already has a root, it gives the same nodes back
        Document document = parse("<RefConfigFile/>").getOwnerDocument();
        // appendChild returns the node it adds, so the cast gives the written element itself.
        Element written = (Element) document.getDocumentElement().appendChild(argument.addNode(document));
        // The nameless child is removed from the input first because the written element has no
        // counterpart for it; isEqualNode then compares names, attributes and children in order.
        input.removeChild(input.getLastChild());
        assertTrue(written.isEqualNode(input));
        // Reading the written element back must give an Argument equal to the first one, so equals
        // covers the round trip.
        assertEquals(argument, new Argument(written));

        assertFalse(new Argument(parse("<Argument GenericType='simple'/>")).isCompliant());
    }
}
