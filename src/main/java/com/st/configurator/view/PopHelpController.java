/*
 * Loads a help page into a web view and, when a link is given, shows a link that loads a second
 * page in the same view.
 */
package com.st.configurator.view;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Hyperlink;
import javafx.scene.web.WebView;

/**
 * Help window: shows the HTML page at the given URL, with an optional link to another page.
 */
public class PopHelpController extends MovableSizableWindow implements Initializable {

    @FXML
    private WebView webView;
    @FXML
    private Hyperlink extLink;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(700, 500);
        // The link stays hidden until the three-argument update sets it.
        extLink.setVisible(false);
    }

    public void update(String url) {
        webView.getEngine().load(url);
    }

    public void update(String url, String link, String linkText) {
        update(url);
        extLink.setText(linkText);
        // A click loads the link in this window's own web view.
        extLink.setOnAction(event -> webView.getEngine().load(link));
        extLink.setVisible(true);
    }
}
