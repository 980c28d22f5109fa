/*
 * Fills a movable popup's header and text area, colours the header for errors, and closes the
 * window on OK.
 */
package com.st.configurator.view;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;

/**
 * Popup with a header and a text; the alert type "ERROR_POPUP" shows the header as an error.
 */
public class PopupGenericController extends MovableSizableWindow implements Initializable {

    @FXML
    private Label lblHeader;
    @FXML
    private TextArea taContent;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(500, 300);
    }

    public void update(String header, String content, String alertType) {
        lblHeader.setText(header);
        taContent.setText(content);
        // Because the comparison starts from the constant, a null alert type just leaves the
        // header's style unchanged.
        if ("ERROR_POPUP".equals(alertType)) {
            lblHeader.setStyle("-fx-text-fill: -pscol-fuchsia;");
        }
    }

    /**
     * Called from the FXML to close this popup.
     */
    @FXML
    private void ok() {
        closeFrame();
    }
}
