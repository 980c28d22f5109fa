/*
 * Builds one USB sub-component from a folder holding Core and Class folders and stores it under a
 * fixed bundle name.
 */
package prirerio;

import java.io.File;
import java.io.IOException;

public class USB extends Component{
        
        public USB(String cmpPath, String standardCmpPath) throws IOException {
            super(cmpPath, standardCmpPath);
        }
        
        @Override
        public void scanComponentFolder(String path){
            String bundleName = "STM32Cube_USB";
            SubComponent subCmp = new SubComponent(null);
            if(cmpName.contains("Device")){
                subCmp.setName("Device");
            }else if(cmpName.contains("Host")){
                subCmp.setName("Host");
            }
            
            this.cmpName = "USB";
                     
            File directory = new File(path);
            File[] fList = directory.listFiles();//Host,DEV,OTG
            
            boolean core_ = false;
            boolean class_ = false;
            
            // Core becomes one group, and each folder inside Class becomes its own group. Names
            // match case-sensitively, and the loop stops once both are seen.
            for(File file : fList){// CORE,CLASS host
                if(file.getName().equals("Core")){
                    core_ = true;
                    
                    SubSubComponent coreSub = new SubSubComponent(file.getAbsolutePath());
                    subCmp.getSubSubComponents().add(coreSub);
                    
                }else if(file.getName().equals("Class")){
                    class_ = true;
                    for(File classSubDir : file.listFiles()){//BOT, MSC, CDC,...
                        // Plain files beside the class folders are skipped.
                        if(!classSubDir.isDirectory())
                            continue;
                        SubSubComponent classSub = new SubSubComponent(classSubDir.getAbsolutePath());
                        subCmp.getSubSubComponents().add(classSub);
                    }//end for classSubDir 
                }//end if CORE or CLASS
                
                if(core_ & class_)
                    break;
            }//end For files[] 
            // subComponents is inherited, so the map gets that same vector with anything it
            // already held.
            subComponents.add(subCmp);
            subComponentsMap.put(bundleName ,subComponents);
        }//end scanFolder
    }
