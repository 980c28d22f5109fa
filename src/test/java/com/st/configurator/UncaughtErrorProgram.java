package com.st.configurator;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Stage;

/**
 * Starts the program, throws on its JavaFX thread, prints what the error popup shows and closes
 * it; the program is then expected to end by itself.
 */
public final class UncaughtErrorProgram {

    public static void main(String[] args) throws Exception {
        FxTestSupport.startProgram();
        Platform.runLater(() -> {
            // The popup is found by its #lblHeader label. Its header is printed for the parent
            // test to read, and the popup is then closed.
            FxTestSupport.whenShown(w -> w.getScene().lookup("#lblHeader") != null, popup -> {
                System.out.println("POPUP " + ((Label) popup.getScene().lookup("#lblHeader")).getText());
                ((Stage) popup).close();
            });
            // Thrown on the JavaFX thread after the watch is queued, so the watch finds the error
            // popup once it shows.
            throw new IllegalStateException("boom");
        });
        // Reaching the print means the program did not end within 60 seconds of the error.
        Thread.sleep(60000);
        System.out.println("STILL RUNNING");
    }
}
