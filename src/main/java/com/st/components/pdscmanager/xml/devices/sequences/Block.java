package com.st.components.pdscmanager.xml.devices.sequences;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Element of a sequence: the attributes atomic and info plus the text of the block (its debug
 * access commands). isCompliant() is false when the source node was not named "block".
 */
public class Block implements PdscXmlConstants {

    /// Class parameters

    // Atomic
    private String          m_sAtomic;

    // info
    private String          m_sInfo;

    // Commands (text content)
    private String          m_sCommands;

    // XML compliance
    private boolean         m_bCompliant;

    /// Methods

    // Block Copy Constructor
    public Block(Block clBlock) {

        // Strings are immutable, so the copy shares nothing that can change.
        m_sAtomic           = clBlock.m_sAtomic;
        m_sInfo             = clBlock.m_sInfo;
        m_sCommands         = clBlock.m_sCommands;
        m_bCompliant        = clBlock.m_bCompliant;
    }

    // Block constructor
    public Block(Node clNode) {

        // Init Class
        m_sAtomic           = "";
        m_sInfo             = "";
        m_sCommands         = "";
        // A node not named "block" leaves all three strings "" and only clears the flag.
        m_bCompliant        = true;

        if (clNode.getNodeName().equals("block")) {

            NamedNodeMap clNodeMap = clNode.getAttributes();

            // Get atomic node attributes
            if (clNodeMap.getNamedItem("atomic") != null) {
                m_sAtomic = clNodeMap.getNamedItem("atomic").getNodeValue();
            }

            // Get info node attributes
            if (clNodeMap.getNamedItem("info") != null) {
                m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();
            }

            // Get commands
            m_sCommands = clNode.getTextContent();
        } else {

            // Node is not a block
            m_bCompliant = false;
        }
    }

    public boolean isCompliant() {

        return m_bCompliant;
    }

    /**
     * Builds the "block" element; empty attributes are not written.
     */
    public Node addNode(Document clDocument) {

        // Create node
        Element clNodeElement = clDocument.createElement("block");

        // Set atomic attributes if atomic is not empty
        if (!m_sAtomic.isEmpty()) {
            // An attribute read as "" is dropped on writing, so atomic="" does not survive a read
            // and write.
            clNodeElement.setAttribute("atomic", m_sAtomic);
        }

        // Set info attributes if info is not empty
        if (!m_sInfo.isEmpty()) {
            clNodeElement.setAttribute("info", m_sInfo);
        }

        // Set commands
        clNodeElement.setTextContent(m_sCommands);

        // The element is not attached; the caller must append it to its sequence.
        return clNodeElement;
    }
}
