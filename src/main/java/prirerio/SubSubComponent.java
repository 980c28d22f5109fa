/*
 * Collects the absolute paths of files with extension c, s, h, lib or a, at every depth below one
 * folder, into one flat list. The name starts as the folder's own name. It is replaced by the name
 * of each nested folder that has subfolders and is not Inc or Src, so the last such folder visited
 * gives the final name.
 */
package prirerio;

import java.io.File;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class SubSubComponent {
        private String subSubComponentPath = "";
        private String subSubComponentName = "";
        private Vector<String> files;
        
        public SubSubComponent(String subSubCmpPath) {
            
            this.files = new Vector<String>();
            
            if(subSubCmpPath != null){
                this.subSubComponentPath = subSubCmpPath;
                this.subSubComponentName = new File(subSubCmpPath).getName();
                this.scanSubSubComponentfolder(this.subSubComponentPath);
            }//End IF_Path != null
        }
        
        private void scanSubSubComponentfolder(String folder){
            
            File directory = new File(folder);
            File[] fList = directory.listFiles();
            for (File file : fList){
                if (file.isFile()){
                  if(FilenameUtils.getExtension(file.getName()).equals("c")||
                   FilenameUtils.getExtension(file.getName()).equals("s")||
                   FilenameUtils.getExtension(file.getName()).equals("h")||
                   FilenameUtils.getExtension(file.getPath()).equals("lib")||
                   FilenameUtils.getExtension(file.getPath()).equals("a")){
                      this.files.add(file.getAbsolutePath());
                  }
                } else if (file.isDirectory()){
                    // This check knows only INC and SRC, and recursion follows for every subfolder
                    // either way.
                    if(!isLastFolder(file.getAbsolutePath()))
                        this.subSubComponentName = file.getName();
                    
                    scanSubSubComponentfolder(file.getAbsolutePath());
                }
            }
        }
        
        /**
         * Case-insensitive, so Inc and src also count; any other folder counts as last only when
         * it has no subfolder.
         */
        private boolean isLastFolder(String folderPath){
            File f_folder = new File(folderPath);
            if(f_folder.getName().toUpperCase().equals("INC") || f_folder.getName().toUpperCase().equals("SRC"))
                return true;
            //Else if Not Sources folder contains files or Directory?
            File[] fList = f_folder.listFiles();
            for (File file : fList){
                if (file.isDirectory()){
                    return false;
                }   
            }
            //END Else
            
            return true;
        }
        
        public String getName(){return this.subSubComponentName;}
        public String getPath(){return this.subSubComponentPath;}
        public Vector<String> getFiles(){return this.files;}
        public void setName(String name){this.subSubComponentName = name;}
        public void setFiles(Vector<String> files){this.files = files;}
 
    }
