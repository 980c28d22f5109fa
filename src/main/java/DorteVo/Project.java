/*
 * Holds the state of one discovered firmware project: where it lives, which toolchain project
 * files were found for it, which toolchains are selected for conversion and build, and the result
 * text of each run. The scanning code fills the toolchain file fields through their setters, and
 * setDisplayedName derives one label from the folder path. That label is stored as both
 * displayedName and projectName, and getFamily later cuts a prefix from projectName. Most of the
 * other members are plain accessors over public or private fields.
 */
package DorteVo;

import java.io.File;
import java.util.ArrayList;

public class Project {
	/**
	 * Set only by the public constructor; getPath and getProjectPath both return projectPath
	 * instead, which stays null until setProjectPath is called.
	 */
	public String path;	
	public String projectPath;
	
	/**
	 * Absolute paths of the toolchain project files found for this project; each one stays null
	 * when no matching file was recorded.
	 */
	public String PDSCFile   = null;
	public String EWARMProject = null ;
	public String EWARMProjectBuild = null ;
	public String MDKARMProject  = null;
	public String CubeIDEProject = null;
	public String TrueSTUDIOProject = null;
	public String SW4STM32Project = null;
	public String MakefileProject = null;
	public String MxProject = null;	
	public String STVDCProject = null;
	private String pdsccomponentpath ;
	
	public  ArrayList<String> toolchains ;
	public String projectName = "";
	public String displayedName = "" ;
	
	/**
	 * Every conversion and build result starts as "initial", so a reader can tell that a toolchain
	 * has not been run yet from one that has reported a result.
	 */
	public  String  convertResultKeil  = "initial";
	public  String  convertResultEWARM = "initial" ;
	public  String  convertResultSW    = "initial";
	public  String  convertResultTS    = "initial";
	public  String  convertResultMkfile = "initial" ;
	public  String  convertResultCubeIDE = "initial" ;
	
	public  String  buildResultKeil  = "initial";
	public  String  buildResultEWARM = "initial" ;
	public  String  buildResultSW    = "initial";
	public  String  buildResultTS    = "initial";
	public  String  buildResultCubeIDE = "initial";
	
	/**
	 * A Boolean object, so it is null until some caller assigns it.
	 */
	public Boolean buildResult;
	
	public void setBuildResultKeil(String buildResultKeil) {
		this.buildResultKeil = buildResultKeil;
	}

	public void setBuildResultEWARM(String buildResultEWARM) {
		this.buildResultEWARM = buildResultEWARM;
	}
	
	public void setBuildResultCubeIDE(String buildResultCubeIDE) {
		this.buildResultCubeIDE = buildResultCubeIDE;
	}
	
	public void setBuildResultSW(String buildResultSW) {
		this.buildResultSW = buildResultSW;
	}

	public void setBuildResultTS(String buildResultTS) {
		this.buildResultTS = buildResultTS;
	}
	
	public String getBuildResultKeil() {
		return buildResultKeil;
	}

	public String getBuildResultEWARM() {
		return buildResultEWARM;
	}

	public String getBuildResultCubeIDE() {
		return buildResultCubeIDE;
	}
	
	public String getBuildResultSW() {
		return buildResultSW;
	}

	public String getBuildResultTS() {
		return buildResultTS;
	}

	/**
	 * Starts as "Automatic" until setReferenceToolchain replaces it.
	 */
	public  String  refToolchain = "Automatic";
	/**
	 * Selection flags for conversion and build; all start false and change only through their
	 * setters.
	 */
	private Boolean ewarmSelectedConvert= false ;
	private Boolean keilSelectedConvert = false ;
	private Boolean cubeIDESelectedConvert = false;
	private Boolean swbSelectedConvert  = false ;
	private Boolean tsSelectedConvert  = false ;
	private Boolean mkfileSelectedConvert = false ;
	private Boolean allTtoolchainsSelectedConvert = false;
	
	private Boolean ewarmSelectedBuild= false ;
	private Boolean keilSelectedBuild = false ;
	private Boolean cubeIDESelectedBuild = false;
	private Boolean swbSelectedBuild  = false ;
	private Boolean tsSelectedBuild  = false ;
	private Boolean allToolchainsSelectedBuild = false;
	
	private Boolean pdscSelected = false ;
	private ProjectType project_type;
	public String pdscResult = "initial";
	
	
	public ProjectType getProject_type() {
		return project_type;
	}
	public void setProject_type(ProjectType project_type) {
		this.project_type = project_type;
	}
	
	void setpdsccomponentpath(String compopath) {this.pdsccomponentpath = compopath; }
	public String getpdsccomponentpath() {return pdsccomponentpath ; }
	
	public enum ProjectType {
		Example,
		BSP,
		CMSIS_Device,
		HAL,
		Middlewares,
		Utilties
    }
	
	/**
	 * Creates the toolchains list here; the package-private no-argument constructor leaves it
	 * null.
	 */
	public Project(String path) {
		this.path = path;
		
		toolchains = new ArrayList<String>();
	}
	public Boolean getewarmSelectedConvert() {
		return ewarmSelectedConvert;
	}
	
	public Boolean getKeilSelectedConvert() {
		return keilSelectedConvert;
	}
	
	public Boolean getCubeIDESelectedConvert() {
		return cubeIDESelectedConvert;
	}
	
	public Boolean getSwbSelectedConvert() {
		return swbSelectedConvert;
	}
	
	public Boolean getTsSelectedConvert() {
		return tsSelectedConvert;
	}
	
	public Boolean getMakefileSelectedConvert() {
		return mkfileSelectedConvert;
	}
	
	public Boolean getEwarmSelectedBuild() {
		return ewarmSelectedBuild;
	}
	
	public Boolean getKeilSelectedBuild() {
		return keilSelectedBuild;
	}
	
	public Boolean getCubeIDESelectedBuild() {
		return cubeIDESelectedBuild;
	}
	
	public Boolean getSwbSelectedBuild() {
		return swbSelectedBuild;
	}
	
	public Boolean getTsSelectedBuild() {
		return tsSelectedBuild;
	}
	
	public void setewarmSelectedBuild(Boolean status) {
		this.ewarmSelectedBuild = status;
	}
	
	public void setKeilSelectedBuild(Boolean status) {
		this.keilSelectedBuild = status;
	}
	
	public void setCubeIDESelectedBuild(Boolean status) {
		this.cubeIDESelectedBuild = status;
	}
	
	public void setSwbSelectedBuild(Boolean status) {
		this.swbSelectedBuild = status;
	}
	
	public void setTsSelectedBuild(Boolean status) {
		this.tsSelectedBuild = status;
	}
	
	public Boolean getAllTtoolchainsSelectedConvert() {
		return allTtoolchainsSelectedConvert;
	}
	
	public Boolean getAllToolchainsSelectedBuild() {
		return allToolchainsSelectedBuild;
	}
	
	public void setAllTtoolchainsSelectedConvert(Boolean status) {
		this.allTtoolchainsSelectedConvert = status;
	}
	
	public void setAllToolchainsSelectedBuild(Boolean status) {
		this.allToolchainsSelectedBuild = status;
	}
	
	public void setewarmSelectedConvert(Boolean status) {
		this.ewarmSelectedConvert = status;
	}
	
	public void setKeilSelectedConvert(Boolean status) {
		this.keilSelectedConvert = status;
	}
	
	public void setCubeIDESelectedConvert(Boolean status) {
		this.cubeIDESelectedConvert = status;
	}
	
	public void setSwbSelectedConvert(Boolean status) {
		this.swbSelectedConvert = status;
	}
	
	public void setTsSelectedConvert(Boolean status) {
		this.tsSelectedConvert = status;
	}
	
	public void setMakefileSelectedConvert(Boolean status) {
		this.mkfileSelectedConvert = status;
	}
	
	public Boolean getPdscSelected() {
		return pdscSelected;
	}
	
	public void setPdscSelected(Boolean status) {
		this.pdscSelected = status;
	}
	
	public String getPath() {
		return projectPath;
	}
	
	Project() {
		
	}

	/**
	 * Builds a label from the path and the pack type, and stores it as both the displayed name and
	 * the project name. For "cube", the path /w/STM32F4xx_Nucleo/Applications/USB_Device/HID
	 * yields "STM32F4xx_Nucleo_USB_Device_HID". The USB test lowercases the path and needs
	 * separators on both sides, so a folder named "usb_device_x" does not match. If the type is
	 * "sdtdlib" or is not recognised, exmpName stays null and both names become null. A null
	 * fwpackType throws when equals is called on it.
	 */
	public void setDisplayedName(String path,String fwpackType) {

		String exmpName=null;
		String propr = "";
		String sep = File.separator;

		// The USB branches are tested before the plain board-plus-folder name, so USB examples get
		// a Device or Host tag between the two.
		if(fwpackType.equals("cube"))
		{
			if(getProject_type()==ProjectType.BSP)
				propr= "_BSP";
			if(path.toLowerCase().contains(sep+"usb_device"+sep))
				exmpName = getBoardFromPathCube(path)+"_USB_Device_"+ new File(path).getName();
			else if(path.toLowerCase().contains(sep+"usb_host"+sep))
				exmpName = getBoardFromPathCube(path)+"_USB_Host_"+ new File(path).getName();
			else 
				exmpName = getBoardFromPathCube(path)+"_"+new File(path).getName();

		}
		else
			if(fwpackType.equals("xcube"))
			{
				if(getProject_type()==ProjectType.BSP)
					propr= "_BSP";
				
				if(path.toLowerCase().contains(sep+"usb_device"+sep))
					exmpName= getBoardFromPathCube(path)+"_USB_Device_"+ new File(path).getName();
				else if(path.toLowerCase().contains(sep+"usb_host"+sep))
					exmpName= getBoardFromPathCube(path)+"_USB_Host_"+ new File(path).getName();
				else 
					exmpName= getExampleFromPathXCube(path)+"_"+new File(path).getName();
			}
			else
				if(fwpackType.equals("sdtdlib"))
				{
					
				}
				else if(fwpackType.equals("pdsc") )
				{
					// A non-empty component type takes precedence over the USB tests. For example,
					// a path containing Drivers/BSP becomes board + "_BSP_" + leaf name.
					String pdsc_type = get_PDSC_type(path);
					String pdsc_display_name = "";
					
					if(!pdsc_type.equals("") )
					{
					 pdsc_display_name= getBoardFromPathCube(path)+"_" + pdsc_type+"_"+new File(path).getName();
					}
					else
						if(path.toLowerCase().contains(sep+"usb_device"+sep))
							pdsc_display_name= getBoardFromPathCube(path)+"_USB_Device_"+ new File(path).getName();
						else if(path.toLowerCase().contains(sep+"usb_host"+sep))
							pdsc_display_name= getBoardFromPathCube(path)+"_USB_Host_"+ new File(path).getName();
						else 
							pdsc_display_name= getBoardFromPathCube(path)+"_"+new File(path).getName();
					
					exmpName = pdsc_display_name;
					
				}
				else if(fwpackType.equals("spl8") )
				{
					// The board name comes from the nearest ancestor whose name contains "STM8".
					exmpName= getBoardFromPathSTM8(path)+"_"+new File(path).getName();
				}
		setDisplayedName(exmpName);
		setProjectName(exmpName);
		
	}
	
	/**
	 * Walks upward starting with the path itself and returns the first name that contains "STM32";
	 * the match is case-sensitive. When no such ancestor exists, it returns "" and prints a
	 * message, so callers end up with labels that begin with "_".
	 */
	private String getBoardFromPathCube(String path) {

		 while ((path != null) && !new File(path).getName().contains("STM32"))
			    path = new File(path).getParent();

		  if (path == null) {
		    System.out.println("The selected workspace is not cube");
		    return "";
		  }
		   return new File(path).getName();
		
	}
	
	private String getBoardFromPathSTM8(String path) {

		 while ((path != null) && !new File(path).getName().contains("STM8"))
			    path = new File(path).getParent();

		  if (path == null) {
		    System.out.println("The selected workspace is not SPL8");
		    return "";
		  }
		   return new File(path).getName();
		
	}

	/**
	 * Finds the first ancestor whose parent's name contains a toolchain folder name. It then joins
	 * the folder names from there up to, but not including, the folder directly below MULTI. Trace
	 * for /r/MULTI/Board/Apps/Demo/EWARM/Proj: Proj's parent is EWARM, so the example name is
	 * Demo. One step up, Demo's grandparent is Board, so the result becomes Apps_Demo. At Apps,
	 * the grandparent is MULTI, so the loop stops. The caller appends _Proj.
	 */
	private String getExampleFromPathXCube(String path) {	
		String prefix_name = "";
		String parent_name = new File(path).getParentFile().getName();
		
		// The walk stops at the root, which has no parent, when no toolchain folder is found.
		while ((path != null) && new File(path).getParentFile() != null
				&& !new File(path).getParentFile().getName().contains("EWARM") 
				&& !new File(path).getParentFile().getName().contains("MDK-ARM")
				&& !new File(path).getParentFile().getName().contains("STM32CubeIDE")
				&& !new File(path).getParentFile().getName().contains("SW4STM32")
				&& !new File(path).getParentFile().getName().contains("TrueSTUDIO")
				&& !new File(path).getParentFile().getName().contains("MAKEFILE") )
			    path = new File(path).getParent();

		  if (path == null || new File(path).getParentFile() == null) {
		    System.out.println("The selected workspace is not xcube");
		    return "";
		  }
		  
		  //get the Example name ;
		  prefix_name = new File(path).getParentFile().getParentFile().getName();
		  
		  //walk up until the grandparent folder is MULTI
		  path=new File(path).getParentFile().getParentFile().getPath();
		  
		  // With no MULTI ancestor, the walk stops at the root and only the example name is kept.
		  String example_name = prefix_name;
		  // The MULTI comparison is uppercased, so "multi" or "Multi" also ends the walk.
		  while (! new File(path).getParentFile().getParentFile().getName().toUpperCase().equals("MULTI")) {
		     prefix_name= new File(path).getParentFile().getName()+"_"+prefix_name;
		     path=new File(path).getParentFile().getPath();
		     if (new File(path).getParentFile().getParentFile() == null)
		    	 return example_name;
		   }
		  
		  
		   return prefix_name;
		
	}
	

	/**
	 * Checks the path in a fixed order and returns the first matching type, so a path containing
	 * both Drivers/BSP and Middlewares reports "BSP". The matches are case-sensitive, and
	 * Middlewares and Utilities match anywhere in the path. It returns "" when nothing matches.
	 */
	private String get_PDSC_type(String path) {
				
		String sep = File.separator;
		  
		  if (path.contains("Drivers"+sep+"BSP"))
			   return "BSP";
		  
		  else if (path.contains("Drivers"+sep+"CMSIS"))
			   return "CMSIS-Device";
		  
		  else if(path.contains("Drivers"+sep+"HAL"))
			   return "HAL";
		
		  else if(path.contains("Middlewares"))
			   return "Middlewares";
		
		  else if(path.contains("Utilities"))
			   return "Utilities";
		  
		  else 
			  return "";
		
	}
	
	public String getProjectPath() {
		return projectPath;
	}
	
	public void setProjectPath(String projectPath) {
		this.projectPath=projectPath;
	}

	public String getPdscFile() {
		return PDSCFile;
	}
	
	public void setPdscFile(String pdscFile) {
		this.PDSCFile=pdscFile;
	}


	public String getConvertResultKeil() {
		return convertResultKeil;
	}


	public String getConvertResultEWARM() {
		return convertResultEWARM;
	}
	
	public String getConvertResultCubeIDE() {
		return convertResultCubeIDE;
	}


	public String getConvertResultSW() {
		return convertResultSW;
	}


	public String getConvertResultTS() {
		return convertResultTS;
	}


	public String getConvertResultMkfile() {
		return convertResultMkfile;
	}


	public void setConvertResultKeil(String convertResultKeil) {
		this.convertResultKeil = convertResultKeil;
	}


	public void setConvertResultEWARM(String convertResultEWARM) {
		this.convertResultEWARM = convertResultEWARM;
	}
	
	public void setConvertResultCubeIDE(String convertResultCubeIDE) {
		this.convertResultCubeIDE = convertResultCubeIDE;
	}


	public void setConvertResultSW(String convertResultSW) {
		this.convertResultSW = convertResultSW;
	}


	public void setConvertResultTS(String convertResultTS) {
		this.convertResultTS = convertResultTS;
	}


	public void setConvertResultMkfile(String convertResultMkfile) {
		this.convertResultMkfile = convertResultMkfile;
	}


	public void setReferenceToolchain(String newrefToolchain) {
		this.refToolchain = newrefToolchain;
	}
	
	public String getReferenceToolchain() {
		return refToolchain;
	}
	
	public String getEWARMProject() {
		return EWARMProject;
	}

	public String getMDKARMProject() {
		return MDKARMProject;
	}

	public String getCubeIDEProject() {
		return CubeIDEProject; 
	}
	
	public String getTrueSTUDIOProject() {
		return TrueSTUDIOProject;
	}

	public String getMakefileProject() {
		return MakefileProject;
	}

	public String getSW4STM32Project() {
		return SW4STM32Project;
	}

	public void setEWARMProject(String EWARMProject) {
		this.EWARMProject = EWARMProject;
	}

	public String getEWARMProjectBuild() {
		return EWARMProjectBuild;
	}

	public void setEWARMProjectBuild(String EWARMProjectBuild) {
		this.EWARMProjectBuild = EWARMProjectBuild;
	}

	public void setMDKARMProject(String MDKARMProject) {
		this.MDKARMProject = MDKARMProject;
	}


	public void setCubeIDEProject(String cubeIDEProject) {
		CubeIDEProject = cubeIDEProject;
	}
	
	public void setTrueSTUDIOProject(String TrueSTUDIOProject) {
		this.TrueSTUDIOProject = TrueSTUDIOProject;
	}

	public void setMakefileProject(String MakefileProject) {
		this.MakefileProject=MakefileProject;
	}

	public void setSW4STM32Project(String SW4STM32Project) {
		this.SW4STM32Project=SW4STM32Project;
	}

	public void setMxProject(String MxProject) {
		this.MxProject=MxProject;
	}

	public String getMxProject() {
		return MxProject;
	}
	

	public String getPdscResult() {
		return pdscResult;
	}
	
	public void setSTVDCProject(String STVDCProject) {
		this.STVDCProject=STVDCProject;
	}
	public String getSTVDCProject() {
		return STVDCProject;
	}
	
	public void setPdscResult(String pdscResult) {
		this.pdscResult=pdscResult;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	

	public String getDisplayedName() {
		return displayedName;
	}

	public void setDisplayedName(String displayedName) {
		this.displayedName = displayedName;
	}
	
		
	/**
	 * When "STM32_" does not occur, indexOf returns -1, so the start index is 0 and the result is
	 * the text before the first underscore. For example, "STM32F4xx_Nucleo_Demo" gives
	 * "STM32F4xx". A name with no underscore makes the end index -1, and substring throws.
	 */
	public String getFamily() {
		return getProjectName().substring(getProjectName().indexOf("STM32_")+1, getProjectName().indexOf("_"));
	}
	


}
