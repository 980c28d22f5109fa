/*
 * Static helpers for path strings, the file system and part-number strings. Most path helpers
 * split on a backslash, a hard-coded slash or the shared `separator` field, and each helper picks
 * its own rule. Changing `separator` through `setSeparator` changes the results of `samePath`,
 * `getFileName`, `getParentFile` and `getFirstParent` for every caller. `getTSFileLoc` turns a
 * location whose prefix carries a digit into a relative path made of "../" steps.
 */
package Utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

public class Functions {
	public  static String[] extensions = {".uvproj", ".uvopt", ".eww", ".ewd", ".project", ".cproject", ".rapp", ".rprj"};
	public  static String[] devices = {"STM32F050x6", "STM32F050G6", "STM32F050G6", "STM32F050x6", "STM32F050G6"};
	/**
	 * Shared mutable state, read through `getSeparator` and rewritten by the instance method
	 * `setSeparator`.
	 */
	public static String separator = "/";
	
	 public static String replaceHtmlFormating(String inText) {
			// Every character outside printable ASCII 0x20–0x7E, including tabs and newlines, is
			// removed before the tags are stripped.
			inText = inText.replaceAll("[^\\x20-\\x7E]", "");
			inText = inText.replace("<i>", "");
			inText = inText.replace("</i>", "");
			inText = inText.replace("<b>", "");
			inText = inText.replace("</b>", "");
			inText = inText.replaceAll("\\\\VID", "");
			inText = inText.replaceAll("\\&", " ");
			return inText;
		}
	 
	public static boolean samePath(String path1, String path2 ) {
		// Backslashes become the separator's first character before an exact, case-sensitive
		// comparison, so "a\\b" equals "a/b" when the separator is "/". Neither ".." nor a
		// trailing slash is normalised.
		path1 = changeFileStructure(path1, '\\', separator.charAt(0));
		path2 = changeFileStructure(path2, '\\', separator.charAt(0));
		if(path1.equals(path2))
			return true;
		else
			return false;		
	}
	
	public static String getFileName(String fileName) throws IOException {
		String name = fileName;
		String tail = null;
		// A backslash wins over the separator, so "a\\b/c" yields "b/c". The tail starts with the
		// separator, which the next step drops, so "dir\\x.c" goes to "\\x.c" and then to "x.c".
		if (name.contains("\\")) {
			tail = fileName.substring(fileName.lastIndexOf("\\"));
		}else if(name.contains(getSeparator())) {
			tail = fileName.substring(fileName.lastIndexOf(getSeparator()));
		}
		if (tail != null) {
			tail = tail.substring(1);
		}else{
			tail = fileName;
		}
		return  tail;
	}
	
	public static String getParent(String path) throws IOException {
		String ret = "";
		// Only the last backslash or "/" counts, and a backslash is checked first; a path with
		// neither gives "".
		if(path.contains("\\"))
			ret = path.substring(0, path.lastIndexOf("\\"));
		else if(path.contains("/"))
			ret = path.substring(0, path.lastIndexOf("/"));
		return ret;
	}
	
	public static String getParentFile(String path) throws IOException {
		String ret = "";
		if(path.contains(getSeparator()))
			ret = path.substring(0, path.lastIndexOf(getSeparator()));
		return ret;
	}
	
	public static String getFirstParent(String path) throws IOException {
		String ret = "";
		String buf = path;
		// Returns the name of the directory directly holding the last element. With "/" as
		// separator, "a/b/c.txt" gives "b", "a/c.txt" gives "a" and "c.txt" gives "".
		int ind = buf.lastIndexOf(getSeparator());
		if (ind != -1) {
			buf = buf.substring(0, ind);
			path = buf;
			if (!path.contains(getSeparator())) {
				ret = buf;
			} else {
				String slash1 = buf.substring(buf.lastIndexOf(getSeparator()));
				slash1 = slash1.substring(1);
				ret = slash1;
			}
		} else {
			ret = "";
		}
		
		return ret;
	}
	
	public static Vector<String> getSubdirectories(String dir) throws IOException {
		File dirs = new File(dir);
		Vector<String> subdirs = new Vector<String>();
		
		// `list()` returns null when the path is not a readable directory, and an empty vector is
		// returned then; entries are full paths in no set order.
		if(dirs.list() != null) {
			for (File f : dirs.listFiles()) {
				subdirs.add(f.getPath());
			}
		}
		return subdirs;
	}
	
	public static Boolean isDirectory(String path) throws IOException {
		File file = new File(path);
		return file.isDirectory();
	}
	
	public static Boolean isFile(String path) {
		File file = new File(path);
		return file.isFile();
	}
	
	/*** String part , substring technique****************************************/
		public static String getFamily(String s) {
			// Takes the first seven characters and throws if the string is shorter than that.
			if(s!=null)
				return s.substring(0, 7);
			else
				return "";
		}
		
		public static String getPN(String s) {
				return s.substring(7,s.length());
		}
		
		public static int comparePN(String s1, String s2) {
			// Counts the positions where the characters are equal, not only a shared prefix, and
			// only when s1 is no longer than s2. "ABC" against "ABX" gives 2. No match, or a
			// longer s1, gives -1 rather than 0.
			int k=-1;
			if(s1.length()<=s2.length())
			for(int i=0; i<s1.length(); i++) {	
					if( (s2.length() > i) && (s1.charAt(i)== s2.charAt(i)))
				           k++;			
			}
			if(k!=-1)
				k++;
			return k;
		}
		
		 public static int compareFirst(String s1, String s2) {
			// Returns the index of the last character of the shared prefix: "ABC" against "ABD"
			// gives 1. A full match gives s1.length()-1, while a mismatch at index 0, an empty s1
			// or a longer s1 gives 1000.
			int k=1000;
			if(s1.length()<=s2.length())
			for(int i=0; i<s1.length(); i++) {	
				if (s2.length() > i) 
					if (s1.charAt(i) != s2.charAt(i)) 
						return k;
					else
				        k=i;			
			}	
			
			return k;		
		}
		
		 public static String getIARCPU(String s) {
			// Exact, case-sensitive match on the core name; any other input gives "".
			if(s.equals("Cortex-M0"))
				return "34";
			else
			if(s.equals("Cortex-M1"))
				return "36";
			else
			if(s.equals("Cortex-M3"))
				return "38";
			else
			if(s.equals("Cortex-M4"))
				return "39";
			else
			if(s.equals("Cortex-M7"))
				return "41";
			else
				return "";
				
		}
		
		public static String toUpper(String s) {
			if(s!=null)
				return s.toUpperCase();
			else
				return "";
		}	
		
		public static String getPathFromIAR(String s) {
			String nparent = null;
			if (s.contains("\\")) {
				// Keeps the text from the first backslash onward, the backslash included:
				// "a\\b\\c" gives "\\b\\c".
				nparent = s.substring(s.indexOf("\\"));
			}
			if (nparent == null)
				nparent = s;		
			return nparent;
		}
		
	public static String getFile(String path) throws IOException {
		String extension = null;
		String path2 = Functions.getFileName(path);
		String buf = path2;
		// Cuts at the last dot of the name only: "dir/x.tar.gz" gives "x.tar", ".cfg" gives "",
		// and a name with no dot is returned unchanged.
		int index = buf.lastIndexOf(".");
		if(index != -1)
			extension = buf.substring(index);
		if(extension != null)
			buf = buf.substring(0, index);
		return buf;
	}
	
	public static String changeFileStructure(String s, char ch1, char ch2) {
		String retval = null;
		if(s != null) {
			// `String.replace` swaps every occurrence in the whole string, so the result is one
			// full replacement whenever ch1 appears; a null input is returned as null.
			for(int i=0; i<s.length(); i++) {
				if(s.charAt(i) == ch1)
					retval = s.replace(s.charAt(i), ch2);
			}
		}
		if(retval != null) {
			return retval;
		}else{
			return s;
		}
	}
	
	public static String getParentForFiles(String path) {
		// Only "/" is recognised here, not backslash or `separator`.
		if (path.contains("/"))
			return path.substring(0, path.lastIndexOf("/"));
		else
			return "";
	}

	
	public String[] getExtensions() {
		return extensions;
	}
	
	public static Vector<String> getAllParent(String grp) {
		Vector<String> group = new Vector<String>();
		// Splits on each single backslash, so "a\\b\\c" gives [a, b, c]; trailing empty pieces are
		// dropped by `split`.
		String[] words = grp.split("\\\\");
		if (words != null) {
			for (int i = 0; i < words.length; i++)
				group.add(words[i]);
		} else {
			group.add(grp);
		}
		return group;
	}
	
	public static Object getDirectParent(String path) {
		// Slashes become backslashes, then the name of the directory holding the last element is
		// returned: "a/b/c.txt" gives "b". A path with no separator is returned whole.
		if (path.contains("/"))
			path = path.replaceAll("/", "\\\\");
		String p = path;
		if (p.contains("\\")) {
			p = path.substring(0, p.lastIndexOf("\\"));
			if (p.contains("\\")) {
				p = p.substring(p.lastIndexOf("\\") + 1);
			}
		}
		return p;
	}
	
	public static String getFileNameTS(String fileName) {
		String tail = null;
		// Keeps the text after the last '|', or the whole name if there is none.
		if (fileName.contains("|")) {
			tail = fileName.substring(fileName.lastIndexOf("|"));
		}
		if (tail != null) {
			tail = tail.substring(1);
		}else{
			tail = fileName;
		}
		return tail;
	}
	public static void createDirectory(String path) {
		File f = new File(path);
		// Missing parent directories are created too; the boolean result is ignored.
		f.mkdirs();
	}
	
	public static String getFileNames(String fileName) throws IOException {
		// When both separator kinds appear, the text after the last backslash wins.
		if(fileName.contains("/") && fileName.contains("\\"))
			return  fileName.substring(fileName.lastIndexOf("\\") + 1);
			else
				return Functions.getFileName(fileName);
	}
	
	public static String getTSFileLoc(String tsfile){
		String ret = tsfile;
		String loc = null;
		String path = null;
		// Spaces and newlines are removed before parsing, but an absolute path returns the
		// untouched input. `Paths.get` throws on a string the platform cannot parse.
		if(tsfile.contains(" ")) 
			tsfile = tsfile.replaceAll(" ","");
		if (tsfile.contains("\n"))
			tsfile = tsfile.replaceAll("\n","");
		String last = tsfile;
		Path p = Paths.get(tsfile);
		if(p.isAbsolute()) {
			return ret;
		}
		// The text after the first '/' is the file, and the whole string decides the prefix;
		// without a '/', the input is returned as is.
		if (tsfile.contains("/"))
			loc = tsfile.substring(tsfile.indexOf('/'));
		if (loc != null) {
			loc = loc.substring(1);
			String file = loc;
			String projloc = last;
			if (projloc.contains("copy_PARENT")) {
				char digit;
				path = "";
				if (projloc.length() == 11) {
					ret = file;
				}else if(projloc.length() > 11){
					// The digit after the 11-character marker gives the count of "../":
					// "copy_PARENT2/x.c" gives "../../x.c". A non-digit makes `parseInt` throw.
					digit = projloc.charAt(11);
					int n = Integer.parseInt(String.valueOf(digit));
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < n; i++) {
					   sb.append("../");
				          path = sb.toString();
					}
					if (path != null) {
						ret = path + file;
					}
				}
			} else if(!projloc.isEmpty()) {
				path = null;
				// The eighth character must be a digit n. A value of 1 gives "./file", and a
				// larger n gives n-1 "../" steps: "abcdefg3/f.c" gives "../../f.c".
				char digit = projloc.charAt(7);
				int n = Integer.parseInt(String.valueOf(digit));
				if(n == 1)
					ret = "./"+file;

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < n - 1; i++) {
					sb.append("../");
					path = sb.toString();
				}
				if (path != null) {
					ret = path + file;
				}
			} 
		}
		return ret;
	}
	
	public static Vector<String> convertTovector(String s, String sep){
		Vector<String> retvect = new Vector<String>();
		// `sep` is a regular expression, so "." or "|" must be escaped; trailing empty pieces are
		// dropped.
		String[] words = s.split(sep);
		for (int i=0; i<words.length; i++) {
			retvect.add(words[i]);
		} 
		return retvect;
	}
	
	
	public static String getSeparator() {
		return separator;
	}

	/**
	 * An instance call rewrites the static field for all users of this class.
	 */
	public void setSeparator(String value) {
		separator = value;
	}
	
	 public  void generateTraceFile(String text){
		    // Each call overwrites the file in the user's home directory with an "entre" line,
		    // then the text or " null". Failures are only printed.
		    String chemin = System.getProperty("user.home") + "/pdscmantrace.txt";
			File fichier = new File(chemin);
				  try {
				    fichier.createNewFile();
				    FileWriter writer = new FileWriter(fichier);
				    try {
				      writer.write("entre"+"\n");
				      if (text != null) {
				    	  writer.write(text); 
				      } else
				    	  writer.write(" null");
				      
				    }
				    finally {
				          writer.close();
				      }
				  }
				  catch(Exception e) {
				    System.out.println("Impossible de creer le fichier");
				  }
	  }
	 
	  public static  String getExtension(String fileName) throws IOException {
			// Takes the text from the last dot anywhere in the path, dot included, so
			// "dir.v1/file" gives ".v1/file".
			if(fileName.contains(".")) {
				int lastIndex = fileName.lastIndexOf(".");
				return fileName.substring(lastIndex);
			}
			return "";	
	  }
	  
}
