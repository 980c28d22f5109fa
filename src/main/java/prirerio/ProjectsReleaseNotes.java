/*
 * Reads the projects release notes HTML and builds a map from example path to example version. The
 * constructor parses the file with Jsoup when it exists. parseReleaseNotes must be called
 * afterwards to fill the map that getExamplesVersions returns. Problems found, from a missing file
 * and missing sections to a table row of the wrong size, are printed to standard error and
 * appended as warning lines to PDSCManager.log under LanraZo.sharedFW. Only the first table after
 * the contents section is read.
 */
package prirerio;

import Utility.Functions;

import generators.LanraZo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ProjectsReleaseNotes {

    private String releaseNotesPath;
    private HashMap<String, String> examplesVersionsMap = new HashMap<>();
    private Document releaseNotesDoc = null;
    private String pdscLog = null;
    BufferedWriter pdscGenLogWriter = null;

    public ProjectsReleaseNotes(String path) {
        // The log path is fixed when the object is built and reused by every later warning.
        this.pdscLog = LanraZo.sharedFW + "/PDSCManager.log";
        this.releaseNotesPath = path;
        try {
            if (new File(releaseNotesPath).exists()) {
                // A parse failure is only printed, leaving releaseNotesDoc null, so
                // parseReleaseNotes later logs a warning instead of throwing.
                this.releaseNotesDoc = Jsoup.parse(new File(releaseNotesPath), "UTF-8");
            } else {
                System.err.println("MISSING PROJECTS RELEASE_NOTES : " + releaseNotesPath);
                try {
                    FileWriter fw = new FileWriter(this.pdscLog, true);
                    pdscGenLogWriter = new BufferedWriter(fw);
                    pdscGenLogWriter.write("[WARNING] : MISSING PROJECTS RELEASE_NOTES : " + releaseNotesPath + "\n");
                    pdscGenLogWriter.flush();
                } catch (IOException ex) {
                    Logger.getLogger(ReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public HashMap<String, String> getExamplesVersions() {
        return this.examplesVersionsMap;
    }

    public void parseReleaseNotes() {
        setExamplesVersions(this.pdscLog);
    }

    private void setExamplesVersions(String pdsclog) {
        if (this.releaseNotesDoc != null) {
            // Walks a fixed layout: the first element with class "collapse", its second div, then
            // the element with id "contents". A missing "collapse" element ends parsing with no
            // warning, and fewer than two divs makes get(1) throw.
            Element releaseElem = releaseNotesDoc.getElementsByClass("collapse").first();
            if(releaseElem!=null){
                releaseElem = releaseElem.getElementsByTag("div").get(1);
                Element contentsElt = releaseElem.getElementById("contents");
                if(contentsElt!=null){
                    Element table = contentsElt.nextElementSibling();
                    // scan the siblings until the next section header, except the projects one
                    while (table != null
                            && (!table.tag().getName().equals("h2") || table.attr("id").equals("projects"))) {
                        // Only the first table met in this walk is read; the break below leaves
                        // the loop after it.
                        if (table.tag().getName().equals("table")) {
                            table = table.getElementsByTag("tBody").first();
                            for (Element tr : table.getElementsByTag("tr")) {
                                // Rows need exactly five td cells, the third holding the version
                                // and the fifth the path. A row with any other count, such as a
                                // header made only of th cells, logs a warning but does not stop
                                // the scan.
                                if(tr.getElementsByTag("td").size()==5){
                                    String examplePath = tr.getElementsByTag("td").get(4).text();
                                    String exampleVersion = tr.getElementsByTag("td").get(2).text();
                                    // Both cases of V are stripped anywhere in the text, so
                                    // "V1.2.0" becomes "1.2.0".
                                    exampleVersion = exampleVersion.replaceAll("V", "");
                                    exampleVersion = exampleVersion.replaceAll("v", "");
                                    // The path is passed through Functions.changeFileStructure
                                    // with a backslash and a slash before it becomes the map key.
                                    examplePath = Functions.changeFileStructure(examplePath, '\\', '/');
                                    // A path listed twice keeps the version from its last row.
                                    this.examplesVersionsMap.put(examplePath, exampleVersion);
                               }else {
                                    System.err.println("PROJECTS RELEASE_NOTES MISALIGNMENT ( Wrong size of projects version table): " + releaseNotesPath);
                                    try {
                                        FileWriter fw = new FileWriter(pdsclog, true);
                                        pdscGenLogWriter = new BufferedWriter(fw);
                                        pdscGenLogWriter.write("[WARNING] : PROJECTS RELEASE_NOTES MISALIGNMENT ( Wrong size of projects version table): " + releaseNotesPath + "\n");
                                        pdscGenLogWriter.flush();
                                    } catch (IOException ex) {
                                        Logger.getLogger(ProjectsReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                            }
                            break;
                        }
                        table = table.nextElementSibling();
                    }
                }else
                {System.err.println("PROJECTS RELASE_NOTES MISALIGNMENT (Missing Contents section): " +releaseNotesPath);
                // Reached when the walked div holds no element with id "contents".
                try {
                    FileWriter fw = new FileWriter(pdsclog, true);
                    pdscGenLogWriter = new BufferedWriter(fw);
                    pdscGenLogWriter.write("[WARNING] : PROJECTS RELASE_NOTES MISALIGNMENT (Missing Contents section): " +releaseNotesPath + "\n");
                    pdscGenLogWriter.flush();
                } catch (IOException ex) {
                    Logger.getLogger(ProjectsReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
                }
                       
                   }
            }
        }
        else {System.err.println("PROJECTS RELASE_NOTES MISALIGNMENT : " +releaseNotesPath);
        // Reached when the constructor found no file or could not parse it.
        try {
            FileWriter fw = new FileWriter(pdsclog, true);
            pdscGenLogWriter = new BufferedWriter(fw);
            pdscGenLogWriter.write("[WARNING] : PROJECTS RELASE_NOTES MISALIGNMENT : " +releaseNotesPath + "\n");
            pdscGenLogWriter.flush();
        } catch (IOException ex) {
            Logger.getLogger(ProjectsReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
        }
                   }
    }

}
