/*
 * Checks that a project directory contains a readme.txt file and appends the result to a log file
 * that the constructor opens in append mode. checkProjectConsistency writes a flushed header, runs
 * the check and closes the writer, so each instance supports only one call.
 */
package WelneVo;

import Utility.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ProjectChecker {

	private String projectPath = "";
	private String log = "";

private FileWriter fw;
    private BufferedWriter logWriter;
	
	public ProjectChecker(String projPath, String log) throws IOException {
		this.projectPath = projPath;
		this.log = log;
		
		// Open welneVoLog file for writing
	    fw = new FileWriter(log,true);
	    logWriter = new BufferedWriter(fw);
	}
	public void checkProjectConsistency() throws IOException {
		
		logWriter.write("==> WelneVo :: Checking consistency of project "+this.projectPath+" ....\n");
		logWriter.flush();
		// 1. check Project readme requirements
		checkProjectReadmeRequirements();
		
		logWriter.close();
		
	}
	
	/**
	 * Writes a line only when readme.txt is missing.
	 */
	private void checkProjectReadmeRequirements() throws IOException {
		String readme = this.projectPath+Functions.separator+"readme.txt";
		if(!(new File(readme).exists())) {
			logWriter.write("ERROR: Not found readme.txt file under project "+projectPath+"\n");
		}
	}

}
