/*
 * Writes a GCC linker script by copying a template line by line and replacing its %...% markers
 * with values taken from memoryRegions, heapSize and stackSize in the base class. When an existing
 * script is only being updated, it rewrites just that script's heap and stack lines instead. Each
 * memoryRegions vector holds the access flags, the start address and the size in kilobytes, and
 * the map is walked in insertion order. updateHeapAndStack and updateMemoryRegions patch an
 * existing script by copying it to a temporary file and then renaming that file over the original.
 */
package dalnovel;

import convertor.Convertor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import stm32Families.Families;

public class GCCLinker extends Linker {
	
	public GCCLinker(String ldFile, String toolchain, boolean generateFromScratch) throws MalformedURLException {
		super(ldFile, toolchain, generateFromScratch);
	}
		
	/**
	 * Generate the GCC linker file
	 */
	public void generateGCCLinkerFile() throws IOException, FileNotFoundException, ParserConfigurationException, SAXException, XPathExpressionException {
		
		URL linkertemplate = null;
		String refRAMName, refROMName;
		// Both values default to "0", so when the reference RAM is not in the map the stack
		// address comes out as "0x0".
		String refRAMsize = "0", refRAMstart = "0";
		int totalRAMSize_int = 0, totalROMSize_int = 0;
		String stackaddress, totalRAMsize = "0", totalROMsize = "0";
		boolean ccmram = false;
		
		// The base-class generation step runs before update, memoryRegions and the sizes below are
		// read.
		super.generateLinkerFile();
		
		// The condition reduces to: update is set, the script exists and memoryAccessInterface is
		// empty. Only then are the heap and stack lines patched; otherwise the whole script is
		// regenerated from the template.
		if(update && (new File(linkerFile)).exists() && !(update & !memoryAccessInterface.equals("")) ) {
			// updateHeapAndStack reads only the first value of the map, so a one-entry map keyed
			// by configName is enough.
			HashMap<String, String> linkerByConfig = new HashMap<>();
			linkerByConfig.put(configName, linkerFile);
			updateHeapAndStack(linkerByConfig);
		}else {
	
		// The reference RAM is the first region with "xrw" access and the reference ROM is the
		// first with "rx". With no "rx" region, the ROM name falls back to the RAM name.
		refRAMName = getRAMByIndex(memoryRegions,0); 
		refROMName = getROMByIndex(memoryRegions,0);
		if(refROMName.equals("")) {
			refROMName = refRAMName;
		}

		// The template is picked by exact toolchain name.
		if ((toolchain).equals("SW4STM32"))
			linkertemplate = linkerSW_;
		if ((toolchain).equals("TrueSTUDIO"))
			linkertemplate = linkerTS_;

		if (memoryRegions.containsKey("CCMRAM")) {
			ccmram = true;
		}

		// The RAM total adds up the sizes of the "xrw" regions, so RAM 96 plus CCMRAM 32 gives
		// "128". Integer.valueOf needs each size to be a plain decimal number.
		for (String memName : memoryRegions.keySet()) {
			if (!memoryRegions.get(memName).isEmpty()) {
				String memAccess = memoryRegions.get(memName).elementAt(0);
				String memSize = memoryRegions.get(memName).elementAt(2);
		
				if (memAccess.equals("xrw")) {
					totalRAMSize_int += Integer.valueOf(memSize); // in K bytes
				}
			}
		}
		totalRAMsize = String.valueOf(totalRAMSize_int);

		if(memoryRegions.containsKey(refRAMName)) {
			refRAMstart = memoryRegions.get(refRAMName).elementAt(1);
			refRAMsize = memoryRegions.get(refRAMName).elementAt(2);
		}
		// The stack starts at the top of the reference RAM. For example, start 0x20000000 and size
		// 128 give 128*1024 = 0x20000, so the address is "0x20020000". Long.decode accepts the 0x
		// prefix.
		Long refRAMSize_Long = (Long.valueOf(refRAMsize) * 1024);
		stackaddress = Long.toHexString(Long.decode(refRAMstart) + refRAMSize_Long);
		stackaddress = "0x" + stackaddress.toUpperCase();

		// The ROM total counts regions whose name contains "FLASH", whatever their access flags.
		for (String memName : memoryRegions.keySet()) {
			if (!memoryRegions.get(memName).isEmpty()) {
				String memSize = memoryRegions.get(memName).elementAt(2);
				if (memName.contains("FLASH")) {
					totalROMSize_int += Integer.valueOf(memSize); // in K bytes
				}
			}
		}

		totalROMsize = String.valueOf(totalROMSize_int);

		OutputStreamWriter fw = null;
		Scanner sc = null;
		String line = null;

		try {
			sc = new Scanner(linkertemplate.openStream(), "UTF-8");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}

		try {
			fw = new OutputStreamWriter(new FileOutputStream(linkerFile), StandardCharsets.UTF_8);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		BufferedWriter out = new BufferedWriter(fw);

		// Each template line gets CRLF, and only the first matching branch of the chain handles
		// it. A line holding markers from two different branches therefore has only the first one
		// replaced.
		while (sc.hasNextLine()) {
			try {
				line = sc.nextLine() + "\r\n";
				if (line.contains("%STM32device%")) {
					if(Families.mcu!=null)
						line = line.replace("%STM32device%", Families.mcu);
					out.write(line);
				} else if (line.contains("%total_ROM_size%") && line.contains("%total_RAM_size%")) {
					line = line.replace("%total_ROM_size%", totalROMsize);
					line = line.replace("%total_RAM_size%", totalRAMsize);
					out.write(line);
				} else if (line.contains("%stack%") && stackaddress!=null) {
					line = line.replace("%stack%", stackaddress);
					out.write(line);
				}
				else if (line.contains("%_min_heap_size%")) {
					// A null or empty heap size writes "0".
					String heaps="0";
				if ((heapSize!=null) && !(heapSize.equals(""))) {
					heaps=heapSize;
				}
					if(heaps==null)
						heaps = "0x200";
					line = line.replace("%_min_heap_size%",heaps);
					out.write(line);
				} else if (line.contains("%_min_stack_size%")) {
					// A null or empty stack size writes "0".
					String stacks="0";
				if ((stackSize!=null) && !(stackSize.equals(""))) {
					stacks=stackSize;
				}
					if(stacks==null)
						stacks = "0x200";
					line = line.replace("%_min_stack_size%",stacks);
					out.write(line);
				} else if (line.contains("%MemRegions%")) {
					// The marker line itself is dropped and replaced by one MEMORY line per
					// non-empty region, such as "RAM (xrw)      : ORIGIN = 0x20000000, LENGTH =
					// 128K".
					for (String memName : memoryRegions.keySet()) {
						if (!memoryRegions.get(memName).isEmpty()) {
							String memAccess = memoryRegions.get(memName).elementAt(0);
							String memStart = memoryRegions.get(memName).elementAt(1);
							String memSize = memoryRegions.get(memName).elementAt(2);
		
							String memLine = memName + " (" + memAccess + ")      : ORIGIN = " + memStart
									+ ", LENGTH = " + memSize + "K\r\n";
		
							out.write(memLine);
						}
					}
				} else if (line.contains("%IFDEFCCMRAM%")) {
					// Consumes template lines up to the end marker and keeps them only when a
					// CCMRAM region exists. Neither marker line is written, and without an end
					// marker the rest of the template is consumed.
					while (sc.hasNextLine()) {
						String s1 = sc.nextLine() + "\r\n";
						if (s1.contains("%ENDIFDEFCCMRAM%"))
							break;
						else if (ccmram)
							out.write(s1);
					}
				}
				else if(line.contains("%RAM_name%") ||
						line.contains("%FLASH_name%")) {
					line = line.replace("%RAM_name%", refRAMName);
					line = line.replace("%FLASH_name%", refROMName);
					out.write(line);
				}
				else {
					out.write(line);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		sc.close();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	}

	    
	
	/**
	 * Returns the name of the zero-based index-th "xrw" region in map order, skipping empty
	 * vectors. Returns "" when there are fewer such regions.
	 */
	private String getRAMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions, int index) {
	    int i = 0;
	    String memAccess;
	    for (String memName : memoryRegions.keySet()) {
	    	if (!memoryRegions.get(memName).isEmpty()) {
	    		memAccess = memoryRegions.get(memName).elementAt(0);
	    		if (memAccess.equals("xrw")) {
	    			if (i == index) return memName;
	    			i++;
	    		}
	    	}
	    }
	    return "";
	}
	
	@Override
	public void updateMemoryRegions(Map<String, String> localLinkerByConfig) throws IOException {
		Convertor.generateDebugInfoFile("GCCGenerator::updateMemoryRegions: In\r\n");
		
		// Only the value of the first map entry is used.
		String localLinker = localLinkerByConfig.entrySet().iterator().next().getValue();//"gcc (linker name)"
		
		if((memoryUpdateInfo != null) && (!memoryUpdateInfo.isEmpty()) ) {
		
			String tmpFile = localLinker + "_temp";
			
			/*
			 * Read the linker file
			 */   
			BufferedReader reader = null;
		    try {
				reader = new BufferedReader(new FileReader(new File(localLinker)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	
		    BufferedWriter writer = null;
		    try {
				writer = new BufferedWriter(new FileWriter(new File(tmpFile)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		    
		    String line = null;
		    boolean failed = false;
		    try {
				while((line = reader.readLine()) != null) {
						for(String linkerSymbol : memoryUpdateInfo.keySet()) {
							// The region name is the key up to its last underscore, so
							// "RAM_LENGTH" gives "RAM". A line is changed only if it contains
							// "ORIGIN = " and that name as a space-separated token, and every key
							// is tried on the same line in turn.
							String regionName = linkerSymbol.substring(0, linkerSymbol.lastIndexOf("_"));
							String [] tokens = line.split(" ");
							if (line.matches(".*ORIGIN = .*") && Arrays.asList(tokens).contains(regionName) && linkerSymbol.contains("ORIGIN")) {
								// The greedy pattern replaces everything from "ORIGIN =" up to the
								// last comma on the line.
								line = line.replaceAll("ORIGIN =.*,", "ORIGIN = " + memoryUpdateInfo.get(linkerSymbol) + ",");
							} else if (line.matches(".*ORIGIN = .*") && Arrays.asList(tokens).contains(regionName) && linkerSymbol.contains("LENGTH")) {
								// The value drops its first two characters, is parsed as
								// hexadecimal and divided by 1024 with truncation. For example,
								// "0x20000" gives 131072, which becomes "128K".
								String value = memoryUpdateInfo.get(linkerSymbol).substring(2,memoryUpdateInfo.get(linkerSymbol).length());
								// Only the value after "LENGTH =" is replaced; what follows it is kept.
								line = line.replaceAll("LENGTH =\\s*\\S+", "LENGTH = " + (Integer.parseInt(value, 16) / 1024) + "K");
							}
						}
					writer.write(line + "\r\n") ;
		        }
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
		    
		    try {
		    	reader.close();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}     
		    // After a complete copy the original is deleted before the temporary file is renamed onto
		    // it; the result of neither call is checked. A failed copy keeps the original.
		    File oldFile = new File(localLinker);
		    if (!failed) oldFile.delete();
		    File newFile = new File(tmpFile);
		    if (!failed) newFile.renameTo(oldFile);
		}
	    
	    Convertor.generateDebugInfoFile("GCCGenerator::updateMemoryRegions: Out\r\n");
	}
	
	
	
	/**
	 * Same walk as getRAMByIndex, but it counts regions with "rx" access.
	 */
	private String getROMByIndex(LinkedHashMap<String, Vector<String>> memoryRegions,
			int index) {
	    int i = 0;
	    String memAccess;
	    for (String memName : memoryRegions.keySet()) {
	    	if (!memoryRegions.get(memName).isEmpty()) {
	    		memAccess = memoryRegions.get(memName).elementAt(0);
	    		if (memAccess.equals("rx")) {
	    			if (i == index) return memName;
	    			i++;
	    		}
	    	}
	    }
	    return "";
	}
	
	
	/* 
	 * Update the heap and stack sizes in the Ld file
	 */
	@Override
	public void updateHeapAndStack(Map<String, String> linkerfileByConfig) throws IOException {
	
		// Only the first map value is used, and nothing happens when that file does not exist.
		String linkerfile=linkerfileByConfig.entrySet().iterator().next().getValue();
		
		if((new File(linkerfile)).exists()) {
			
			String tmpLinker = linkerfile + "_tmp";
			
			String line = null;
			OutputStreamWriter fw = null;
			Scanner sc = null;
		
			try {
				InputStream ltfile = new FileInputStream(linkerfile);
				sc = new Scanner(ltfile, "UTF-8");
			
				fw = new OutputStreamWriter(new FileOutputStream(tmpLinker), StandardCharsets.UTF_8);
				BufferedWriter out = new BufferedWriter(fw);
				
				while (sc.hasNextLine()) {
					try {
						line = sc.nextLine();
						// A matching line is replaced whole by a standard assignment when the size
						// is set; a null size leaves the original line.
						if(line.matches(".*_Min_Heap_Size\\s*=.*")) {
							if(heapSize!=null) {
								line = "_Min_Heap_Size = " + heapSize + ";      /* required amount of heap  */\r\n";
							}
						}else if(line.matches(".*_Min_Stack_Size\\s*=.*")) {
							if(stackSize!=null) {
								line = "_Min_Stack_Size = " + stackSize + "; /* required amount of stack */\r\n";
							}
						}else {
							line = line + "\r\n";
						}
						// CRLF is appended only when missing, so each output line ends with
						// exactly one.
						out.write(line.endsWith("\r\n") ? line : line + "\r\n");
					}catch (IOException e1) {
	                e1.printStackTrace();
	                }
				}
				
				sc.close();
				out.close();
				
				// The original is deleted and the temporary file renamed onto it; the result of
				// neither call is checked.
				File oldFile = new File(linkerfile);
			    oldFile.delete();
			    File newFile = new File(tmpLinker);
			    newFile.renameTo(oldFile);
			}
			catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}

}
