package com.st.components.pdscmanager.xml.devices.sequences;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Element of a sequence: the attributes if, while, timeout and info plus nested control and block
 * children. isCompliant() is false when the source node was not named "control".
 */
public class Control implements PdscXmlConstants {

    /// Class parameters

    // If
    private String          m_sIf;

    // While
    private String          m_sWhile;

    // Timeout
    private String          m_sTimeOut;

    // info
    private String          m_sInfo;

    // List of controls
    private List<Control>   m_clControlList;

    // List of blocks
    private List<Block>     m_clBlockList;

    // XML compliance
    private boolean         m_bCompliant;

    /// Methods

    // Control Copy Constructor
    public Control(Control clControl) {

        // Init Class
        m_sIf               = "";
        // The defaults are overwritten just below; they only matter if copying fails partway
        // through.
        m_sWhile            = "";
        m_sTimeOut          = "";
        m_sInfo             = "";
        m_clControlList     = new ArrayList<Control>();
        m_clBlockList       = new ArrayList<Block>();
        m_bCompliant        = true;

        // Copy attributes
        m_sWhile            = clControl.m_sWhile;
        m_sIf               = clControl.m_sIf;
        m_sTimeOut          = clControl.m_sTimeOut;
        m_sInfo             = clControl.m_sInfo;
        m_bCompliant        = clControl.m_bCompliant;

        // Copy Control list
        for (Control clControlLoop : clControl.m_clControlList) {
            // Deep copy: each nested Control is rebuilt recursively, so editing the copy never
            // changes the original tree.
            m_clControlList.add(new Control(clControlLoop));
        }

        // Copy Block list
        for (Block clBlock : clControl.m_clBlockList) {
            // Blocks are copied through their own copy constructor rather than sharing references.
            m_clBlockList.add(new Block(clBlock));
        }
    }

    // Control constructor
    public Control(Node clNode) {

        Control     clControl;
        Block       clBlock;

        // Init Class
        m_sIf               = "";
        m_sWhile            = "";
        m_sTimeOut          = "";
        m_sInfo             = "";
        m_clControlList     = new ArrayList<Control>();
        m_clBlockList       = new ArrayList<Block>();
        m_bCompliant        = true;

        // Get node name
        String sNodeName = clNode.getNodeName();
        // Any other node name leaves every field empty and marks the object non-compliant, so
        // callers must check isCompliant() before using it.
        if (sNodeName.equals("control")) {

            // Get if node attributes
            NamedNodeMap clNodeMap = clNode.getAttributes();
            // A missing attribute keeps the empty string, and addNode later skips empty strings,
            // so absent and empty attributes look the same.
            if (clNodeMap.getNamedItem("if") != null) {
                m_sIf = clNodeMap.getNamedItem("if").getNodeValue();
            }

            // Get while node attributes
            if (clNodeMap.getNamedItem("while") != null) {
                m_sWhile = clNodeMap.getNamedItem("while").getNodeValue();
            }

            // Get timeout node attributes
            if (clNodeMap.getNamedItem("timeout") != null) {
                m_sTimeOut = clNodeMap.getNamedItem("timeout").getNodeValue();
            }

            // Get info node attributes
            if (clNodeMap.getNamedItem("info") != null) {
                m_sInfo = clNodeMap.getNamedItem("info").getNodeValue();
            }

            // Get node children
            NodeList clSubNodeList = clNode.getChildNodes();
            // Children are read in document order. Text, comment and unknown nodes fall through to
            // the default branch and are ignored.
            for (int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++) {

                // Get node list item
                Node clSubNode = clSubNodeList.item(iCount);

                // Get value from node name
                switch (clSubNode.getNodeName()) {
                    // Nested controls recurse with no depth limit, so a deeply nested document
                    // means deep recursion.
                    case "control" :

                        // Create Control object
                        clControl = new Control(clSubNode);

                        // Check compliance
                        if (clControl.isCompliant()) {

                            // Add object in list
                            m_clControlList.add(clControl);
                        }
                        // A non-compliant child is dropped quietly and does not make the parent
                        // non-compliant.
                        break;


                    case "block" :

                        // Create Block object
                        clBlock = new Block(clSubNode);

                        // Check compliance
                        if (clBlock.isCompliant()) {

                            // Add object in list
                            m_clBlockList.add(clBlock);
                        }

                        break;

                    default :
                        break;
                }
            }
        } else {

            // Node is not a control
            m_bCompliant = false;
        }
    }

    public boolean isCompliant() {

        return m_bCompliant;
    }

    /**
     * Builds the "control" element with its children, with all nested controls first and then all
     * blocks. Interleaved control and block children from the source are therefore written back
     * grouped, not in their original order.
     */
    public Node addNode(Document clDocument) {

        // Create node
        Element clNodeElement = clDocument.createElement("control");

        // Set if attributes if if is not empty
        if (!m_sIf.isEmpty()) {
            // Only non-empty values are written. Because of this a null value would fail at
            // isEmpty(), so the setters must not be given null.
            clNodeElement.setAttribute("if", m_sIf);
        }

        // Set while attributes if while is not empty
        if (!m_sWhile.isEmpty()) {
            clNodeElement.setAttribute("while", m_sWhile);
        }

        // Set timeout attributes if timeout is not empty
        if (!m_sTimeOut.isEmpty()) {
            clNodeElement.setAttribute("timeout", m_sTimeOut);
        }

        // Set info attributes if info is not empty
        if (!m_sInfo.isEmpty()) {
            clNodeElement.setAttribute("info", m_sInfo);
        }

        // Add control list to node
        for (Control clControl : m_clControlList) {
            clNodeElement.appendChild(clControl.addNode(clDocument));
        }

        // Add block list to node
        for (Block clBlock : m_clBlockList) {
            clNodeElement.appendChild(clBlock.addNode(clDocument));
        }

        // Return node
        return clNodeElement;
    }

    /// Setter and Getter of Control

    public String getIf() {

        return m_sIf;
    }
    /**
     * Despite its name, this setter sets the "if" attribute.
     */
    public void setName(String sIf) {

        m_sIf   = sIf;
    }

    public String getWhile() {

        return m_sWhile;
    }

    public void setWhile(String sWhile) {

        m_sWhile   = sWhile;
    }

    /**
     * Returns 0 when the timeout is absent or not an integer, for example "" or "10ms", so 0 also
     * means "no valid timeout".
     */
    public int getTimeOut() {

        int iTimeOut;

        // Check attribute
        try {

            // Attribute is an integer
            iTimeOut = Integer.parseInt(m_sTimeOut);
        } catch (Exception clException) {

            // Attribute is not an integer
            iTimeOut = 0;
        }

        return iTimeOut;
    }

    public void setTimeOut(int iTimeOut) {

        // Stores the value as decimal text. A value of 0 is still written out as timeout="0",
        // because the string "0" is not empty.
        m_sTimeOut  = String.valueOf(iTimeOut);
    }

    public String getInfo() {

        return m_sInfo;
    }

    public void setInfo(String sInfo) {

        m_sInfo   = sInfo;
    }

    public List<Control> getControlList() {

        // Returns the live list, not a copy, so changes made by the caller affect what addNode
        // writes.
        return m_clControlList;
    }

    public void setControlList(List<Control> clControlList) {

        m_clControlList = clControlList;
    }

    public List<Block> getBlockList() {

        return m_clBlockList;
    }

    public void setBlockList(List<Block> clBlockList) {

        m_clBlockList = clBlockList;
    }
}
