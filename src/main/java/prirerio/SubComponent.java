/*
 * Scans one folder into a component made of loose source files and nested SubSubComponent groups.
 * Plain files with extension c, cpp, s, h, a or lib are collected. A subfolder is flattened into
 * this object when it is a source-style folder or has no subfolders; otherwise it becomes a
 * SubSubComponent, kept only if it found files. A null path leaves an empty, unnamed object for
 * the caller to fill through setters.
 */
package prirerio;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class SubComponent {
        private String subComponentPath = "";
        private String subComponentName = "";
        private Vector<SubSubComponent> subSubComponents;
        private Vector<String> files;
        String[] allowedFilesExtensions = { "c", "cpp", "s", "h", "a", "lib" };
        private Vector<String> allowedFilesExtensionsList = new Vector<>(Arrays.asList(allowedFilesExtensions));
        
        
        public SubComponent(String subCmpPath) {
            this.subSubComponents = new Vector<SubSubComponent>();
            this.files = new Vector<String>();
            
            if(subCmpPath != null){
                    this.subComponentPath = subCmpPath;
                    
                   
                    // Any path containing CMSIS is named CMSIS, whatever its last segment;
                    // otherwise the folder's own name is used.
                    if(this.subComponentPath.contains("CMSIS")){
                        this.subComponentName = "CMSIS";
                    }else{
                        this.subComponentName = new File(subComponentPath).getName();
                    }
                    this.scanSubComponentFolder(this.subComponentPath);
            
            }//End IF_Path != null
        }
        
        /**
         * Uses the given name as is, without the CMSIS rule of the one-argument constructor.
         */
        public SubComponent(String subCmpPath, String subCmpName) {
            this.subSubComponents = new Vector<SubSubComponent>();
            this.files = new Vector<String>();
            
            if(subCmpPath != null){
                this.subComponentPath = subCmpPath;
                this.subComponentName = subCmpName;

                this.scanSubComponentFolder(this.subComponentPath);

            }//End IF_Path != null
        }
        
        private void scanSubComponentFolder(String subCmpPath){
            
            File directory = new File(subCmpPath);
            
            // The path must be an existing folder; listFiles returns null otherwise and the loop
            // throws.
            File[] fList = directory.listFiles();
            for (File file : fList){
                if (file.isFile()){
                  // The test is case-sensitive, so files ending in .C or .S are not collected.
                  if(allowedFilesExtensionsList.contains(FilenameUtils.getExtension(file.getPath()))){
                    this.files.add(file.toString()); 
                  }
                } else if (file.isDirectory()){
                    /* Check if current folder is the last Sub-sub Component Folder */
                    if(isLastFolder(file.getAbsolutePath())){
                        scanSubComponentFolder(file.getAbsolutePath());
                    }else{
                        SubSubComponent subSubCmp = new SubSubComponent(file.getAbsolutePath());
                        if(!subSubCmp.getFiles().isEmpty()){
                            this.subSubComponents.add(subSubCmp);
                        } 
                    }//end Else check if current folder is the last Sub-sub Component Folder
                }//End Else IS Directory?
            }//End For ------------------------
        }//End Scan Method
        
        
        
        /**
         * True when the upper-cased folder name is in the list (e.g. Src or gcc). Otherwise true
         * only when the folder holds no subfolder, which includes an empty folder.
         */
        private boolean isLastFolder(String folderPath){
            String sourcesFolders[] = {"INC", "SRC","SOURCE", "INCLUDE", "TEMPLATES","ARM", "GCC", "IAR" };
            Vector<String> sourcesFoldersList = new Vector<>(Arrays.asList(sourcesFolders));
            
            File f_folder = new File(folderPath);
            
            if(sourcesFoldersList.contains(f_folder.getName().toUpperCase()))
                return true;
            
            File[] fList = f_folder.listFiles();
            for (File file : fList){
                if (file.isDirectory()){
                    return false;
                }   
            }
            
            return true;
        }
        
        public String getName(){return this.subComponentName;}
        public String getPath(){return this.subComponentPath;}
        public Vector<String> getFiles(){return this.files;}
        public Vector<SubSubComponent> getSubSubComponents(){return this.subSubComponents;}
        public void setName(String name){this.subComponentName = name;}
        public void setFiles(Vector<String> files){this.files = files;}
        //----------------------------------------------------------------------------
 
    }
