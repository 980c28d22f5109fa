/*
 * Base for readme parsers. The constructor only stores the readme and firmware paths, and a
 * subclass's parseReadme must fill name, description, keywords and board maps before the getters
 * return more than empty defaults. Getters return the stored collections themselves. The two
 * setters replace the additional boards and components maps rather than merging into them.
 */
package prirerio;

import java.util.HashMap;
import java.util.Vector;

public abstract class Readme {

    //<editor-fold defaultstate="collapsed" desc="Readme filds">
    protected String readmePath = "";
    protected String fwPath = "";
    protected String projectName = "";
    protected String projectDescription = "";
    protected Vector<String> projectKeywords = new Vector<>();
    protected HashMap<String, String> projectBoard = new HashMap<>();
    protected HashMap<String, String> additionalBoards = new HashMap<>();
    protected HashMap<String, String> additionalComponents = new HashMap<>();
    /**
     * Package-private parse state starting empty and false; nothing in this class reads or changes
     * it.
     */
    String buffertEndBoard ="";
    boolean findKeyword = false;
    boolean findContents = false;
    boolean findEnv = false;
    //</editor-fold>

    public abstract void parseReadme();

    public Readme(String path, String fwPath) {
        this.readmePath = path;
        this.fwPath = fwPath;
    }

    public String getName() {
        return projectName;
    }

    public String getDescription() {
        return projectDescription;
    }

    public Vector<String> getKeywords() {
        return projectKeywords;
    }

    public HashMap<String, String> getBoard() {
        return projectBoard;
    }


    public String getPath() {
        return readmePath;
    }

    public HashMap<String, String> getAdditionalBoards() {
        return additionalBoards;
    }

    public void setAdditionalBoards(HashMap<String, String> additionalBoards) {
        this.additionalBoards = additionalBoards;
    }

    public HashMap<String, String> getAdditionalComponents() {
        return additionalComponents;
    }

    public void setAdditionalComponents(HashMap<String, String> additionalComponents) {
        this.additionalComponents = additionalComponents;
    }

}
