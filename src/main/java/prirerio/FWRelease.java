/*
 * Holds the data of one firmware release read from release notes. Each setter replaces its field
 * with the object passed, and each getter returns the stored object itself, so caller and holder
 * share collections. Component takes the version and dependency list of the first release. String
 * fields stay null until set, while the collection fields start empty.
 */
package prirerio;

import java.util.HashMap;
import java.util.Vector;

public class FWRelease {

    private String version;
    private String date;
    private String mainChanges;
    private String contents;
    /**
     * Entries are text such as "name: Vx.y" that Component splits at ":".
     */
    private Vector<String> dependencies = new Vector<String>();
    private String toolchains;
    /**
     * A map passed to setBoards replaces this one rather than being merged into it.
     */
    private HashMap<String, String> boards = new HashMap<String, String>();
    private Vector<String> devices = new Vector<String>();
    private String knownLimitation;

    public void setVersion(String ver) {
        this.version = ver;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMainChanges(String changes) {
        this.mainChanges = changes;
    }

    public void setDependencies(Vector<String> dep) {
        this.dependencies = dep;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setToolchains(String tools) {
        this.toolchains = tools;
    }

    public void setBoards(HashMap<String, String> boards) {
        this.boards = boards;
    }

    public void setDevices(Vector<String> devices) {
        this.devices = devices;
    }
    
    public void setKnownLinitation(String limitation) {
        this.knownLimitation = limitation;
    }

    public String getVersion() {
        return this.version;
    }

    public String getDate() {
        return date;
    }

    public String getMainChanges() {
        return this.mainChanges;
    }

    public Vector<String> getDependencies() {
        return this.dependencies;
    }

    public String getContents() {
        return this.contents;
    }

    public String getToolchains() {
        return this.toolchains;
    }

    public HashMap<String, String> getBoards() {
        return this.boards;
    }

    public Vector<String> getDevices() {
        return this.devices;
    }

    public String getKnownLimitation(){
        return this.knownLimitation;
    }

    


}
