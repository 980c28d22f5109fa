/*
 * Builds an IAR ICF linker file entirely in code from linkerData's memory regions, stack and heap
 * sizes and section placements. The output also depends on the removeIsrVector, mmtActivated,
 * bootInfo and ota flags of the base class. generateIcfFile runs the base-class step, then
 * assembles the whole text in one string that is written in a single call. updateHeapAndStack and
 * updateMemoryRegions instead patch an existing ICF line by line through a temporary file, which
 * replaces the original only when copying and closing raised no IOException.
 */
package dalnovel;

import convertor.Convertor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class IARLinker extends Linker {
	
	/**
	 * Starts empty; in this class it is read and written only through the accessor pair below.
	 */
	private String intvect_size="";

	public IARLinker(String icfFile, boolean generateFromScratch) throws MalformedURLException {
		super(icfFile, "EWARM", generateFromScratch);
	}
	
	public String getIntvect_size() {
		return intvect_size;
	}

	public void setIntvect_size(String intvect_size) {
		this.intvect_size = intvect_size;
	}
	
	
	/**
	 * Generate the ICF file
	 */
	public void generateIcfFile() throws IOException, FileNotFoundException, ParserConfigurationException, SAXException, XPathExpressionException {
		// The base-class step runs first, then the ICF file is written.
		super.generateLinkerFile();
		generateLinker();
	}
	
	
	
//Private methods ------------------------------------------------------------------------------------------------

	/**
	 * Generate linker file
	 */
	private void generateLinker() throws IOException {
		
		OutputStreamWriter fw = null;
		
		try {
			// Opening the output stream truncates any existing file at linkerFile; the text is
			// UTF-8.
			fw = new OutputStreamWriter(new FileOutputStream(linkerFile), StandardCharsets.UTF_8);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		BufferedWriter out = new BufferedWriter(fw);
		
		String line = "/**********************************************************************************/";
		line += "\n/**** Linker File (ICF) handled by STM32CubeMX/ProjectGenerator, don't touch ! ****/";
		line += "\n/**********************************************************************************/";
		line += "\n\n/*-Sizes-*/";
		
		// When removeIsrVector is set, both this symbol and its placement further down are left
		// out.
		if (!this.removeIsrVector)
			line += "\ndefine symbol __intvect_start__ = " + linkerData.getInt_vec_start() + ";";
		
		line += "\n\ndefine symbol __stack_size__ = " + linkerData.getStack_size() + ";";
		line += "\ndefine symbol __heap_size__  = " + linkerData.getHeap_size() + ";\n";
		
		// Add symbols
		LinkedHashMap<String, Vector<String>> memRegs = new LinkedHashMap<>();
		// The longest region name sets the padding, so the "=" signs line up across all region
		// symbols.
		int maxMemNameLength = 0;
		for (String memName : linkerData.getMemoryRegions().keySet())
			if (memName.length() > maxMemNameLength)
				maxMemNameLength = memName.length();
		
		for (String memName : linkerData.getMemoryRegions().keySet()) {
			Vector<String> memInfo = linkerData.getMemoryRegions().get(memName);
			Vector<String> memSymbols = new Vector<String>();
			
			// Each region gets a start symbol equal to its start address. The start and end symbol
			// names are kept in memRegs for the region definitions below.
			String startSymbol = "__region_" + memName + "_start__", 
					startAddress = memInfo.elementAt(1);
			memSymbols.add(startSymbol);
				
			String space = "";
			for (int i = memName.length(); i < maxMemNameLength; i++)
				space += " ";
			
			line += "\ndefine symbol " + startSymbol   + space + " = " + startAddress   + ";";
			
			String endSymbol = "__region_" + memName + "_end__",
					endAddress;
			// Sizes are in kilobytes unless mmtActivated is set, in which case they are bytes. The
			// end symbol is the last byte: start 0x08000000 with size 512 gives 524288 = 0x80000,
			// so the end is 0x0807FFFF.
			Long mem_Size = Long.valueOf(memInfo.elementAt(2));
			if(!mmtActivated) {
				mem_Size = mem_Size * 1024;
			}
			endAddress = Long.toHexString(Long.decode(startAddress) + mem_Size - 1); 
			endAddress = "0x" + endAddress.toUpperCase();
			memSymbols.add(endSymbol);
		
			// The "_end__" suffix is two characters shorter than "_start__", so two extra spaces
			// keep the columns aligned.
			space += "  ";
			line += "\ndefine symbol " + endSymbol + space + " = " + endAddress + ";";
			memRegs.put(memName, memSymbols);
		}
		
		line += "\n\n/*--------------------------------------------------------------------------------*/";
		line += "\n\n/*-Memory Regions-*/";
		// Everything sits in one 4G address space, and each region named <name>_region runs from
		// its start symbol to its end symbol.
		line += "\ndefine memory mem with size = 4G;";
		for (String memName : memRegs.keySet()) {
			String space = "";
			for (int i = memName.length(); i < maxMemNameLength; i++)
				space += " ";
			line += "\ndefine region " + memName + "_region " + space + "= mem:[from " + memRegs.get(memName).elementAt(0) + space + " to " + memRegs.get(memName).elementAt(1) + "];";
			
			// With ota set, the region whose start equals int_vec_start also gets a 4-byte
			// OTA_TAG_region at its start plus 0x140. Its padding is shortened so the line keeps
			// the same column layout.
			if(ota && linkerData.getMemoryRegions().get(memName).elementAt(1).equals(linkerData.int_vec_start)) {
				String space_1 = space.replaceFirst("\\s{2}", "");
				String space_2 = space.replaceFirst("\\s{8}", "");
				line += "\ndefine region OTA_TAG_region " + space_1 + "= mem:[from (" + memRegs.get(memName).elementAt(0) + " + 0x140)" + space_2+ " to (" + memRegs.get(memName).elementAt(0)
				+ " + 0x140 + 4)];";
			}
		}
		
		line += "\n\n/*-Blocks-*/";
		line += "\ndefine block CSTACK with alignment = 8, size = __stack_size__ {};";
		line += "\ndefine block HEAP   with alignment = 8, size = __heap_size__  {};";
		
		line += "\n\n/*-Initialization strategies-*/";
		line += "\ninitialize by copy { readwrite };";
		line += "\ndo not initialize  { section .noinit };";
		
		line += "\n\n/*-Sections placements-*/";
		if (!this.removeIsrVector)
			line += "\nplace at address mem:__intvect_start__ { readonly section .intvec };\n";
		
		if(bootInfo) {
			// The boot info address is int_vec_end minus 0x100 minus 1. For example, 0x0807FFFF
			// gives 0x0807FEFE.
			String bootInfoStart = Long.toHexString(Long.decode(linkerData.int_vec_end) - Long.decode("0x100") - 1);
			bootInfoStart = "0x" + bootInfoStart.toUpperCase();
			line += "\nplace at address mem:" + bootInfoStart + " { readonly section .bootinfo };\n";
		}
		
		if(ota) {
			// Both OTA tag sections are kept. The start tag goes into OTA_TAG_region, and the end
			// tag is placed last in the vector region by the placement loop.
			line += "\nkeep { section TAG_OTA_START };";
			line += "\nkeep { section TAG_OTA_END };";
			line += "\nplace in OTA_TAG_region { section TAG_OTA_START };";
		}
		
		// A region's attributes are joined with ", ", so "a" and "b" become "a, b". With ota set,
		// every placement region must also be a memoryRegions key, because its start address is
		// looked up.
		for (String regName : linkerData.section_placements.keySet()) {
			String attributes = linkerData.section_placements.get(regName).elementAt(0);
			if (linkerData.section_placements.get(regName).size() > 1) {
				for (int i = 1; i < linkerData.section_placements.get(regName).size(); i++)
					attributes += ", " + linkerData.section_placements.get(regName).elementAt(i);
			}
			if(ota && linkerData.getMemoryRegions().get(regName).elementAt(1).equals(linkerData.int_vec_start))
				attributes += ", last section TAG_OTA_END";
			line += "\nplace in " + regName + "_region  { " + attributes + " };";
		}
		
		// The text is written in one call; an IOException here propagates to the caller.
		out.write(line);
		
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/*
	 * Patch IAR linker file with new stack and/or heap sizes
	 */
	@Override
	public void updateHeapAndStack(Map<String, String> localLinkerByConfig) throws IOException {
		Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: In\r\n");
		
		// Only the value of the first map entry is used.
		String localLinker = localLinkerByConfig.entrySet().iterator().next().getValue();//"ewarm (linker file)"
		
		// The file is patched when the heap or the stack size is set; each line check below tests
		// its own size.
		if(heapSize!=null | stackSize!=null) {
			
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
					// A line containing "define", "symbol" and the symbol name is replaced whole.
					// The stack and heap checks are independent, and each applies only when its
					// size is set.
					if ((stackSize!=null) && line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_size_cstack__")) {
						line ="define symbol __ICFEDIT_size_cstack__ = " + stackSize + ";";
					} 
					if((heapSize!=null) && line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_size_heap__")) {
						line ="define symbol __ICFEDIT_size_heap__   = " + heapSize + ";";	
					} 
		            // Each line, changed or not, is written back with CRLF.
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
		
		Convertor.generateDebugInfoFile("IARGenerator::updateHeapAndStack: Out\r\n");
	}

	
	
	/*
	 * Patch IAR linker file with detected/forced flash/ram
	 */
	@Override
	public void updateMemoryRegions(Map<String, String> localLinkerByConfig) throws IOException {
		Convertor.generateDebugInfoFile("IARGenerator::updateMemoryRegions: In\r\n");
		
		// Only the value of the first map entry is used.
		String localLinker = localLinkerByConfig.entrySet().iterator().next().getValue();//"ewarm (linker file)"
		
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
						// On a "define symbol" line, the first key found by substring replaces the
						// text from the first "=" to the last ";" with that key's value. The break
						// stops later keys from touching the same line, and a substring match also
						// catches longer symbol names that contain the key.
						for(String linkerSymbol : memoryUpdateInfo.keySet()) {
							if(line.matches(".*define\\s+symbol.*")) {
								if(line.contains(linkerSymbol) ) {
									line = line.replaceAll("=.*;","= " + memoryUpdateInfo.get(linkerSymbol) +";");
									break;
								}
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
		    // As with the heap and stack patch, the original is deleted and the temporary file
		    // renamed onto it only after a complete copy, without checking either result.
		    File oldFile = new File(localLinker);
		    if (!failed) oldFile.delete();
		    File newFile = new File(tmpFile);
		    if (!failed) newFile.renameTo(oldFile);
		}
	    
	    Convertor.generateDebugInfoFile("IARGenerator::updateMemoryRegions: Out\r\n");
	}
}
