/*
 * Starts the program in this JVM through FxTestSupport and checks its startup state. It also runs
 * UncaughtErrorProgram in a child JVM to check that an exception on the JavaFX thread shows the
 * error popup and that the program then ends on its own.
 */
package com.st.configurator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.jupiter.api.Test;

class MainApplicationTest {

    @Test
    void programStartsToItsMainWindowWithBundledLogging() throws Exception {
        FxTestSupport.startProgram();
        assertTrue(VersionUtil.checkJavaVersion() && VersionUtil.checkJavaFxPresence());
        // getContext(false) returns the context for the caller's class loader, and the path ending
        // shows that the bundled configuration file was the one loaded.
        assertTrue(((LoggerContext) LogManager.getContext(false)).getConfigLocation().toString()
                .endsWith("log4j/log4j2.configurator.xml"));
        assertEquals(1, ((Stage) AppController.getRootWindow()).getIcons().size());
        assertFalse(AppController.isProjectNotSaved());
    }

    @Test
    void uncaughtErrorShowsTheErrorPopupAndEndsTheProgram() throws Exception {
        // The child uses the same java executable, class path and user.home, so the program can
        // end without ending the JVM that runs these checks.
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"), UncaughtErrorProgram.class.getName())
                .redirectErrorStream(true).start();
        // With stderr merged into stdout, readAllBytes blocks until the child closes its output,
        // normally when it exits; waitFor then confirms the exit.
        String output = new String(program.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(program.waitFor(90, TimeUnit.SECONDS));
        assertTrue(output.contains("POPUP STM32PackCreator Error"), output);
        // The child prints STILL RUNNING only if it is still alive 60 seconds after the exception
        // was thrown.
        assertFalse(output.contains("STILL RUNNING"));
    }
}
