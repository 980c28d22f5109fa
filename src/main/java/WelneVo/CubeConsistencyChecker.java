/*
 * Checks a firmware repository directory against an expected name and folder layout, and appends
 * INFO and ERROR lines to a log file. The constructor opens the log in append mode.
 * checkCubeConsistency then runs three checks in order (folder name pattern, required sub-folder
 * tree, Release_Notes.html presence) and closes the writer, so an instance serves one run. The
 * series code taken from the folder name decides which HAL driver folder is expected, so the
 * naming and hierarchy results are linked.
 */
package WelneVo;

import Utility.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeConsistencyChecker {
	
	// Cube FW path
	private String fwPath = "";
	
	// WelneVo log file
	private String log = "";
	
	private FileWriter fw;
    private BufferedWriter logWriter;

	/**
	 * Opening with append set to true keeps earlier log entries, so several checkers can write to
	 * one log in turn; FileWriter creates the file if it is absent.
	 */
	public CubeConsistencyChecker(String fwPath, String log) throws IOException {
		this.fwPath = fwPath;
		this.log = log;
		
		// Open welneVoLog file for writing
	    fw = new FileWriter(log,true);
	    logWriter = new BufferedWriter(fw);
	}

	public void checkCubeConsistency() throws IOException {
		
		logWriter.write("==> WelneVo :: Checking FW for Cube architecture consistency ....\n");
		// The header is flushed at once so it reaches the file before any check output, even if a
		// later check throws.
		logWriter.flush();
		
		// 1. Check FW naming rule
		checkNamingRuleCompliancy();
		// 2. Check FW repository folder hierarchy compliancy
		checkCubeHierarchyCompliancy(); 
		// 3. Check FW contains mandatory Release_Notes.html file
		checkFWReleaseNotesRequirements();
		
		
		// Closing also flushes the buffered check lines. Any later write on this instance throws
		// IOException, so this method can run only once per instance.
		logWriter.close();
	}

	
	private void checkNamingRuleCompliancy() throws IOException {
		
		String fwDirName = Functions.getFileName(fwPath);
		// find() matches anywhere in the name, so text before or after STM32Cube_FW_F4_V still
		// passes. Only the trailing V is required after the series code, and nothing after it is
		// checked.
		Pattern pattern = Pattern.compile("STM32Cube_FW_(F0|F1|F2|F3|F4|F7|H7|L0|L1|L4)_V");
    	Matcher matcher = pattern.matcher(fwDirName);
    	
    	if(matcher.find()) {
    		logWriter.write("INFO: FW Folder name compliant with naming rule"+"\n");
    	} else {
    		logWriter.write("ERROR: FW Folder name not compliant with naming rule"+"\n");
    	}
	}
	
	private void checkCubeHierarchyCompliancy() throws IOException {
		
		//check Drivers folder and 3 mandatory sub-folders
		String drivers = fwPath+Functions.separator+"Drivers";
		if((new File(drivers)).isDirectory()) {
			logWriter.write("INFO: Found folder Drivers under FW repository"+"\n");
			
			//check BSP sub-folder
			String bsp = drivers+Functions.separator+"BSP";
			if((new File(bsp)).isDirectory()) {
				logWriter.write("INFO: Found folder Drivers/BSP under FW repository"+"\n");
			} else {
				logWriter.write("ERROR: Missing folder Drivers/BSP under FW repository"+"\n");
			}
			
			//check CMSIS sub-folder
			String cmsis = drivers+Functions.separator+"CMSIS";
			if((new File(cmsis)).isDirectory()) {
				logWriter.write("INFO: Found folder Drivers/CMSIS under FW repository"+"\n");
			} else {
				logWriter.write("ERROR: Missing folder Drivers/CMSIS under FW repository"+"\n");
			}
			
			//check STM32XX_HAL_Driver sub-folder;
			String stm32_serie = this.getSTM32Serie();
			String rep = "STM32"+stm32_serie+"xx_HAL_Driver";
			String hal = drivers+Functions.separator+rep;
			if((new File(hal)).isDirectory()) {
				logWriter.write("INFO: Found folder Drivers/"+rep+" under FW repository"+"\n");
			} else {
				logWriter.write("ERROR: Missing folder Drivers/"+rep+" under FW repository"+"\n");
			}
			
		} else {
			// Without Drivers, every sub-folder is also reported missing. The HAL folder gets a
			// wildcard because the series is not looked up on this path.
			logWriter.write("ERROR: Missing folder Drivers under FW repository"+"\n");
			logWriter.write("ERROR: Missing folder Drivers/BSP under FW repository"+"\n");
			logWriter.write("ERROR: Missing folder Drivers/CMSIS under FW repository"+"\n");
			logWriter.write("ERROR: Missing folder Drivers/*_HAL_Driver under FW repository"+"\n");
		}
		
		//check Middlewares folder and at least ST sub-folder
		String middlewares = fwPath+Functions.separator+"Middlewares";
		// Only ST is required under Middlewares; no other sub-folder is checked.
		if((new File(middlewares)).isDirectory()) {
			logWriter.write("INFO: Found folder Middlewares under FW repository"+"\n");
			
			String st = middlewares+Functions.separator+"ST";
			if((new File(st)).isDirectory()) {
				logWriter.write("INFO: Found folder Middlewares/ST under FW repository"+"\n");
			} else {
				logWriter.write("ERROR: Missing folder Middlewares/ST under FW repository"+"\n");
			}
			
		} else {
			logWriter.write("ERROR: Missing folder Middlewares under FW repository"+"\n");
			logWriter.write("ERROR: Missing folder Middlewares/ST under FW repository"+"\n");
		}
		
		//check Projects folder
		String projects = fwPath+Functions.separator+"Projects";
		if((new File(projects)).isDirectory()) {
			logWriter.write("INFO: Found folder Projects under FW repository"+"\n");
		} else {
			logWriter.write("ERROR: Missing folder Projects under FW repository"+"\n");
		}
		
		//check Utilities folder
		String utilities = fwPath+Functions.separator+"Utilities";
		if((new File(utilities)).isDirectory()) {
			logWriter.write("INFO: Found folder Utilities under FW repository"+"\n");

		} else {
			logWriter.write("ERROR: Missing folder Utilities under FW repository"+"\n");
		}
		
		
	}
	
	/**
	 * Returns the first series code found in the folder name, tested in this fixed order, or the
	 * empty string when none matches. Unlike the naming rule, it does not need _V after the code.
	 */
	private String getSTM32Serie() throws IOException {
		String fw_dir = Functions.getFileName(this.fwPath); 
	    if(fw_dir.contains("STM32Cube_FW_L0")) return "L0";
	    if(fw_dir.contains("STM32Cube_FW_L1")) return "L1";
	    if(fw_dir.contains("STM32Cube_FW_L4")) return "L4";
	    if(fw_dir.contains("STM32Cube_FW_F0")) return "F0";
	    if(fw_dir.contains("STM32Cube_FW_F1")) return "F1";
	    if(fw_dir.contains("STM32Cube_FW_F2")) return "F2";
	    if(fw_dir.contains("STM32Cube_FW_F3")) return "F3";
	    if(fw_dir.contains("STM32Cube_FW_F4")) return "F4";
	    if(fw_dir.contains("STM32Cube_FW_F7")) return "F7";
	    if(fw_dir.contains("STM32Cube_FW_H7")) return "H7";
	    
		return "";
	}
	
	/**
	 * Logs only when the file is absent; a present file adds no INFO line, unlike the folder
	 * checks.
	 */
	private void checkFWReleaseNotesRequirements() throws IOException {
		String releaseNotes = fwPath+Functions.separator+"Release_Notes.html";
		if(!(new File(releaseNotes).exists())) {
			logWriter.write("ERROR: Not found Release_Notes.html file under FW repository"+"\n");
		}
	}

}
