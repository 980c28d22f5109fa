package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <b>It provides the capability to describe one or more programming interfaces
 * that are implemented by a software component. These APIs are organized in
 * files to support:</b><br>
 * - Organize documentation of APIs into multiple files.<br>
 * - Reference external parties to supply the API documentation.<br>
 * - Provide the ability to version various API files individually.<br>
 */
public class Apis {

    /**
     * The fields are package-private, so PDSC classes can set them without the setters.
     */
    String Cclass;
    String Cgroup;
    String exclusive;
    String description;
    String apisUpdate;

    /**
     * Starts empty and non-null; setFile may replace it with any map, null included.
     */
    Map<String, Vector<String>> file;

    public Apis() {
        this.file = new HashMap<String, Vector<String>>();
    }

    public String getApisUpdate() {
        return apisUpdate;
    }

    public void setApisUpdate(String apisUpdate) {
        this.apisUpdate = apisUpdate;
    }

    /**
     * <b>Class name and optional sub-class name, matching the components
     * description file.</b>
     */
    public String getCclass() {
        return Cclass;
    }

    public void setCclass(String cclass) {
        Cclass = cclass;
    }

    /**
     * <b>Optional group name that matches the components
     * description file.</b>
     */
    public String getCgroup() {
        return Cgroup;
    }

    public void setCgroup(String cgroup) {
        Cgroup = cgroup;
    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * <b>Description of the API. This description should contain the licence
     * references applicable to the file.</b>
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <b>Reference to a file that contains an API definition, from source and
     * documentation to an implementation in a library.</b>
     */
    public Map<String, Vector<String>> getFile() {
        return file;
    }

    /**
     * Keeps the given map itself rather than a copy, so changes the caller makes later show up
     * here.
     */
    public void setFile(Map<String, Vector<String>> file) {
        this.file = file;
    }
}
