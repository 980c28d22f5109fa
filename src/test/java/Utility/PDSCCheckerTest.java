/*
 * Validates a small pdsc against a minimal schema in the temp folder, one that requires a package
 * with a name element and a decimal schemaVersion. Each test then checks the log the checker
 * writes beside the pdsc. The schema is passed as a URL, and the config file must exist when the
 * checker is constructed.
 */
package Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PDSCCheckerTest {

	@TempDir
	Path tmp;
	private Path xsd;
	private Path cfg;

	@BeforeEach
	void schemaAndConfig() throws IOException {
		xsd = Files.writeString(tmp.resolve("PACK.xsd"),
				"<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='package'><xs:complexType>"
				+ "<xs:sequence><xs:element name='name' type='xs:string'/></xs:sequence>"
				+ "<xs:attribute name='schemaVersion' type='xs:decimal' use='required'/>"
				+ "</xs:complexType></xs:element></xs:schema>");
		// Only the presence of this file matters here; the last test shows a missing config fails
		// in the constructor.
		cfg = Files.writeString(tmp.resolve("packchk.cfg"), "C:/Keil/ARM/PACK/PackChk.exe\n");
	}

	private PDSCChecker check(String pdscText) throws Exception {
		// Each call overwrites dev.pdsc, so the log name derived from it, PDSCChecker_dev.log, is
		// the same across calls.
		Path pdsc = Files.writeString(tmp.resolve("dev.pdsc"), pdscText);
		PDSCChecker checker = new PDSCChecker(pdsc.toString(), cfg.toString(), xsd.toUri().toURL());
		checker.checkPDSC();
		return checker;
	}

	@Test
	void pdscThatFitsTheSchemaGivesNoError() throws Exception {
		String pdsc = "<package schemaVersion='1.4'><name>F4</name></package>";
		// Checking twice before reading the log proves that the second run replaces the first log
		// rather than appending to it.
		check(pdsc);
		PDSCChecker checker = check(pdsc);
		assertFalse(checker.getXSDValidatorError());
		assertEquals(tmp.resolve("PDSCChecker_dev.log").toString(), checker.getPackChkLog());
		String log = Files.readString(Path.of(checker.getPackChkLog()));
		assertTrue(log.contains("Version: [1.0.0]"), log);
		assertTrue(log.contains("INFO: "), log);
		assertFalse(log.contains("ERROR"), log);
		// each run starts the log afresh
		assertEquals(1, log.split("PDSCValidator Log File").length - 1, log);
	}

	@ParameterizedTest
	@ValueSource(strings = {
		"<package schemaVersion='1.4'><name>F4</name><vendor>x</vendor></package>",
		"<package schemaVersion='1.4'><name>F4</name>" })
	void pdscThatBreaksTheSchemaOrIsNotWellFormedIsLogged(String pdsc) throws Exception {
		PDSCChecker checker = check(pdsc);
		assertTrue(checker.getXSDValidatorError());
		String log = Files.readString(Path.of(checker.getPackChkLog()));
		assertTrue(log.contains("ERROR: line 1, column "), log);
		// Once an error is logged, no INFO line is written.
		assertFalse(log.contains("INFO: "), log);
	}

	@Test
	void missingPackChkConfigurationFailsAtConstruction() {
		// The missing config throws FileNotFoundException from the constructor, before checkPDSC
		// could be called.
		assertThrows(FileNotFoundException.class,
				() -> new PDSCChecker(tmp.resolve("dev.pdsc").toString(), tmp.resolve("none.cfg").toString(), null));
	}
}
