package com.st.configurator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * Starts the program once per test JVM, as its start command does, and runs test steps on the
 * JavaFX thread.
 */
public final class FxTestSupport {

    private FxTestSupport() {
    }

    public static synchronized void startProgram() throws InterruptedException {
        // A root window means an earlier test already started the program in this JVM. JavaFX can
        // be launched only once per JVM, so it is reused.
        if (AppController.getRootWindow() == null) {
            Thread program = new Thread(() -> Main.main(new String[0]), "program");
            // Daemon, so the program, which keeps running, does not stop the test JVM from ending.
            program.setDaemon(true);
            program.start();
        }
        // Polls every 100 ms, 300 times, about 30 seconds, until the main window exists and shows.
        for (int i = 0; i < 300 && !(AppController.getRootWindow() != null && AppController.getRootWindow().isShowing()); i++) {
            Thread.sleep(100);
        }
        // Fails the caller if the window did not show within the wait.
        assertTrue(AppController.getRootWindow().isShowing(), "main window shown");
    }

    /** Runs the step on the JavaFX thread and returns its result or throws its exception. */
    public static <T> T onFx(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<>(step);
        Platform.runLater(task);
        // A step that has not finished within 60 seconds makes get throw a TimeoutException.
        return task.get(60, TimeUnit.SECONDS);
    }

    /** Once a window that matches is showing (a dialog the step opened), acts on it. */
    public static void whenShown(Predicate<Window> which, Consumer<Window> action) {
        // Returns at once. The search runs later on the JavaFX thread, after the step that opens
        // the window.
        Platform.runLater(() -> {
            Window shown = Window.getWindows().stream()
                    .filter(w -> w.isShowing() && w != AppController.getRootWindow() && which.test(w))
                    .findFirst().orElse(null);
            if (shown == null) {
                // Nothing matches yet: queues the search again, with no limit, until a matching
                // window shows.
                whenShown(which, action);
            } else {
                action.accept(shown);
            }
        });
    }
}
