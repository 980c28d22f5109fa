/*
 * Tests the release-notes and readme parsers by writing fixture files into a JUnit temporary
 * folder, parsing them, and checking both the parsed fields and the warnings found in
 * PDSCManager.log. CubeFirmware supplies the fixtures, either as single files through write or as
 * a whole firmware tree through make. Each parser must have its parse method called before its
 * getters are read.
 */
package prirerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import generators.CubeFirmware;
import generators.LanraZo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReleaseNotesTest {

    @TempDir
    Path tmp;

    @BeforeEach
    void logInTmp() {
        // log() always reads PDSCManager.log from tmp, so LanraZo.sharedFW is pointed at this
        // test's fresh folder before every test.
        LanraZo.sharedFW = tmp.toString();
    }

    private ReleaseNotes parse(String html) throws Exception {
        // Every parse() fixture is saved as Release_Notes.html, and the warnings below name
        // exactly that path.
        CubeFirmware.write(tmp, "Release_Notes.html", html);
        ReleaseNotes releaseNotes = new ReleaseNotes(tmp.resolve("Release_Notes.html").toString());
        releaseNotes.parseReleaseNotes();
        return releaseNotes;
    }

    private String log() throws Exception {
        return Files.readString(tmp.resolve("PDSCManager.log"));
    }

    @Test
    void newFormatGivesTitleDescriptionLicenseAndReleases() throws Exception {
        // The replace adds a documentation section right after the description, so
        // getDocumentationLinks should return the href "doc.pdf".
        ReleaseNotes notes = parse(CubeFirmware.newReleaseNotes().replace("Embedded software for STM32F4.</div>",
                "Embedded software for STM32F4.</div><div>Here are the links to the most useful documents :</div><li><a href=\"doc.pdf\">Doc</a></li>"));

        assertEquals("Release Notes for STM32CubeF4", notes.getTitle());
        assertEquals("Embedded software for STM32F4.\n", notes.getFWDescription());
        assertEquals(List.of("doc.pdf"), notes.getDocumentationLinks());
        assertEquals("BSD-3-Clause\n", notes.getLicense());
        assertEquals(2, notes.getFWReleases().size());
        // Releases are listed newest first: index 0 is 1.1.0 and index 1 is 1.0.0.
        FWRelease latest = notes.getFWReleases().get(0);
        assertEquals("1.1.0", latest.getVersion());
        assertEquals("2021-03-12", latest.getDate());
        // Multi-line section values keep a leading newline, so "Fixed GPIO" comes back as "\nFixed
        // GPIO".
        assertEquals("\nFixed GPIO", latest.getMainChanges());
        assertEquals("\nHAL", latest.getContents());
        assertEquals("\nNone", latest.getKnownLimitation());
        FWRelease first = notes.getFWReleases().get(1);
        assertEquals("1.0.0 / 2020-05-05 / \nFirst release", first.getVersion() + " / " + first.getDate() + " / " + first.getMainChanges());
    }

    @Test
    void legacyFormatIsParsedAndLoggedAsMisaligned() throws Exception {
        // The legacy fixture is given "V1.7.0", but the parsed version drops the leading V.
        ReleaseNotes notes = parse(CubeFirmware.legacyReleaseNotes("V1.7.0", "STM32F4xx_HAL_Driver: V1.7.0"));

        FWRelease release = notes.getFWReleases().get(0);
        assertEquals("1.7.0", release.getVersion());
        assertEquals("2020-06-01", release.getDate());
        assertEquals("\nUpdate", release.getMainChanges());
        assertEquals(List.of("STM32F4xx_HAL_Driver: V1.7.0"), release.getDependencies());
        // Legacy notes still parse, yet they log a format warning carrying the file's full path.
        assertTrue(log().contains("[WARNING] : RELEASE_NOTES FORMAT MISALIGNEMENT: " + tmp.resolve("Release_Notes.html")));
    }

    @Test
    void shortReleaseNotesListTheItemsOrWarnWhenMissing() throws Exception {
        CubeFirmware.write(tmp, "short.html", "<ul><li>One</li><li>Two</li></ul>");
        ShortReleaseNotes notes = new ShortReleaseNotes(tmp.resolve("short.html").toString());
        notes.parseReleaseNotes();
        assertEquals("\nOne\nTwo", notes.getMainChanges());

        // none.html is never written, so this checks the missing-file case: main changes come back
        // empty and a warning is logged.
        ShortReleaseNotes missing = new ShortReleaseNotes(tmp.resolve("none.html").toString());
        missing.parseReleaseNotes();
        assertEquals("", missing.getMainChanges());
        // The expected text has two spaces after the colon, matching the logged message.
        assertTrue(log().contains("[WARNING] : MISSING SHORT RELEASE_NOTES :  " + tmp.resolve("none.html")));
    }

    @Test
    void projectsReleaseNotesGiveTheExampleVersionsAndWarnOnOddRows() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        Path notes = fw.resolve("Projects/STM32F4-DISCO/Release_Notes.html");
        // Adds a one-cell row to the projects table; that row is left out of the versions map,
        // which holds only GPIO_Toggle, and it raises the table-size warning.
        Files.writeString(notes, Files.readString(notes).replace("</tbody>", "<tr><td>header</td></tr></tbody>"));

        ProjectsReleaseNotes projects = new ProjectsReleaseNotes(notes.toString());
        projects.parseReleaseNotes();

        assertEquals(Map.of(CubeFirmware.EXAMPLES + "GPIO_Toggle", "1.0.2"), projects.getExamplesVersions());
        assertTrue(log().contains("[WARNING] : PROJECTS RELEASE_NOTES MISALIGNMENT ( Wrong size of projects version table): " + notes));
    }

    @Test
    void readmesGiveNameDescriptionKeywordsAndBoard() throws Exception {
        Path fw = CubeFirmware.make(tmp);
        // Each readme parser takes the readme path and the firmware root; only the txt readme's
        // board is checked.
        Readme txt = new ReadmeTxt(fw.resolve(CubeFirmware.EXAMPLES + "GPIO_Toggle/readme.txt").toString(), fw.toString());
        txt.parseReadme();
        Readme md = new ReadmeMd(fw.resolve(CubeFirmware.EXAMPLES + "GPIO_Exti/readme.md").toString(), fw.toString());
        md.parseReadme();

        assertEquals("GPIO_Toggle", txt.getName());
        assertEquals("Toggles the LEDs.\n", txt.getDescription());
        assertEquals(List.of("GPIO", "LED"), txt.getKeywords());
        assertEquals(Map.of("name", "STM32F4-DISCO", "vendor", "STMicroelectronics"), txt.getBoard());
        assertEquals("GPIO_Exti", md.getName());
        assertEquals("Lights a LED on an interrupt.\n", md.getDescription());
        assertEquals(List.of("GPIO", "EXTI"), md.getKeywords());
    }
}
