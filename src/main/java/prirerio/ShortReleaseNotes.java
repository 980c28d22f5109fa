/*
 * Loads an HTML release-notes file with Jsoup and joins the text of its list items into one
 * string. The constructor parses the file when it exists. Otherwise it prints a warning and
 * appends one warning line to the shared log. parseReleaseNotes must be called before
 * getMainChanges returns anything but an empty string.
 */
package prirerio;

import generators.LanraZo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ShortReleaseNotes {

    private String releaseNotesPath;
    private String mainChanges = "";
    private Document releaseNotesDoc = null;
    private String pdscLog = null;
    BufferedWriter pdscGenLogWriter = null;
    
    public ShortReleaseNotes(String path) {
        pdscLog = LanraZo.sharedFW+"/PDSCManager.log";
        releaseNotesPath = path;
        try {
            if(new File(releaseNotesPath).exists()){
                releaseNotesDoc = Jsoup.parse(new File(releaseNotesPath), "UTF-8");
            }else{
                System.err.println("MISSING SHORT RELEASE_NOTES : "+releaseNotesPath);
                try {
                    // Opened in append mode, so earlier log lines are kept.
                    FileWriter fw = new FileWriter(pdscLog,true);
                    this.pdscGenLogWriter = new BufferedWriter(fw);
                    pdscGenLogWriter.write("[WARNING] : MISSING SHORT RELEASE_NOTES :  "+releaseNotesPath+"\n");
                    pdscGenLogWriter.close();
                } catch (IOException ex) {
                    Logger.getLogger(ReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public String getMainChanges(){
       return this.mainChanges;
    }
    
    public void parseReleaseNotes(){
        setMainChanges();
    }
    
    /**
     * Each li element adds a newline and its text, so a non-empty result starts with a newline.
     * mainChanges is never reset, so a second call appends the items again.
     */
    private void setMainChanges(){
        if(this.releaseNotesDoc != null){
            for(int i=0; i< this.releaseNotesDoc.getElementsByTag("li").size(); i++){
                Element mainChangesLine = this.releaseNotesDoc.getElementsByTag("li").get(i);
                mainChanges = mainChanges+"\n"+mainChangesLine.text();
            }  
        }
    }
}
