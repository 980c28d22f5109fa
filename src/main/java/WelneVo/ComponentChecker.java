/*
 * Checks that a component directory holds a Release_Notes.html file and appends the result to a
 * log file. The constructor opens the log in append mode. checkComponentConsistency writes a
 * header, runs the check and then closes the writer, so each instance supports only one call.
 */
package WelneVo;

import Utility.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ComponentChecker {

	
	private String cmpPath = "";
	private String log = "";
	private String cmpName = "";
	
	private FileWriter fw;
    private BufferedWriter logWriter;
	
	public ComponentChecker(String cmpPath, String log) throws IOException {
		this.cmpPath = cmpPath;
		this.log = log;
		this.cmpName = Functions.getFileName(cmpPath);
		// Open welneVoLog file for writing
		fw = new FileWriter(log, true);
	    logWriter = new BufferedWriter(fw);
	}

	public void checkComponentConsistency() throws IOException {
		
		logWriter.write("==> WelneVo :: Checking consistency of component "+cmpName+" ....\n");
		logWriter.flush();
		// 1. check that component contains a Release_Notes.html file
		checkComponentReleaseNotesRequirements();
		
		logWriter.close();

	}

	/**
	 * Only a missing file is logged; a file that is present adds no line to the log.
	 */
	private void checkComponentReleaseNotesRequirements() throws IOException {
		String releaseNotes = cmpPath+Functions.separator+"Release_Notes.html";
		if(!(new File(releaseNotes).exists())) {
			logWriter.write("ERROR: Not found Release_Notes.html file under component "+cmpPath+"\n");
		}
	}

}
