package com.st.configurator.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project jobs through AppController's Project, with the main window shown (JavaFX, under
 * Xvfb when headless). The recent list goes to a temporary user.home.
 */
class ProjectTest {

    static final String PDSC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package schemaVersion=\"1.7.7\">"
            + "<vendor>Acme</vendor><name>Demo</name><description>Demo pack</description>"
            + "<releases><release version=\"1.0.0\">First</release></releases>"
            + "<keywords><keyword>IMPLEMENTED_WITH_STM32CUBEMX</keyword></keywords>"
            + "<components><component Cclass=\"Device\" Cgroup=\"Demo\" Cversion=\"1.0.0\"><description>d</description>"
            + "<files><file category=\"source\" name=\"src/a.c\"/></files></component></components></package>\n";

    @TempDir
    static Path home;

    @TempDir
    Path dir;

    final Project project = AppController.getProject();

    @BeforeAll
    static void showMainWindow() throws Exception {
        System.setProperty("user.home", home.toString());
        CountDownLatch shown = new CountDownLatch(1);
        Platform.startup(() -> {
            try {
                AppController.loadStage(new Stage());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            shown.countDown();
        });
        assertTrue(shown.await(20, TimeUnit.SECONDS));
    }

    /** A zip of name/content pairs. */
    static File zip(final Path file, final String... entries) throws IOException {
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file.toFile();
    }

    static File pack(final Path file) throws IOException {
        return zip(file, "Acme.Demo.pdsc", PDSC, "src/a.c", "int a;\n", "doc/readme.txt", "read me\n");
    }

    UiProject uiProject(final String name, final File packFile) {
        UiProject uiProject = new UiProject();
        uiProject.setProjectPath(dir.toString());
        uiProject.setProjectName(name);
        uiProject.setPackFile(packFile);
        return uiProject;
    }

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
        assertEquals(List.of(), project.createProject(uiProject("P1", pack(dir.resolve("a.pack")))));
        FilesManager files = project.getFilesManager();
        assertTrue(new File(files.getProjectFile()).isFile());
        assertTrue(new File(files.getOriginalPackDir(), "src/a.c").isFile());
        assertTrue(new File(files.getPdscFileInProject()).isFile());
        assertTrue(new File(files.getProjectCubeMxDir()).isDirectory());
        assertFalse(AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX"));
        assertEquals("FROM_PACK_NOT_GENERATED", AppController.getPdscRoot().getCompositePackName().getProjectStatus());
    }

    @Test
    void createFromPackErrors() throws IOException {
        File twoPdsc = zip(dir.resolve("two.pack"), "A.pdsc", PDSC, "B.pdsc", PDSC);
        assertEquals(List.of("- pdsc file not found or more than one pdsc file in the pack."), project.createProject(uiProject("P2", twoPdsc)));
        assertFalse(dir.resolve("P2").toFile().exists());
        File noPdsc = zip(dir.resolve("none.pack"), "src/a.c", "int a;\n");
        assertEquals(List.of("- pdsc file not found or more than one pdsc file in the pack."), project.createProject(uiProject("P2", noPdsc)));
        dir.resolve("P3").toFile().mkdirs();
        assertEquals(List.of("- Project folder already exists."), project.createProject(uiProject("P3", pack(dir.resolve("a.pack")))));
    }

    @Test
    void recentList() throws IOException {
        project.clearProjectList();
        project.createProject(uiProject("R1", pack(dir.resolve("a.pack"))));
        project.createProject(uiProject("R2", pack(dir.resolve("a.pack"))));
        String r1 = dir.resolve("R1").toString();
        String r2 = dir.resolve("R2").toString();
        assertEquals(List.of(r2, r1), project.getProjectsList());
        assertEquals(List.of(), project.openProject(r1));
        assertEquals(List.of(r1, r2), new ProjectsListManager().readProjectsList());
        project.removeProjectFromList(r2);
        assertEquals(List.of(r1), project.getProjectsList());
        project.clearProjectList();
        assertEquals(List.of(), new ProjectsListManager().readProjectsList());
    }
}
