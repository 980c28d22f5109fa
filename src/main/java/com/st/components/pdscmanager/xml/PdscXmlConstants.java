package com.st.components.pdscmanager.xml;

/**
 * Marker interface of the pdsc element classes (for example Control). It holds no member.
 */
public interface PdscXmlConstants {
}
