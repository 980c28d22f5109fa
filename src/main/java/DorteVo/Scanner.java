/*
 * Base for scanners that find firmware projects; subclasses supply scan and scanPDSC, and the
 * static helpers do the filesystem work. Each getXxxProject helper walks a directory tree
 * recursively and matches files by extension or name. It adds every matched absolute path to the
 * caller's Vector and stores one of them on the Project through its setter. The search helpers
 * write their findings into static fields, result and resultFolder, which every caller shares.
 * Callers must reset those fields with the setters before a new search and read them through the
 * getters afterwards.
 */
package DorteVo;

import Utility.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class Scanner {
	 /**
	  * Static, so every search call and every instance append to the same list until setResult
	  * replaces it.
	  */
	 private static List<String> result = new ArrayList<String>();
	 /**
	  * Written only by searchDirectory, and never cleared by it.
	  */
	 private static String resultFolder="";
	 
	 //Scan result for STM32Cube
	 private static String ProjectsComponentPath;
	 private static String BspComponentPath;
	 private static String HalComponentPath;
	 private static String CmsisComponentPath;
	 private static String MwComponentPath;
	 private static String UtilitiesComponentPath;
	 
	 /**
	  * Static flag that changes only through setMxProjectExist; no code here reads it besides
	  * isMxProjectExist.
	  */
	 private static boolean MxProjectExist = false;
		
	 
	 
	abstract public void scan(String path, Vector<Project> projects  ) throws IOException;
	

	abstract public void scanPDSC(String path, Vector<Project> projects )   throws IOException;
	
	
	/**
	 * The argument must be a directory, because listFiles is iterated without a null check.
	 * Subdirectories listed before the first .eww are searched first. Within one directory, the
	 * first .eww ends the loop, and the last .eww recorded anywhere in the walk is what the
	 * Project keeps.
	 */
	public static void getEWARMProject(File file,Vector<String> paths,Project project) throws IOException  {
		
		for (final File fileEntry : file.listFiles()) 
		{
			if (Functions.getExtension(fileEntry.toString()).equals(".eww"))
			{
				paths.add(fileEntry.getAbsolutePath());
				project.setEWARMProject(fileEntry.getAbsolutePath());
				project.setEWARMProjectBuild(fileEntry.getAbsolutePath());
				break;
			}
			else if (fileEntry.isDirectory())
			{
				getEWARMProject(fileEntry,paths,project);
			}
		}
	} 

	/**
	 * Every .uvprojx and .uvmpw file reached is added to paths. Within one directory, a .uvmpw is
	 * set on the Project at once and ends that directory's loop. Otherwise the last .uvprojx of
	 * that directory is set after the loop. That later set overwrites whatever the nested calls
	 * stored during the loop.
	 */
	public static void getMDKARMProject(File file,Vector<String> paths,Project project) throws IOException 
	{
		  			String uvprojPath = null; 
	                boolean uvmpwFound = false;
                   for(final File fileEntry : file.listFiles()) 
		           {
                     if(Functions.getExtension(fileEntry.toString()).equals(".uvprojx") || Functions.getExtension(fileEntry.toString()).equals(".uvmpw")) 
		             {
		                 paths.add(fileEntry.getAbsolutePath());

		                 String currentFileName = fileEntry.getAbsolutePath();
		                 if(Functions.getExtension(fileEntry.toString()).equals(".uvmpw")) {
		                	 	project.setMDKARMProject(currentFileName);
		                        uvmpwFound = true;
		                        break; 
		                 }
		                 
		                  // Save the last found .uvprojx project
		                 uvprojPath = currentFileName;		
		             }
                     else if (fileEntry.isDirectory())
                     {
                          getMDKARMProject(fileEntry, paths, project);
                     }         
              }
                   
               // If no .uvmpw file was found, but a .uvprojx was found
               // Use the last found .uvprojx


               if (!uvmpwFound && uvprojPath != null) {
            	    project.setMDKARMProject(uvprojPath);
                }
          }

	
	/**
	 * No break here, so every .cproject reached is added to paths, and the Project keeps the one
	 * visited last.
	 */
	public static void getTrueSTUDIOProject(File file,Vector<String> paths,Project project) throws IOException
	{

		for (final File fileEntry : file.listFiles()) 
		{
			if (Functions.getExtension(fileEntry.toString()).equals(".cproject"))
			{
				project.setTrueSTUDIOProject(fileEntry.getAbsolutePath());
				paths.add(fileEntry.getAbsolutePath());
			}
			else if (fileEntry.isDirectory() )
			{
				getTrueSTUDIOProject(fileEntry, paths, project);
				
			}
		}
	}
	
	/**
	 * Folders named DEBUG in any letter case are skipped. The first .project in a directory ends
	 * that directory's loop.
	 */
	public static void getCubeIDEProject(File file,Vector<String> paths,Project project) throws IOException
	{
		for (final File fileEntry : file.listFiles()) 
		{
			if (Functions.getExtension(fileEntry.toString()).equals(".project"))
			{
				project.setCubeIDEProject(fileEntry.getAbsolutePath());
				paths.add(fileEntry.getAbsolutePath());
				break;
			}
			else if (fileEntry.isDirectory() && !fileEntry.getName().toUpperCase().equals("DEBUG"))
			{
				 getCubeIDEProject(fileEntry, paths, project);
			
			}
		}
	}

	/**
	 * Same walk as getTrueSTUDIOProject, except that DEBUG folders are skipped; the last .cproject
	 * visited wins.
	 */
	public static void getSW4STM32Project(File file,Vector<String> paths,Project project) throws IOException 
	{
		for (final File fileEntry : file.listFiles()) 
		{
			if (Functions.getExtension(fileEntry.toString()).equals(".cproject"))
			{
				project.setSW4STM32Project(fileEntry.getAbsolutePath());
				paths.add(fileEntry.getAbsolutePath());
			}
			else if (fileEntry.isDirectory() && !fileEntry.getName().toUpperCase().equals("DEBUG"))
			{
				getSW4STM32Project(fileEntry,paths,project);
			}
		}
	}
	
	/**
	 * Accepts either a file named Makefile, which is recorded directly, or a directory, which is
	 * walked. Any other argument reaches listFiles, which returns null for a non-directory.
	 */
	public static void getMakefileProject(File file,Vector<String> paths,Project project) throws IOException
	{
		if (file.isFile() && Functions.getFileName(file.toString()).equals("Makefile"))
		{
			project.setMakefileProject(file.getAbsolutePath());
			paths.add(file.getAbsolutePath());
		}
		else 
		{
			for (final File fileEntry : file.listFiles()) 
			{
				if (Functions.getFileName(fileEntry.toString()).equals("Makefile"))
				{
					project.setMakefileProject(fileEntry.getAbsolutePath());
					paths.add(fileEntry.getAbsolutePath());
				}
				else if (fileEntry.isDirectory())
				{
					getMakefileProject(fileEntry,paths,project);
				}
			}
		}
	}

	/**
	 * No search happens here: the given file itself is recorded as the Mx project.
	 */
	public static void getMxProject(File file,Vector<String> paths,Project project)  throws IOException 
	{

		project.setMxProject(file.getAbsolutePath());
		paths.add(file.getAbsolutePath());
		
		
	}
	
	/**
	 * Records every .stw file reached; the Project keeps the last one visited.
	 */
	public static void getSTVDCProject(File file,Vector<String> paths,Project project)   throws IOException
	{
		for (final File fileEntry : file.listFiles()) 
		{
			if (Functions.getExtension(fileEntry.toString()).equals(".stw"))
			{
				paths.add(fileEntry.getAbsolutePath());
				project.setSTVDCProject(fileEntry.getAbsolutePath());
			}
			else if (fileEntry.isDirectory() )
			{
				getSTVDCProject(fileEntry, paths, project);				
			}
		}
	}

	public static boolean isMxProjectExist() {
		return MxProjectExist;
	}

	public static void setMxProjectExist(boolean mxProjectExist) {
		MxProjectExist = mxProjectExist;
	}


	public static String getResultFolder() {
		return resultFolder;
	}


	public static void setResultFolder(String resultFolder) {
		Scanner.resultFolder = resultFolder;
	}
	
	 /**
	  * Only a directory starts a search; any other argument leaves result unchanged.
	  */
	 public static void searchFile(File directory, String fileNameToSearch) {

	    if (directory.isDirectory()) {
	       search(directory, fileNameToSearch);
	     } 

	  }
	 
	 /**
	  * Names are compared ignoring case, and a matching entry may be a file or a folder. The
	  * return ends only the current directory's loop, so parent levels keep walking. A later match
	  * therefore overwrites resultFolder, and a search with no match leaves the earlier value in
	  * place.
	  */
	 public static void searchDirectory(File file, String FolderName) {

		    if (file.isDirectory()) {
		        if (file.canRead()) {
		        	
		            for (File temp : file.listFiles()) {
		            	if (temp.isDirectory() && !temp.getName().toLowerCase().equals(FolderName.toLowerCase()) ) {
		            		searchDirectory(temp,FolderName);
		                  }
		                  else {
		                	  if(FolderName.toLowerCase().equals(temp.getName().toLowerCase())) {
		                        	
		                        	resultFolder = temp.getAbsoluteFile().toString();
		                            return;
		                        } 
		                  }
		           }
		        }
		        else { 
		              System.out.println(file.getAbsoluteFile() + "Permission Denied");
		        } 
	      }
		  
	}
	 
	/**
	 * Every match is appended to the shared result list. Each file name is lowercased before the
	 * comparison but FileNameToSearch is not, so only a lowercase search name can match.
	 * Unreadable folders are reported on standard output and skipped.
	 */
	public static void search(File file, String FileNameToSearch) {

	    if (file.isDirectory()) {
	        if (file.canRead()) {
	            for (File temp : file.listFiles()) {
	                  if (temp.isDirectory()) {
	                        search(temp,FileNameToSearch);
	                         
	                  } else {
	                	  if(FileNameToSearch.equals( temp.getName().toLowerCase())) {
	                        	 result.add(temp.getAbsoluteFile().toString());
	                        } 
	                  } 
	              }
	        }
	        else { 
	              System.out.println(file.getAbsoluteFile() + "Permission Denied");
	        } 
	     } 
	}
	
	public static List<String> getResult() {
		return result;
	}

	public static void setResult(List<String> result) {
		Scanner.result = result;
	}


	public static String getProjectsComponentPath() {
		return ProjectsComponentPath;
	}


	public static void setProjectsComponentPath(String projectsComponentPath) {
		ProjectsComponentPath = projectsComponentPath;
	}


	public static String getBspComponentPath() {
		return BspComponentPath;
	}


	public static void setBspComponentPath(String bspComponentPath) {
		BspComponentPath = bspComponentPath;
	}


	public static String getHalComponentPath() {
		return HalComponentPath;
	}


	public static void setHalComponentPath(String halComponentPath) {
		HalComponentPath = halComponentPath;
	}


	public static String getCmsisComponentPath() {
		return CmsisComponentPath;
	}


	public static void setCmsisComponentPath(String cmsisComponentPath) {
		CmsisComponentPath = cmsisComponentPath;
	}


	public static String getMwComponentPath() {
		return MwComponentPath;
	}


	public static void setMwComponentPath(String mwComponentPath) {
		MwComponentPath = mwComponentPath;
	}


	public static String getUtilitiesComponentPath() {
		return UtilitiesComponentPath;
	}


	public static void setUtilitiesComponentPath(String utilitiesComponentPath) {
		UtilitiesComponentPath = utilitiesComponentPath;
	}

	
	
}
