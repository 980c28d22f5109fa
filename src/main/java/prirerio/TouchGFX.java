package prirerio;

import java.io.File;
import java.io.IOException;

public class TouchGFX extends Component{
        public TouchGFX(String path, String standardCmpPath) throws IOException {
            super(path, standardCmpPath);
        }
        /**
         * Specific method for touchGFX Component since take more than one folder 
         */
        @Override
        public void scanComponentFolder(String path) {
           
            boolean framework = false;
            boolean lib = false;
            boolean os = false;
            
            File directory = new File(path);
            File[] fList = directory.listFiles(); //Framework, LIB , TouchGFX
            for(File file : fList){
               if(file.getName().toUpperCase().equals("OS")){//OS TOUCHGFX ------------------------------------------------
                   os = true;
                   SubComponent subCmp = new SubComponent(file.getAbsolutePath());
                   subComponents.add(subCmp);
               }else if(file.getName().toUpperCase().equals("LIB")){
                   
                   
                   lib = true;
                   
                   // A null path skips scanning, so the file list is filled by hand below.
                   SubComponent libCmp = new SubComponent(null);
                
                   libCmp.setName("libtouchgfx"); //TouchGFX Files are under Lib\core\@XX\@toolchain
                   /* Get toolchain
                   * 1* Select core 
                   * 2* scan Each Arch folder
                   * 3* and scan each toolchain folder
                   * 4* get list of Files
                   * 5* put them in variable
                   * 
                   */
                   for(final File coreFile : file.getAbsoluteFile().listFiles()){//Liste of (core,etc ..)
                           // Only the first folder named exactly "core" (case-sensitive) is used;
                           // the break at the end stops the search for another.
                           if(coreFile.getName().equals("core")){
                              for(File coreDir: coreFile.listFiles()){ //cores: arm@7, arm@4
                                  // Plain files beside the architecture folders are skipped.
                                  if(!coreDir.isDirectory())
                                      continue;
                                  for(File toolchainDir: coreDir.listFiles()){ // toolchain: Keil, IAR, gcc
                                      String toolchain = toolchainDir.getName().toUpperCase();
                                      // Only IAR, Keil and GCC folders are taken, and every entry
                                      // in them is added, including subfolders.
                                      if(toolchain.equals("IAR")|| toolchain.equals("KEIL")|| toolchain.equals("GCC")){
                                          for(File tcFile : toolchainDir.listFiles()){
                                              libCmp.getFiles().add(tcFile.getAbsolutePath());  
                                          }//end Scan reach toolchainfolder
                                      }//end IF toolchain.equals("IAR")|| ..
                                  }//end Scan Each toolchain folder 
                              }//end Arch
                              break;
                           }//end If("Core")
                   }//end Scan content of LIB folder til "Core" is found
                   subComponents.add(libCmp);
                   
               }else if(file.getName().toUpperCase().equals("FRAMEWORK")){
                   framework = true;
                   SubComponent frameWorkCmp = new SubComponent(null);
                   frameWorkCmp.setName(file.getName());
                   
                   // Only the path of the include folder itself is recorded, not the files inside
                   // it.
                   for(final File fwFile : file.getAbsoluteFile().listFiles()){
                       if(fwFile.getName().equals("include")){
                           frameWorkCmp.getFiles().add(fwFile.getAbsolutePath()); 
                           break;
                       }
                   }//end Scan Framework Folder til "include" folder is found
                   subComponents.add(frameWorkCmp);
               }//end ELSEIF framework
               //break if all TouchGFX blocks are founded
               if( framework & os & lib){
                   {  
                      subComponentsMap.put("STM32Cube_TouchGFX",subComponents);
                      this.cmpName = "Graphics";
                      break;
                   }
               }
            }//end for (Framework, LIB , TouchGFX) Gtahering
        }//------------------------End Scan Method ------
    }
