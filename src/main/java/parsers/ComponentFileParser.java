/*
 * Reads C sources and headers of a driver folder as whole strings and pulls text out of them with
 * regular expressions. getcondition keeps the headers among a folder's direct entries and collects
 * the names that come before _TypeDef in their struct definitions. getVersion and getDate walk .c
 * and .h files and enter subfolders whose path contains INC, SRC, SOURCE or CORE. They take the
 * last match in each file, and once a value is known, the next such file in the same listing ends
 * that walk.
 */
package parsers;

import Utility.Functions;
import Utility.QRegExp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ComponentFileParser {
	
	/**
	 * Supplies getExtension, whose result is compared with ".c" and ".h", dot included.
	 */
	Functions function = new Functions();
		
	/**
	 * Maps each header's name without extension to the names captured from its _TypeDef
	 * structures; the family header named serie in lower case plus "xx.h" and any file whose name
	 * contains "system" are skipped, as are subfolders.
	 */
	public Map<String,Vector<String>> getcondition(String haldirs, String serie ) throws IOException {
		
		Map<String, Vector<String>> dependencies = new HashMap<>();
		
		for (String filepath : getSubdirectories(haldirs)) {
			File file = new File(filepath);
			if(file.getName().equals(serie.toLowerCase()+"xx.h") ) {
				continue;
			}if(file.getName().contains("system") || !file.isFile()) {
				continue;
			}
			// A header with no matching struct still gets an entry, holding an empty vector.
			Vector<String> components = getComponentFromHeader(filepath);
			// A name with no dot makes lastIndexOf return -1 and substring throw, so every listed
			// file must have an extension.
			dependencies.put(file.getName().substring(0, file.getName().lastIndexOf(".")), components);					
			
		}
		return dependencies;
	}
	
	/**
	 * Returns null when haldirs cannot be listed, because the for-each over a null array throws
	 * into the catch. A file with no version line yields null, so the next file counts as the
	 * first; if a second file yields null, ver.equals throws and the catch returns the first
	 * value.
	 */
	public String getVersion(String haldirs) throws IOException { 	
		  
		String version = null;
			try {
				 File directory = new File(haldirs);
				 File[] fList = directory.listFiles();
				 for (File filepath : fList)
				 {	  		       
					 if (filepath.isFile()) {
						 if(function.getExtension(filepath.toString()).equals(".c")||function.getExtension(filepath.toString()).equals(".h")){ 
							 String ver = getVersionFromHeaderFile(filepath.toString());
							 // Example: "1.2.0" then "1.3.0" returns "V1:1.2.0  V2:1.3.0", while
							 // equal values return that value; listFiles has no fixed order, so
							 // which two files meet can vary.
							 if(version != null) {
								 if(!ver.equals(version)) {
									 version = "V1:"+version + "  V2:"+ver;
									 return version;
								 }
								 else {
									 version = ver;
									 return version;
								 }
							 }
							 else
							   version = ver;
						 }
					
						 
					 }
					 else if (filepath.isDirectory()) {
						 // Recurses only while no value is known; its result, which may already be
						 // a "V1:...  V2:..." string, is what later files in this folder are
						 // compared with.
						 if (filepath.toString().toUpperCase().contains("INC")||filepath.toString().toUpperCase().contains("SRC")||
								 filepath.toString().toUpperCase().contains("SOURCE")||filepath.toString().toUpperCase().contains("CORE"))
							 version = version != null ? version : getVersion(filepath.getAbsolutePath());
					 }
				 }
			}catch(Exception e) {
				//To handle folder not found
			}
		
		 
		 return version;
		 
	 }

	private String getVersionFromHeaderFile(String filepath) throws IOException {
		String vers = null;
		// Captures the text after "version", whitespace and "V"; vers is overwritten on each
		// match, so the file's last match wins.
		QRegExp rx = new QRegExp("\\w*version\\s+V(.*)");		
		int offset = 0;
		while(rx.indexIn(readFile(filepath),offset)>-1) {
			offset = rx.pos() + rx.cap().length();
			vers = rx.cap(1);
		}
		
		return vers;
	}
	
	public String getDate(String haldirs) throws IOException { 	
		 
		String date = null;
			try {
				 File directory = new File(haldirs);
				 File[] fList = directory.listFiles();
				 for (File filepath : fList)
				 {
					 if (filepath.isFile()) {
						 if(function.getExtension(filepath.toString()).equals(".c")||function.getExtension(filepath.toString()).equals(".h")){ 
							 String ver = getDateFromSRCFile(filepath.toString());
							 if(date != null) {
								 if(!ver.equals(date)) {
									 date = "date1:"+date + "  date2:"+ver;
									 return date;
								 }
								 else {
									 date = ver;
									 return date;
								 }
							 }
							 else
								 date = ver;
						 }
					
						 
					 }
					 else if (filepath.isDirectory()) {
						 if (filepath.toString().toUpperCase().contains("INC")||filepath.toString().toUpperCase().contains("SRC")||
								 filepath.toString().toUpperCase().contains("SOURCE")||filepath.toString().toUpperCase().contains("CORE"))
							 date = date != null ? date : getDate(filepath.getAbsolutePath());
					 }
				 }
			}catch(Exception e) {
				//To handle folder not found
			}
		
		 
		 return date;
		 
	 }

	private String getDateFromSRCFile(String filepath) throws IOException {
		String date = null;
		QRegExp rx = new QRegExp("\\w*date\\s*+(.*)");		
		int offset = 0;
		while(rx.indexIn(readFile(filepath),offset)>-1) {
			offset = rx.pos() + rx.cap().length();
			date = rx.cap(1);
		}
		
		return date;
	}
	
	/**
	 * Despite its name, returns the paths of all entries, files included, one level deep; if
	 * list() gives null, as for a path that is not a folder, the vector is empty.
	 */
	private static Vector<String> getSubdirectories(String dir) throws IOException {
		
		File dirs = new File(dir);	
		Vector<String> subdirs = new Vector<>();		
		if(dirs.list() != null) {
			for (File f : dirs.listFiles()) {
				subdirs.add(f.getPath());
			} 
		}
		return subdirs;
	}
	
	private static Vector<String> getComponentFromHeader(String headerFile) throws IOException {
		
		Vector<String> components = new Vector<>();
		// The struct body may not contain "}", so structs with nested braces are not matched;
		// group 2 keeps whitespace before the name, e.g. "} GPIO_TypeDef" adds " GPIO".
		QRegExp rx = new QRegExp("(typedef |)struct\\w*\\s+\\{[^}]+\\}(\\s*(\\w*)|\\w*)_TypeDef");		
		int offset = 0;
		while(rx.indexIn(readFile(headerFile),offset)>-1) {
			offset = rx.pos() + rx.cap().length();
			components.add(rx.cap(2));
		}
		
	
		return components;
		
	}
	
	private static String readFile(String headerFile) throws IOException {
		
		File file = new File(headerFile);
	    return readFileAsString(file.getAbsolutePath());
	}
	
	
	private static String readFileAsString(String filePath) throws IOException {
	    // The buffer is sized from the file length cast to int, and the bytes are decoded with the
	    // platform default charset.
	    byte[] buffer = new byte[(int) new File(filePath).length()];
	    BufferedInputStream f = null;
	    try {
	        f = new BufferedInputStream(new FileInputStream(filePath));
	        f.read(buffer);
	    } finally {
	        if (f != null) try { f.close(); } catch (IOException ignored) { }
	    }
	    return new String(buffer);
	}

	

}
