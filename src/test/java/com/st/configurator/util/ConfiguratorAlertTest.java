/*
 * Tests ConfiguratorAlert's dialogs on the JavaFX thread. Before each alert call, answer arms a
 * handler for the next dialog window; the handler records the dialog's header and presses the
 * button whose text matches. The tests then check the value the alert method returns and the
 * headers collected in order. The help window test finds its window by a WebView id instead and
 * closes it itself.
 */
package com.st.configurator.util;

import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.whenShown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfiguratorAlertTest {

    /**
     * JUnit creates a new instance per test method by default, so each test starts with an empty
     * list.
     */
    private final List<String> headers = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        FxTestSupport.startProgram();
    }

    private static boolean isDialog(Window window) {
        // A window counts as a dialog when its scene root is a DialogPane; the help window, whose
        // root holds a WebView, does not match.
        return window.getScene().getRoot() instanceof DialogPane;
    }

    /** Answers the next dialog with the button of that text, noting its header. */
    private void answer(String buttonText) {
        whenShown(ConfiguratorAlertTest::isDialog, window -> {
            DialogPane pane = (DialogPane) window.getScene().getRoot();
            headers.add(pane.getHeaderText());
            // Buttons are matched by their visible text; if none matches, the handler fires
            // nothing.
            for (ButtonType type : pane.getButtonTypes()) {
                if (type.getText().equals(buttonText)) {
                    ((Button) pane.lookupButton(type)).fire();
                }
            }
        });
    }

    @Test
    void infoAndWarningShowTheirMessage() throws Exception {
        onFx(() -> {
            // Each alert gets its own answer call made just before it, and the header text of each
            // dialog is its message.
            answer("Ok");
            new ConfiguratorAlert().alertInfo("Pack ready");
            answer("Ok");
            ConfiguratorAlert.alertWarning("Pack missing");
            return null;
        });
        assertEquals(List.of("Pack ready", "Pack missing"), headers);
    }

    @Test
    void packGeneratedAnswersTrueOnlyForOpenLocation() throws Exception {
        assertTrue(onFx(() -> {
            // Only the "Open pack location" button yields true; "Ok" yields false.
            answer("Open pack location");
            return new ConfiguratorAlert().alertPackGenerated();
        }));
        assertFalse(onFx(() -> {
            answer("Ok");
            return new ConfiguratorAlert().alertPackGenerated();
        }));
    }

    @Test
    void okToDialogsReturnTrueOnlyForOk() throws Exception {
        assertTrue(onFx(() -> {
            // The text is taken from JavaFX's own OK and Cancel types, so the match follows
            // whatever text JavaFX gives them.
            answer(ButtonType.OK.getText());
            return ConfiguratorAlert.okToDeleteFile();
        }));
        assertFalse(onFx(() -> {
            answer(ButtonType.CANCEL.getText());
            return ConfiguratorAlert.okToDelete();
        }));
    }

    @Test
    void okToLeaveAsksOnlyForAnUnsavedProjectAndClearsTheFlag() throws Exception {
        // With the flag cleared, okToLeave returns true without showing a dialog, so no header is
        // recorded.
        AppController.setProjectNotSaved(false);
        assertTrue(onFx(ConfiguratorAlert::okToLeave));
        assertTrue(headers.isEmpty());

        AppController.setProjectNotSaved(true);
        // Cancel returns false and leaves the unsaved flag set.
        assertFalse(onFx(() -> {
            answer(ButtonType.CANCEL.getText());
            return ConfiguratorAlert.okToLeave();
        }));
        assertTrue(AppController.isProjectNotSaved());
        // OK returns true and clears the unsaved flag.
        assertTrue(onFx(() -> {
            answer(ButtonType.OK.getText());
            return ConfiguratorAlert.okToLeave();
        }));
        assertFalse(AppController.isProjectNotSaved());
    }

    @Test
    void helpWindowShowsALocalPage(@TempDir Path dir) throws Exception {
        Path page = Files.writeString(dir.resolve("help.html"), "<html><body><h1>Help</h1></body></html>");
        // toUri produces a file: URL, which is the form the WebView's engine reports back as its
        // location.
        String url = page.toUri().toString();
        List<String> shown = new ArrayList<>();
        onFx(() -> {
            whenShown(w -> w.getScene().lookup("#webView") != null, window -> {
                // The engine's location is recorded, then the stage is closed so no window stays
                // open after the test.
                shown.add(((WebView) window.getScene().lookup("#webView")).getEngine().getLocation());
                ((Stage) window).close();
            });
            new ConfiguratorAlert().alertHtml(url);
            return null;
        });
        // Exactly one window matched, and it loaded the given URL.
        assertEquals(List.of(url), shown);
    }
}
