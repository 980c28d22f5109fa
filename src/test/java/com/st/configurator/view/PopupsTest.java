/*
 * Drives the main window's new-project and Cube pdsc popups, each loaded with its controller and
 * given a new Stage. Helpers run every lookup, text change and synthetic click on the JavaFX
 * thread through onFx, and load replaces the root and controller they use. Results that appear
 * after a click are polled for up to about ten seconds, in 100 ms steps. user.home points at a
 * temporary folder set before the program starts.
 */
package com.st.configurator.view;

import static com.st.configurator.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;

import generators.CubeFirmware;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two popups of the main window, loaded as the main window loads them.
 */
class PopupsTest {

    /**
     * Static so that it exists before BeforeAll, which needs it to set user.home.
     */
    @TempDir
    static Path home;

    private Parent root;
    private MovableSizableWindow controller;

    @BeforeAll
    static void start() throws Exception {
        // The property is set before the program starts, so that start already sees the temporary
        // home.
        System.setProperty("user.home", home.toString());
        FxTestSupport.startProgram();
    }

    private void load(String fxml) throws Exception {
        onFx(() -> {
            // The FXML path is resolved on the classpath, and its controller is used as a
            // MovableSizableWindow for every popup.
            FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
            Pane pane = loader.load();
            controller = loader.getController();
            controller.setStageAndPane(new Stage(), pane);
            root = pane;
            return null;
        });
    }

    private <T extends Node> T node(String id) {
        // The cast is unchecked: a wrong type only fails where the caller uses the node, and a
        // missing id gives null.
        @SuppressWarnings("unchecked")
        T found = (T) root.lookup("#" + id);
        return found;
    }

    private void type(String id, String text) throws Exception {
        onFx(() -> {
            ((TextInputControl) node(id)).setText(text);
            return null;
        });
    }

    private void click(String id) throws Exception {
        onFx(() -> {
            // A single primary-button click with no modifier keys and no pick result, fired
            // straight at the node so its click handler runs regardless of layout.
            Event.fireEvent(node(id), new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
    }

    private static boolean marked(Node field) {
        // Fields are judged invalid by the "text-field-error" style class alone.
        return field.getStyleClass().contains("text-field-error");
    }

    private String textOf(String id) throws Exception {
        return onFx(() -> ((TextInputControl) node(id)).getText());
    }

    /**
     * Opens the new project dialog with a pack of one pdsc of that vendor and dir as parent folder,
     * as the two choosers would set them.
     */
    private UiProject newProjectDialog(Path dir, String vendor) throws Exception {
        // The pack is a zip holding one pdsc whose vendor is the given text, so a vendor with a
        // slash changes the paths the creation builds.
        File pack = dir.resolve("Acme.Demo.1.0.0.pack").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("Acme.Demo.pdsc"));
            zip.write(("<package><vendor>" + vendor + "</vendor><name>Demo</name><releases><release version=\"1.0.0\"/></releases></package>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        load("/fxml/popNewProject.fxml");
        // uiProject is private to PopNewProjectController, so reflection with setAccessible
        // reaches it.
        Field field = PopNewProjectController.class.getDeclaredField("uiProject");
        field.setAccessible(true);
        UiProject uiProject = (UiProject) field.get(controller);
        uiProject.setProjectPath(dir.toString());
        uiProject.setPackFile(pack);
        // The text fields get the same pack and folder as the model, so validation sees them as
        // filled.
        type("txtPackFile", pack.getPath());
        type("txtParentFolder", dir.toString());
        return uiProject;
    }

    @Test
    void newProjectDialogChecksTheNameShowsErrorsAndCreatesTheProject(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("Taken"));
        newProjectDialog(dir, "Acme");

        // A '#' in the name disables Generate and marks the field in error.
        type("txtProjectDirectoryName", "Bad#Name");
        assertTrue(node("btnGenerate").isDisabled());
        assertTrue(marked(node("txtProjectDirectoryName")));

        // An existing folder name passes validation, and the clash is reported only after Generate
        // runs.
        type("txtProjectDirectoryName", "Taken");
        assertFalse(node("btnGenerate").isDisabled());
        click("btnGenerate");
        for (int i = 0; i < 100 && !textOf("textLog").contains("already exists"); i++) {
            Thread.sleep(100);
        }
        assertEquals("- Project folder already exists.", textOf("textLog"));

        type("txtProjectDirectoryName", "Demo Project");
        click("btnGenerate");
        // The project label of the main window shows the opened project once creation finishes; it
        // is polled until it names "Demo Project".
        Label shown = (Label) AppController.getRootWindow().getScene().lookup("#lblProject");
        for (int i = 0; i < 100 && !onFx(shown::getText).contains("Demo Project"); i++) {
            Thread.sleep(100);
        }
        assertTrue(onFx(shown::getText).contains("Pack: Acme.Demo"));
        // The new project folder gets its pack.project file.
        assertTrue(new File(dir.toFile(), "Demo Project/pack.project").exists());
    }

    @Test
    void newProjectDialogShowsACreationThatThrowsAndComesBack(@TempDir Path dir) throws Exception {
        UiProject uiProject = newProjectDialog(dir, "Ac/me");
        type("txtProjectDirectoryName", "Slash");

        // an IOException (the pdsc copy to .project/Ac/me.Demo.pdsc), then an unchecked one (no folder)
        for (String shown : new String[] {"NoSuchFileException", "NullPointerException"}) {
            click("btnGenerate");
            for (int i = 0; i < 100 && !textOf("textLog").contains(shown); i++) {
                Thread.sleep(100);
            }
            // The log is passed as the failure message so the actual error is visible.
            assertTrue(textOf("textLog").contains(shown), textOf("textLog"));
            // After either failure the dialog must be usable again: main box enabled and progress
            // indicator hidden.
            assertFalse(onFx(() -> node("vBoxMain").isDisabled() || node("progressIndicator").isVisible()));
            // Clearing the path makes the next iteration fail with the unchecked exception
            // instead.
            uiProject.setProjectPath(null);
        }
    }

    @Test
    void moveAndResizeInitKeepsTheMinimizeButtonAsSetStageAndPaneLeftIt() throws Exception {
        load("/fxml/popNewProject.fxml");
        onFx(() -> {
            // Resizing to 600 by 360 must not change the minimize button, which is visible only on
            // Windows.
            controller.moveAndResizeInit(600, 360);
            return null;
        });
        assertEquals(SystemUtils.IS_OS_WINDOWS, node("btnMinimize").isVisible());
    }

    @Test
    void cubePdscPopupLetsTheDestinationBeBrowsedWithoutAutoDestination(@TempDir Path dir) throws Exception {
        Path fw = CubeFirmware.make(dir);
        load("/fxml/popIcubePdscGeneration.fxml");
        type("tfCubeFwFolder", fw.toString());
        onFx(() -> {
            ((CheckBox) node("cbAutoDestination")).fire();
            return null;
        });
        type("tfDestinationFolder", dir.toString());
        // With a destination typed by hand, the browse button stays enabled.
        assertFalse(node("btnBrowseDestinationFolder").isDisabled());
    }

    @Test
    void cubePdscPopupGeneratesAndShowsTheReport(@TempDir Path dir) throws Exception {
        Path fw = CubeFirmware.make(dir);
        load("/fxml/popIcubePdscGeneration.fxml");

        // A folder name containing '#' disables Generate and marks the field in error.
        type("tfCubeFwFolder", dir.resolve("bad#name").toString());
        assertTrue(((Button) node("btnGenerate")).isDisabled());
        assertTrue(marked(node("tfCubeFwFolder")));

        type("tfCubeFwFolder", fw.toString());
        // With the automatic destination, the destination follows the firmware folder.
        assertEquals(fw.toString(), textOf("tfDestinationFolder"));
        assertFalse(((Button) node("btnGenerate")).isDisabled());
        click("btnGenerate");
        // The report is read right after the click, without polling.
        String report = textOf("taLog");
        assertTrue(report.contains("TOTAL EXAMPLES : 2"), report);
        assertTrue(report.contains("TOTAL ERRORS : 1"), report);
        // The generated file is named by tfFileName and lands in the firmware folder.
        assertTrue(Files.exists(fw.resolve(textOf("tfFileName"))));
    }
}
