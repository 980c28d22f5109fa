/*
 * Drives the running program's project jobs through the Project held by AppController: creating
 * from a pack zip or from scratch, opening, saving, save-as, generating a pack, closing, and
 * keeping the recent list. Packs are built as zips in temporary folders; the STM32CubeMX variant
 * first runs the IP mode engine to write IPModes.xml and IPConfigs.xml. Each job returns a list of
 * error strings, empty on success, and the checks inspect that list, the files written and
 * AppController's roots. The program, its roots and the recent list are shared by every test, so
 * state carries over from one test to the next.
 */
package com.st.configurator.model;

import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.whenShown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.Tools;
import com.st.configurator.view.RootController;
import com.st.ipmodeconfigmanager.engine.Engine;
import com.st.ipmodeconfigmanager.xmlManager.ImpXmlManager;
import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project jobs through AppController's Project, the program started to its main window (JavaFX,
 * under Xvfb when headless). The recent list goes to a temporary user.home.
 */
class ProjectTest {

    /**
     * The description lists only src/a.c as a file, and carries the IMPLEMENTED_WITH_STM32CUBEMX
     * keyword whether or not the pack has a CubeMX folder.
     */
    static final String PDSC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package schemaVersion=\"1.7.7\">"
            + "<vendor>Acme</vendor><name>Demo</name><description>Demo pack</description>"
            + "<releases><release version=\"1.0.0\">First</release></releases>"
            + "<keywords><keyword>IMPLEMENTED_WITH_STM32CUBEMX</keyword></keywords>"
            + "<components><component Cclass=\"Device\" Cgroup=\"Demo\" Cversion=\"1.0.0\"><description>d</description>"
            + "<files><file category=\"source\" name=\"src/a.c\"/></files></component></components></package>\n";

    @TempDir
    static Path home;

    /**
     * Each test gets a fresh folder, so project names and pack names can repeat from test to test.
     */
    @TempDir
    Path dir;

    /**
     * Jobs run on the program's own Project, so their effects appear in the AppController roots
     * checked below.
     */
    final Project project = AppController.getProject();

    @BeforeAll
    static void startProgram() throws Exception {
        // user.home is set before the start so that the recent list is read from and written to
        // the temporary home.
        System.setProperty("user.home", home.toString());
        FxTestSupport.startProgram();
    }

    /** A zip of name/content pairs. */
    static File zip(final Path file, final String... entries) throws IOException {
        // Resources close in reverse order, so the zip stream writes its central directory before
        // the file stream closes.
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            // Entries alternate name and content, so ("a.c","x","b.c","y") makes two entries; an
            // odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file.toFile();
    }

    static File pack(final Path file) throws IOException {
        // doc/readme.txt is not listed in the description, which makes it the one untracked file
        // counted when the project is opened.
        return zip(file, "Acme.Demo.pdsc", PDSC, "src/a.c", "int a;\n", "doc/readme.txt", "read me\n");
    }

    /** The pack with an STM32CubeMX folder: one SPEED parameter in the Device_Demo mode. */
    File cubeMxPack(final Path file) throws IOException {
        // The description is written into its own folder because the manager and the engine read
        // it and write the STM32CubeMX files next to it.
        Path mxDir = Files.createDirectories(dir.resolve("mx"));
        Files.writeString(mxDir.resolve("Acme.Demo.pdsc"), PDSC);
        // The manager comes out of an Engine built on the three file managers, and setPath then
        // loads the description as type "pdsc".
        XmlManager xmlManager = new Engine(new ImpXmlManager(new IPModeFileManage(), new IPConfigFileManage(), new PdscPackages())).getXmlManager();
        xmlManager.setPath(mxDir.resolve("Acme.Demo.pdsc").toString(), "pdsc");
        // A second Engine around the configured manager writes the initial mode and config files
        // under mxDir/STM32CubeMX.
        new Engine(xmlManager).generateModeConfigFiles(mxDir.toString());
        // SPEED is declared as an integer reference parameter before the Device_Demo mode refers
        // to it.
        RefParameter refParameter = new RefParameter();
        refParameter.setParameterName("SPEED");
        refParameter.setType("integer");
        xmlManager.addRefParameter(refParameter);
        xmlManager.addParameter("Device_Demo", new Parameter("SPEED", true));
        // The file contents are read only after save, so the zip holds the SPEED additions.
        xmlManager.save();
        Path modes = mxDir.resolve("STM32CubeMX/IPModes.xml");
        Path configs = mxDir.resolve("STM32CubeMX/IPConfigs.xml");
        return zip(file, "Acme.Demo.pdsc", PDSC, "src/a.c", "int a;\n", "doc/readme.txt", "read me\n", "STM32CubeMX/IPModes.xml", Files.readString(modes),
                "STM32CubeMX/IPConfigs.xml", Files.readString(configs));
    }

    /**
     * A null pack file is used for from-scratch creation and for save-as targets, where only the
     * path and name matter.
     */
    UiProject uiProject(final String name, final File packFile) {
        UiProject uiProject = new UiProject();
        uiProject.setProjectPath(dir.toString());
        uiProject.setProjectName(name);
        uiProject.setPackFile(packFile);
        return uiProject;
    }

    /**
     * The names are sorted so that comparisons do not depend on the order of entries in the zip.
     */
    static List<String> entries(final File zipFile) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipFile)) {
            zip.stream().forEach(entry -> names.add(entry.getName()));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    void createFromPackWithoutCubeMx() throws IOException {
        // An empty error list means the project was created.
        assertEquals(List.of(), project.createProject(uiProject("P1", pack(dir.resolve("a.pack")))));
        FilesManager files = project.getFilesManager();
        assertTrue(new File(files.getProjectFile()).isFile());
        assertTrue(new File(files.getOriginalPackDir(), "src/a.c").isFile());
        assertTrue(new File(files.getPdscFileInProject()).isFile());
        // The project's CubeMX folder is created even for a pack without one.
        assertTrue(new File(files.getProjectCubeMxDir()).isDirectory());
        // Without an STM32CubeMX folder in the pack, the keyword from the source description is
        // dropped; createFromPackWithCubeMx shows it kept.
        assertFalse(AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX"));
        assertEquals("FROM_PACK_NOT_GENERATED", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
    }

    @Test
    void createFromPackErrors() throws IOException {
        // Two descriptions are refused with the same message as none.
        File twoPdsc = zip(dir.resolve("two.pack"), "A.pdsc", PDSC, "B.pdsc", PDSC);
        assertEquals(List.of("- pdsc file not found or more than one pdsc file in the pack."), project.createProject(uiProject("P2", twoPdsc)));
        // A failed creation leaves no project folder behind.
        assertFalse(dir.resolve("P2").toFile().exists());
        File noPdsc = zip(dir.resolve("none.pack"), "src/a.c", "int a;\n");
        assertEquals(List.of("- pdsc file not found or more than one pdsc file in the pack."), project.createProject(uiProject("P2", noPdsc)));
        File missingFile = zip(dir.resolve("missing.pack"), "Acme.Demo.pdsc", PDSC);
        // The description lists src/a.c but the zip lacks it, and the path reported is where the
        // file would be in P2's OriginalPack.
        assertEquals(List.of("- File not found: " + dir.resolve("P2/OriginalPack/src/a.c")), project.createProject(uiProject("P2", missingFile)));
        Files.writeString(dir.resolve("bad.pack"), "not a zip");
        // The unzip message ends with exception detail, so only its prefix is checked.
        assertTrue(project.createProject(uiProject("P2", dir.resolve("bad.pack").toFile())).get(0).startsWith("- pack file unzip error: "));
        assertFalse(dir.resolve("P2").toFile().exists());
        // P3 already exists, though empty, so creation must be refused.
        dir.resolve("P3").toFile().mkdirs();
        assertEquals(List.of("- Project folder already exists."), project.createProject(uiProject("P3", pack(dir.resolve("a.pack")))));
    }

    @Test
    void recentList() throws IOException {
        // The list is cleared first because it persists under the shared user.home across tests.
        project.clearProjectList();
        project.createProject(uiProject("R1", pack(dir.resolve("a.pack"))));
        project.createProject(uiProject("R2", pack(dir.resolve("a.pack"))));
        String r1 = dir.resolve("R1").toString();
        String r2 = dir.resolve("R2").toString();
        // The most recently created project comes first.
        assertEquals(List.of(r2, r1), project.getProjectsList());
        // Opening r1 moves it to the front, and a new ProjectsListManager reading the stored list
        // shows the change was persisted.
        assertEquals(List.of(), project.openProject(r1));
        assertEquals(List.of(r1, r2), new ProjectsListManager().readProjectsList());
        project.removeProjectFromList(r2);
        assertEquals(List.of(r1), project.getProjectsList());
        project.clearProjectList();
        assertEquals(List.of(), new ProjectsListManager().readProjectsList());
    }

    @Test
    void createFromPackWithCubeMx() throws IOException {
        assertEquals(List.of(), project.createProject(uiProject("M1", cubeMxPack(dir.resolve("m.pack")))));
        assertTrue(new File(project.getFilesManager().getProjectCubeMxDir(), "IPModes.xml").isFile());
        assertTrue(AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX"));
        // The SPEED parameter added in cubeMxPack is loaded into the MX root under the Device_Demo
        // mode.
        assertEquals("SPEED", AppController.getMxRoot().getMxModeRealName("Device_Demo").getParamsList().get(0).getName());
    }

    @Test
    void createFromScratchOpensAgain() throws IOException {
        // With no pack file the project is created from scratch, and the compliance flag and
        // general attributes are given explicitly.
        UiProject uiProject = uiProject("S1", null);
        uiProject.setCubeRulesCompliant(true);
        uiProject.setUiGeneralAttributes(new UiGeneralAttributes());
        assertEquals(List.of(), project.createProject(uiProject));
        project.closeProject();
        // Reopening from disk restores the status and the compliance flag.
        assertEquals(List.of(), project.openProject(dir.resolve("S1").toString()));
        assertEquals("FROM_SCRATCH_NOT_GENERATED", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
        assertTrue(project.isCubeRulesCompliant());
        // a scratch pack has no vendor, name or release yet: no pack
        assertEquals(List.of("- Pack vendor is missing.", "- Pack name is missing.", "- Pack release is missing."), project.generatePack(dir.toString()));
    }

    @Test
    void openProjectAndNotAProject() throws IOException {
        project.createProject(uiProject("O1", pack(dir.resolve("a.pack"))));
        project.closeProject();
        assertEquals(List.of(), project.openProject(dir.resolve("O1").toString()));
        assertEquals("Demo", AppController.getPdscRoot().getCompositePackName().getPackName());
        assertEquals("FROM_PACK_NOT_GENERATED", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
        assertEquals(1, AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList().size());
        Path other = Files.createDirectories(dir.resolve("other"));
        assertEquals(List.of("- File not found: " + other.resolve("pack.project"), "- Folder not found: " + other.resolve(".project")),
                project.openProject(other.toString()));
        assertEquals(List.of("- Folder not found: " + dir.resolve("none")), project.openProject(dir.resolve("none").toString()));
    }

    @Test
    void saveWritesProjectPdscAndMxFiles() throws IOException {
        project.createProject(uiProject("V1", cubeMxPack(dir.resolve("m.pack"))));
        FilesManager files = project.getFilesManager();
        File modes = new File(files.getProjectCubeMxDir(), "IPModes.xml");
        // The three files are deleted so that saveProject has to write each of them again from
        // memory.
        for (String file : new String[] {files.getProjectFile(), files.getPdscFileInProject(), modes.toString()}) {
            Files.delete(Path.of(file));
        }
        // This in-memory change must appear in the saved description.
        AppController.getPdscRoot().getPdscKeywords().addKeyword("Saved");
        project.setSaveOnly(true);
        assertEquals(List.of(), project.saveProject());
        assertTrue(Files.readString(Path.of(files.getPdscFileInProject())).contains("<keyword>Saved</keyword>"));
        assertTrue(Files.readString(Path.of(files.getProjectFile())).contains("status=\"FROM_PACK_NOT_GENERATED\""));
        assertTrue(Files.readString(modes.toPath()).contains("SPEED"));
    }

    @Test
    void saveAsCopiesWithoutFiles() throws IOException {
        project.createProject(uiProject("C1", pack(dir.resolve("a.pack"))));
        // A Files folder is added to C1 so the copy can be shown to leave it out.
        Files.createDirectories(dir.resolve("C1/Files"));
        UiProject inside = uiProject("C2", null);
        inside.setProjectPath(dir.resolve("C1").toString());
        // A target inside the source project is refused.
        assertEquals(List.of("- Cloned project folder can not be inside the original project."), project.saveAsProject(inside));
        // C1 already exists under dir.
        assertEquals(List.of("- Project folder already exists."), project.saveAsProject(uiProject("C1", null)));
        assertEquals(List.of(), project.saveAsProject(uiProject("Copy", null)));
        assertTrue(dir.resolve("Copy/pack.project").toFile().isFile());
        assertFalse(dir.resolve("Copy/Files").toFile().exists());
        // The copy becomes the first entry in the recent list.
        assertEquals(dir.resolve("Copy").toString(), project.getProjectsList().get(0));
        assertEquals(List.of(), project.openProject(dir.resolve("Copy").toString()));
        // the copy's untracked doc/readme.txt comes from its own OriginalPack
        Tools.deleteFullRecursive(dir.resolve("C1"));
        Path out = Files.createDirectories(dir.resolve("out"));
        assertEquals(List.of(), project.generatePack(out.toString()));
        // The pack name follows vendor.name.release: Acme, Demo and 1.0.0 give
        // Acme.Demo.1.0.0.pack.
        assertTrue(entries(out.resolve("Acme.Demo.1.0.0.pack").toFile()).contains("doc/readme.txt"));
    }

    @Test
    void cubeRulesComplianceOfThePackStaysAfterCloseAndOpen() throws IOException {
        // This pack swaps the keyword for CUBE_RULES_COMPLIANT and has no doc/readme.txt.
        File pack = zip(dir.resolve("k.pack"), "Acme.Demo.pdsc", PDSC.replace("IMPLEMENTED_WITH_STM32CUBEMX", "CUBE_RULES_COMPLIANT"), "src/a.c", "int a;\n");
        assertEquals(List.of(), project.createProject(uiProject("K1", pack)));
        project.closeProject();
        assertEquals(List.of(), project.openProject(dir.resolve("K1").toString()));
        assertEquals(List.of(), project.generatePack(Files.createDirectories(dir.resolve("out")).toString()));
        // The keyword must survive the close, the reopen and the generation into the description
        // under K1/Files.
        assertTrue(Files.readString(dir.resolve("K1/Files/Acme.Demo.pdsc")).contains("<keyword>CUBE_RULES_COMPLIANT</keyword>"));
    }

    @Test
    void generatePackReportsAFileInFilesThatCantBeDeleted() throws Exception {
        project.createProject(uiProject("D1", pack(dir.resolve("a.pack"))));
        String out = Files.createDirectories(dir.resolve("out")).toString();
        // A first generation fills the Files folder, so the second one has something to delete.
        assertEquals(List.of(), project.generatePack(out));
        // a read-only folder stops anyone but root, an immutable file stops root too
        Path locked = dir.resolve("D1/Files/src/a.c");
        locked.getParent().toFile().setWritable(false);
        // chattr can fail when not running as root or on an unsupported filesystem, and an exit
        // code of 0 records whether the flag has to be undone.
        boolean immutable = new ProcessBuilder("chattr", "+i", locked.toString()).start().waitFor() == 0;
        try {
            List<String> errors = project.generatePack(out);
            // Two errors are expected; only the first, naming the Files folder, is checked word
            // for word.
            assertEquals(2, errors.size(), errors.toString());
            assertEquals("Failed to delete the folder " + dir.resolve("D1/Files"), errors.get(0));
        } finally {
            if (immutable) {
                new ProcessBuilder("chattr", "-i", locked.toString()).start().waitFor();
            }
            locked.getParent().toFile().setWritable(true);
        }
    }

    @Test
    void saveReportsACubeMxFolderThatCantBeUpdated() throws Exception {
        project.createProject(uiProject("L1", cubeMxPack(dir.resolve("m.pack"))));
        // as above: a read-only folder stops anyone but root, an immutable file stops root too
        Path locked = Path.of(project.getFilesManager().getProjectCubeMxDir(), "IPModes.xml");
        // A write-protected CubeMX folder, made immutable where chattr works, keeps IPModes.xml
        // from being rewritten.
        locked.getParent().toFile().setWritable(false);
        boolean immutable = new ProcessBuilder("chattr", "+i", locked.toString()).start().waitFor() == 0;
        try {
            project.setSaveOnly(true);
            List<String> errors = project.saveProject();
            // Exactly one error is expected, and its detail varies, so only the prefix is checked.
            assertEquals(1, errors.size(), errors.toString());
            assertTrue(errors.get(0).startsWith("- STM32CubeMX files generation error: "), errors.toString());
        } finally {
            if (immutable) {
                new ProcessBuilder("chattr", "-i", locked.toString()).start().waitFor();
            }
            locked.getParent().toFile().setWritable(true);
        }
    }

    @Test
    void aFailedJobLeavesNoJobLabelsInTheWindow() throws Exception {
        project.createProject(uiProject("B1", pack(dir.resolve("a.pack"))));
        RootController window = AppController.getRootControllerHandler();
        onFx(() -> {
            // The window call runs on the JavaFX thread through onFx, which waits for it and
            // rethrows anything it throws.
            window.generateProject();
            return null;
        });
        project.closeProject();
        // pack.project is replaced with non-XML text so that reading it while opening fails.
        Files.writeString(dir.resolve("B1/pack.project"), "not a pdsc");
        // The labels are set as a running job would set them, so the check can show that the
        // failed open clears them.
        window.updateLblCloneProgress("Cloning project...");
        window.updateLblBarDetails("Cleaning...");
        Scene scene = AppController.getRootWindow().getScene();
        List<String> alerts = new ArrayList<>();
        // The handler is queued before the open; it keeps re-queuing itself on the JavaFX thread
        // until a DialogPane window shows, then records the header text and presses the first
        // button.
        whenShown(w -> w.getScene().getRoot() instanceof DialogPane, w -> {
            DialogPane pane = (DialogPane) w.getScene().getRoot();
            alerts.add(pane.getHeaderText());
            ((Button) pane.lookupButton(pane.getButtonTypes().get(0))).fire();
        });
        // Recent projects > B1 > Open: reading pack.project throws
        onFx(() -> {
            // The first menu's item with id menuRecent holds one Menu per recent path, and get()
            // throws if that item is missing, failing the step.
            for (MenuItem recent : ((Menu) ((MenuBar) scene.lookup(".menu-bar")).getMenus().get(0).getItems().stream()
                    .filter(item -> "menuRecent".equals(item.getId())).findFirst().get()).getItems()) {
                if (dir.resolve("B1").toString().equals(recent.getText())) {
                    ((Menu) recent).getItems().get(0).fire();
                }
            }
            return null;
        });
        // The alert arrives asynchronously, so polling waits up to 300 × 100 ms = 30 s.
        for (int i = 0; i < 300 && alerts.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(alerts.get(0).startsWith("Open project failed:"), alerts.toString());
        // After the failure the clone label is empty and both progress boxes are hidden.
        assertEquals("", onFx(() -> ((Label) scene.lookup("#lblCloneProgress")).getText()));
        assertFalse(onFx(() -> scene.lookup("#hboxBarDetails").isVisible() || scene.lookup("#hboxBarAll").isVisible()));
    }

    @Test
    void generatePackOpensAgainAsProject() throws IOException {
        project.createProject(uiProject("G1", cubeMxPack(dir.resolve("m.pack"))));
        // A destination folder that does not exist is refused.
        assertEquals(List.of("- Pack destination folder does not exists."), project.generatePack(dir.resolve("none").toString()));
        Path out = Files.createDirectories(dir.resolve("out"));
        assertEquals(List.of(), project.generatePack(out.toString()));
        File generated = out.resolve("Acme.Demo.1.0.0.pack").toFile();
        // The generated pack holds the description, both CubeMX files, the untracked doc file and
        // the listed source.
        assertEquals(List.of("Acme.Demo.pdsc", "STM32CubeMX/IPConfigs.xml", "STM32CubeMX/IPModes.xml", "doc/readme.txt", "src/a.c"),
                entries(generated));
        // A generated pack can seed a new project, and its STM32CubeMX folder keeps the keyword.
        assertEquals(List.of(), project.createProject(uiProject("G2", generated)));
        assertTrue(AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX"));
        assertEquals(List.of(), project.openProject(dir.resolve("G1").toString()));
        // Generating changed G1's stored status from NOT_GENERATED to GENERATED.
        assertEquals("FROM_PACK_GENERATED", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
    }

    @Test
    void closeLeavesNoProjectAndMxDefaults() throws IOException {
        project.createProject(uiProject("X1", cubeMxPack(dir.resolve("m.pack"))));
        project.closeProject();
        // Closing resets every root to its default: no status, an empty MX root and pack name, the
        // two default conditions in the order Never then Always, and the default platform and
        // parameter tab groups.
        assertEquals("NO_STATUS", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
        assertTrue(AppController.getMxRoot().isEmpty());
        assertEquals("", AppController.getPdscRoot().getCompositePackName().getPackName());
        List<String> conditions = new ArrayList<>();
        AppController.getMxConditions().getUiConditionsList().forEach(c -> conditions.add(c.getName() + "=" + c.getExpression()));
        assertEquals(List.of("Never=NEVER_CONDITION", "Always=ALWAYS_CONDITION"), conditions);
        assertEquals("BSP", AppController.getMxTabsPlatformSetting().getUiTabsList().get(0).getGroupList().get(0).getGroupName());
        assertEquals("Basic Parameters", AppController.getMxTabsParameter().getMxGroup(AppController.getMxTabsParameter().getMxTab("Parameter Settings"),
                "Basic Parameters").getGroupName());
    }
}
