/*
 * Reads, adds and removes keyword elements under the package's keywords element in the document
 * that PdscRoot holds, reading the DOM again on every call.
 */
package com.st.configurator.model.pdsc;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The keyword elements of the pdsc's keywords element.
 */
public class PdscKeywords {

    private final PdscRoot pdscRoot;

    PdscKeywords(final PdscRoot pdscRoot) {
        this.pdscRoot = pdscRoot;
    }

    /**
     * The text is trimmed, so a keyword written with spaces or line breaks around it in the pdsc
     * is listed without them; with no keywords element the list is empty.
     */
    public List<String> getKeywordsList() {
        List<String> keywords = new ArrayList<>();
        for (Element keyword : PdscRoot.childElements(pdscRoot.getPackageChild("keywords"), "keyword")) {
            keywords.add(keyword.getTextContent().trim());
        }
        return keywords;
    }

    public void addKeyword(final String keyword) {
        if (getKeywordsList().contains(keyword)) {
            return;
        }
        // When there is no keywords element, one is created under the package root element.
        Element keywords = pdscRoot.getPackageChild("keywords");
        if (keywords == null) {
            keywords = pdscRoot.getDocument().createElement("keywords");
            pdscRoot.getDocument().getDocumentElement().appendChild(keywords);
        }
        Element element = pdscRoot.getDocument().createElement("keyword");
        element.setTextContent(keyword);
        keywords.appendChild(element);
    }

    public void removeKeyword(final String keyword) {
        // childElements builds a separate list, so removing nodes inside the loop does not cut the
        // walk short, and every matching keyword is removed.
        for (Element element : PdscRoot.childElements(pdscRoot.getPackageChild("keywords"), "keyword")) {
            if (element.getTextContent().trim().equals(keyword)) {
                Node parent = element.getParentNode();
                parent.removeChild(element);
            }
        }
    }
}
