/*
 * Builds Component records for one device series by scanning a package root folder (prirerio) and
 * its HAL driver sources. setStartup builds the startup component and is the only method that
 * assigns the shared version field. setHalComponents, setHALFiles and setCommonComponents read
 * that field, so if they run before setStartup their components and file entries carry no version.
 * HAL components come from grouping source file names by module in getComponentsFromHal;
 * conditions are then added from a database file and from device headers. In each component's
 * files map, a relative path maps to an attribute vector whose first element is the file kind.
 */
package cymevel;

import PDSC.Component;

import Utility.Functions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.xpath.XPathExpressionException;

import parsers.ComponentFileParser;
import parsers.PDSCDBParser;

public class COMPGenerator {
   /**
    * Assigned only in setStartup from the parser. Null means no version was found, and the other
    * builders then leave version entries out.
    */
   String version = null;
   
   /**
    * Appends one startup component to componentsvector. Its files map holds the Include folder,
    * the series header, a fixed system source and every plain file in the arm, gcc and iar
    * template folders. Source vectors hold the kind, a version, a condition and the word config.
    */
   public void setStartup(String serie,String prirerio,Vector<Component> componentsvector,ComponentFileParser parser) throws IOException{
       //Generate Startup component element
       String startuplocation = prirerio+"/Drivers/CMSIS/Device/ST/"+serie+"xx/Source/Templates";
       Vector<String> sfiles = getStartupFilesFromCmsis(startuplocation);
       Component comp = new Component();
       Map<String,Vector<String>> files = new HashMap<String,Vector<String>>();
       String incapth = "Drivers/CMSIS/Device/ST/"+serie+"xx/Include/";
       
       comp.setRtecomponent(" #define RTE_DEVICE_STARTUP_"+serie+"XX    /* Device Startup for " +serie+ " */"); 
       comp.setCclass("Device");
       comp.setCgroup("Startup");
       //version
       version = parser.getVersion(prirerio+"/"+incapth);
       if(version != null)
          comp.setCversion(version);
       
       //headerfile and include pat as filder
       Vector<String> inc = new Vector<String>();
       inc.add("include");
       files.put(incapth, inc);
       
       String headerfile = incapth+serie.toLowerCase()+"xx.h";
       //put files in filesmap
       Vector<String> header = new Vector<String>();
       header.add("header");
       files.put(headerfile, header);
       
       String systemfile = "ARM/Device/Source/ARM/system_"+serie.toLowerCase()+"xx.c";
       Vector<String> src = new Vector<String>();
       src.add("source");
       if(version != null)
          src.add(version);
       else
        src.add("2.2.3"); 
       src.add("condition");
       src.add("config");
       
       files.put(systemfile, src);
     
       for(int i=0; i<sfiles.size();i++){
           Vector<String> filee = new Vector<String>();
           filee.add("source");
           filee.add("2.2.3"); 
           // Entries are absolute paths under prirerio. Removing that prefix leaves a leading
           // separator, which substring(1) drops before backslashes become slashes.
           String fileName = sfiles.elementAt(i).replace(prirerio, "");
           filee.add(getStartupFileCondition(fileName));
           filee.add("config");
           files.put(fileName.substring(1).replaceAll("\\\\", "/"), filee);
           
       }
       
       comp.setCondition(serie+"  CMSIS");
       comp.setDescription("System Startup for STMicroelectronics "+ serie +" Series");
       comp.setFiles(files);
       comp.setComponentUpdate("true");
       componentsvector.add(comp);
   }
   
   /**
    * Builds a device_tool tag. The device is the file-name text between the last underscore and
    * the last dot, upper-cased; the name must contain a dot. The tool is the first of ARM, GCC or
    * IAR found in the upper-cased path, checked in that order. gcc/startup_stm32f302xc.s gives
    * STM32F302XC_GCC. With no tool match, the result ends in a bare underscore.
    */
   private String getStartupFileCondition(String filePath) {
       String tool = "";
       String device = "";
       //e.g. ...\Drivers\CMSIS\Device\ST\STM32F3xx\Source\Templates\gcc/startup_stm32f302xc.s
       File file =  new File(filePath);
       
       String fileName = file.getName();
       
       if(file != null)
           device = fileName.substring(file.getName().lastIndexOf("_")+1, file.getName().lastIndexOf(".")).toUpperCase();
       
       
       if(filePath.toUpperCase().contains("ARM")){
           tool = "ARMCC";
       }else if(filePath.toUpperCase().contains("GCC")){
           tool = "GCC";
       }else if(filePath.toUpperCase().contains("IAR")){
            tool = "IAR";
       }
       
       return device +"_"+ tool;
   }

   public Map<String,Vector<String>> getComponentsFromHal(String halsrcpath, String serie){
    
        String sep = File.separator;
        String srcfiledir = "Drivers"+sep+serie+"xx_HAL_Driver"+sep+"Src"+sep;
        Map<String,Vector<String>> compofiles = new HashMap<String,Vector<String>>();
       
        File folder = new File(halsrcpath);
        
        File[] listOfHalFiles = folder.listFiles(); //listOfFiles Hal hal.c hal_arm.c ...
        String compname ="";
       
            for (int i = 0; i < listOfHalFiles.length; i++) { // Parsing the HAL directory's content
                Vector<String> halfiles = new Vector<String>();
                if (listOfHalFiles[i].isFile()) {
    
                    String currentfile = listOfHalFiles[i].getName(); // Getting component and his file
                    String expression = serie.toLowerCase()+"xx_hal_";
                    // For series STM32F7 the splitter is stm32f7xx_hal_, so stm32f7xx_hal_uart.c
                    // yields uart.c in element 1. stm32f7xx_hal.c has no match, stays one element
                    // and is skipped.
                    String[] pathelts = currentfile.split(expression); // split stm32f7xx_hal_component.c
                    
                    if(pathelts.length > 1){
                        if(!(pathelts[1].contains("_ex"))){ // get hal component
                            compname = pathelts[1];
                            // Only names containing .c or .h count; the name is cut there, so
                            // uart.c gives key uart.
                            if(compname.contains(".c") || compname.contains(".h")){
                                if(compname.contains(".c"))
                                    compname = compname.substring(0, compname.indexOf(".c")); // get component name without format
                                else 
                                    compname = compname.substring(0, compname.indexOf(".h"));
                                if(compofiles.containsKey(compname)){ // the component already exist,its files will be added to the Hmap
                                    compofiles.get(compname).add(srcfiledir + currentfile);
                                } else { // add new component to the Hashmap
                                    halfiles.add(srcfiledir + currentfile);
                                    compofiles.put(compname,halfiles);
                                }
                            }
                        }else{ // hal_ex file
                            // Extension files join their base module: uart_ex.c is cut at _ex to
                            // key uart. Whichever of the two files is listed first creates the
                            // entry, and this branch makes no extension check.
                            compname = pathelts[1].substring(0, pathelts[1].indexOf("_ex"));
                            if(compofiles.containsKey(compname))//the mother component alredy exist
                                compofiles.get(compname).add(srcfiledir + currentfile);
                            else{  // hal_ex without the mother component
                                halfiles.add(srcfiledir + currentfile);
                                compofiles.put(compname,halfiles);
                            }
                                
                        }
                    }
                }
            }
        return compofiles;
    }

    
    /**
     * Adds one component per module found under haldirpath/Src. The condition is the
     * header-derived device list (or the series when that is empty), then HAL, then the trimmed
     * database condition. Series STM32F7, empty list and " DMA RCC" give "STM32F7 HAL DMA RCC".
     * With no database condition, none is set.
     */
    public void setHalComponents(String serie,Path haldirpath,Vector<Component> componentsvector,String prirerio, String pdscbd, ComponentFileParser headerParser) throws IOException, XPathExpressionException{
        Component compo = null;
        Map<String,Vector<String>> compofiles = null;
        String HALlocation = prirerio+"/Drivers/CMSIS/Device/ST/"+serie+"xx/Include";
        String halsrcpath = haldirpath.toString()+"/Src";
        
        compofiles = getComponentsFromHal(halsrcpath,serie);
        for(Map.Entry<String, Vector<String>> it : compofiles.entrySet()){
            String cond = "";
            compo = new Component();
            compo.setCsub(it.getKey().toUpperCase());
            if(version != null)
                compo.setCversion(version);
            compo.setCclass("Device");
            compo.setCgroup("STM32Cube HAL");
            compo.setRtecomponent("#define RTE_DEVICE_HAL_"+it.getKey().toUpperCase());
            //get condition from pdscdb
            cond = generateCondition(it.getKey().toUpperCase(),pdscbd,compo);
            String dep =  getConditionFromHeaderFile(HALlocation, it.getKey().toUpperCase(),serie,headerParser);
            if(dep.equals("") && cond != null)
                compo.setCondition(serie +" HAL "+ cond.trim()); // user input condition
            else if(cond != null)
                compo.setCondition(dep +" HAL "+ cond.trim()); // user input condition
            //Files
            compo.setFiles(setHALFiles(it,halsrcpath,prirerio));
            compo.setComponentUpdate("true");
            //add to components
            componentsvector.add(compo);
        }
       
    }
    
    /**
     * Opens the database on each call. Every non-null key is written as the description, so the
     * last key iterated wins, and all values are appended, each after a space. Values DMA and RCC
     * give " DMA RCC"; with no values the result stays null.
     */
    private String generateCondition(String moduleName,String pdscbd,Component compo) throws XPathExpressionException {
       
        String condition = null;
        PDSCDBParser pdscdatabaseparser = new PDSCDBParser(pdscbd);
        Map<String,Vector<String>> dependencies = new HashMap<String,Vector<String>>();
        
        dependencies = pdscdatabaseparser.getDescDependenciesfromPDSCEditorDB(moduleName, pdscbd);
        
        Set<String> listKeys = dependencies.keySet();
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           String key = iterateur.next();
           if(key!=null){
               compo.setDescription(key.toString());
               Enumeration<String> e = dependencies.get(key).elements();
               while(e.hasMoreElements()){
               condition = (condition == null ? "" : condition)+" "+ e.nextElement();
               }
           }
       }
       
       return condition;
    }
    
     /**
      * Collects, in map order, the devices whose entry list holds any string containing compoName.
      * If every device matches, the series alone is returned; if none match, an empty string.
      * Otherwise the first device is kept whole, and each further one adds an underscore plus its
      * name after the series prefix with xx removed. Series STM32F3 with matches STM32F302xc and
      * STM32F303xx, out of more devices, gives STM32F302xc_03.
      */
     private String getConditionFromHeaderFile(String hALlocation, String compoName, String serie, ComponentFileParser headerParser) throws IOException {
        String condition = "";
        Map<String,Vector<String>> dependencies = new HashMap<String,Vector<String>>();
        Vector<String> devices = new Vector<String>();
       
        dependencies = headerParser.getcondition(hALlocation, serie);
       
      
        Set<String> listKeys = dependencies.keySet();
            
        Iterator<String> iterateur = listKeys.iterator();
        
        // collect the devices whose header dependencies mention the component
        while(iterateur.hasNext()){
            
            String key = iterateur.next();
            
            Enumeration<String> e = dependencies.get(key).elements();
            
            while(e.hasMoreElements()){
                if (e.nextElement().contains(compoName)) {
                    devices.add(key.toString());
                    break;
                }
            }
        }
        int count =0;

        for(int i=0;i<devices.size();i++){
            if(listKeys.size() == devices.size()){
                condition = serie;
                break;
            }
            else if(count == 0){
                condition = devices.elementAt(i);
                count++;
            } else {
               condition += "_"+ devices.elementAt(i).substring( serie.length(),devices.elementAt(i).length()).replaceAll("xx","") ;
            }	
        }
       
       return condition;
    }
     

    
    
    /**
     * Builds the component's files map. Each path is prefixed with prirerio and a slash, which
     * replace and substring(1) strip again, and backslashes become slashes, so Drivers\X\Src\a.c
     * becomes Drivers/X/Src/a.c. Each value is source, plus the version when set.
     */
    private Map<String, Vector<String>> setHALFiles(Map.Entry<String, Vector<String>> it,String halsrcpath,String prirerio) {
       Map<String,Vector<String>> filesSRC = new HashMap<String,Vector<String>>();
       for(int i=0;i<it.getValue().size();i++){
           Vector<String> src = new Vector<String>();
           src.add("source");
           if(version != null)
              src.add(version);
           //place with file
           String fileName = prirerio+"/"+it.getValue().elementAt(i);
           filesSRC.put(fileName.replace(prirerio,"").substring(1).replaceAll("\\\\", "/"), src);
       }
       return filesSRC;
    }
    
    /**
     * Reads the arm, gcc and iar folders in that order, skipping missing ones; with none present
     * the result is empty. The arm list replaces the initial vector and the others are appended.
     */
    private Vector<String> getStartupFilesFromCmsis(String startuplocation) {
        Vector<String> sfiles = new Vector<String>();
        String armstartup = startuplocation+"/arm";// arm
        String gccstartup = startuplocation+"/gcc";// gcc
        String iarstartup = startuplocation+"/iar";// iar
       
        if(new File(armstartup).exists())
            sfiles = getSFilesVector(armstartup);
        if(new File(gccstartup).exists())
            sfiles.addAll(getSFilesVector(gccstartup));
        if(new File(iarstartup).exists())
            sfiles.addAll(getSFilesVector(iarstartup));
        return sfiles;
    }
    /**
     * Lists the plain files of one folder through getSFilesVector.
     */
    private Vector<String> getflshOptBytesFiles(String flshOptBytesPath) {
        Vector<String> files = new Vector<String>();
        files = getSFilesVector(flshOptBytesPath);
        return files;
    }
    /**
     * Returns full path strings of plain files directly in the folder, without descending. The
     * folder must exist, as listFiles returns null otherwise.
     */
    private Vector<String> getSFilesVector(String startup){
        Vector<String>  sfiles = new Vector<String>();
        File folder = new File(startup);
        File[] listSFiles = folder.listFiles(); //folder
        for(int i =0 ; i < listSFiles.length;i++){
            if(listSFiles[i].isFile())
                sfiles.add(listSFiles[i].toString());
       }
       return sfiles;
    }
    
    /**
     * Adds a fixed Common component: the driver Inc folder plus the series hal.h and hal.c. These
     * are the files getComponentsFromHal skips because they lack the xx_hal_ prefix.
     */
    public void setCommonComponents(String serie,Vector<Component> components) {
        
        Component compo = new Component();
        Map<String,Vector<String>> compofiles = new HashMap<String,Vector<String>>();
        Vector<String> inc = new Vector<String>();
        Vector<String> head = new Vector<String>();
        Vector<String> src = new Vector<String>();
        String include = "Drivers/"+serie+"xx_HAL_Driver/Inc/";
        inc.add("include");
        if(version != null)
           inc.add(version);
        compofiles.put(include, inc);
        
        String header = "Drivers/"+serie+"xx_HAL_Driver/Inc/"+serie.toLowerCase()+"xx_hal.h";
        
        head.add("header");
        if(version != null)
          head.add(version); 
        compofiles.put(header, head);
           
        String source = "Drivers/"+serie+"xx_HAL_Driver/Src/"+serie.toLowerCase()+"xx_hal.c";
        src.add("source");
        if(version != null)
           src.add(version);
        compofiles.put(source, src);
        
        compo.setCsub("Common");
        if(version != null)
           compo.setCversion(version);
        compo.setDescription("Common HAL driver");
        compo.setCclass("Device");
        compo.setCgroup("STM32Cube HAL");
        compo.setRtecomponent("#define RTE_DEVICE_HAL_COMMON");
        compo.setCondition(serie+" HAL Common");
        compo.setFiles(compofiles);
        compo.setComponentUpdate("true");
        components.add(compo);
    }
 
    public void setCubeMxComponents(String serie,Path haldirpath,Vector<Component> componentsvector,String prirerio)
    {
        
    }
    
    public void setClassicComponents(String serie,Path haldirpath,Vector<Component> componentsvector,String prirerio)
    {
    
    }
    
    /**
     * Maps each folder under middlewaredir/ST, keyed by full path, to the paths of its immediate
     * subfolders; the one bundle matched by name maps to its own folder alone. Plain files at
     * either level are skipped. The ST folder must exist, as list returns null otherwise.
     */
    public Map<String,Vector<String>> getBundlesFromMw(String middlewaredir, String serie){
       
        Map<String,Vector<String>> mwbudles = new HashMap<String,Vector<String>>();
       
        String stmwcompo = middlewaredir+Functions.separator+"ST";  // STMid/ST
        
        File dirtoscan = new File(stmwcompo);
        String[] bnames = dirtoscan.list();
       
        for (String bname : bnames) {
               File bundledir = new File(stmwcompo+Functions.separator+bname);
              
               if(bundledir.isDirectory()){
                   Vector<String> bcomp = new Vector<String>();
                   if(bname.equals("STemWin"))
                       bcomp.add(stmwcompo+Functions.separator+bname);
                   else{
                       String[] cnames = bundledir.list();
                       for(String cname : cnames){ // FATFS/FATFS, FATFS/Option{fr--,fr-dbcBS}......
                           String compdir = stmwcompo+Functions.separator+bname+Functions.separator+cname;
                           if(new File(compdir).isDirectory())
                              bcomp.add(compdir);
                       }
                   }
                  mwbudles.put(stmwcompo+Functions.separator+bname, bcomp);
               }
           
       }
        return mwbudles;
    }
}
