/*
 * Holds one pack component's description: its class, group, sub-class, version, condition and
 * other text attributes, two boolean flags, and collections of files, dependencies, keywords and
 * categories. Each value is set and read through its own getter and setter pair. A fresh instance
 * starts with empty collections and empty group and sub-class strings.
 */
package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <b>All components are specified inside a single &lt;COMPONENTS&gt; element
 * that is the base level of this Pack Description file.</b>
 */
public class Component {

    /**
     * Category and keyword are created here, apart from the keywords vector the constructor
     * creates, so each getter pair reads its own vector and a value added through one is not seen
     * through the other.
     */
    Vector<String> category = new Vector<String>();
    Vector<String> keyword = new Vector<String>();
    /**
     * Every string here except cgroup and csub stays null until its setter runs.
     */
    String cclass, cgroup, csub, cversion, condition, description, date, rtecomponent, componentUpdate, nameDSCFile,
            name;

    Map<String, Vector<String>> files;
    Vector<String> keywords;
    Map<String, Vector<String>> dependencies;
    /**
     * Both flags start false, the Java default for boolean fields, until their setters change
     * them.
     */
    boolean pdscfromquickstep, pdscforfwpcomponent;

    public Vector<String> getCategory() {
        return category;
    }

    public void setCategory(Vector<String> category) {
        this.category = category;
    }

    public Vector<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(Vector<String> keyword) {
        this.keyword = keyword;
    }

    /**
     * The setters for files, keywords and dependencies replace these empty instances with whatever
     * reference is passed, including null, so the empty defaults last only until then.
     */
    public Component() {
        this.files = new HashMap<String, Vector<String>>();
        this.keywords = new Vector<String>();
        this.dependencies = new HashMap<String, Vector<String>>();
        // Group and sub-class default to the empty string, so their getters return "" rather than
        // null when never set.
        cgroup = "";
        csub = "";
    }

    public Vector<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(Vector<String> keywords) {
        this.keywords = keywords;
    }

    public Map<String, Vector<String>> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Map<String, Vector<String>> dependencies) {
        this.dependencies = dependencies;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNameDSCFile() {
        return nameDSCFile;
    }

    public void setNameDSCFile(String nameDSCFile) {
        this.nameDSCFile = nameDSCFile;
    }

    public boolean isPdscforfwpcomponent() {
        return pdscforfwpcomponent;
    }

    public void setPdscforfwpcomponent(boolean pdscforfwpcomponent) {
        this.pdscforfwpcomponent = pdscforfwpcomponent;
    }

    public boolean isPdscfromquickstep() {
        return pdscfromquickstep;
    }

    public void setPdscfromquickstep(boolean pdscfromquickstep) {
        this.pdscfromquickstep = pdscfromquickstep;
    }

    public Map<String, Vector<String>> getFiles() {
        return files;
    }

    public void setFiles(Map<String, Vector<String>> files) {
        this.files = files;
    }

    public String getComponentUpdate() {
        return componentUpdate;
    }

    public void setComponentUpdate(String componentUpdate) {
        this.componentUpdate = componentUpdate;
    }

    public String getRtecomponent() {
        return rtecomponent;
    }

    public void setRtecomponent(String rtecomponent) {
        this.rtecomponent = rtecomponent;
    }

    /**
     * <b>Class name of the component.</b>
     */
    public String getCclass() {
        return cclass;
    }

    /**
     * <b>Class name of the component.</b>
     * @param cclass
     */
    public void setCclass(String cclass) {
        this.cclass = cclass;
    }

    public String getCgroup() {
        return cgroup;
    }

    public void setCgroup(String cgroup) {
        this.cgroup = cgroup;
    }

    /**
     * <b>Optional Subclass named. Omit for the Class level</b>
     */
    public String getCsub() {
        return csub;
    }

    /**
     * Passing null here undoes the empty-string default set in the constructor.
     */
    public void setCsub(String csub) {
        this.csub = csub;
    }

    /**
     * <b>Version of this component in the format
     * <em>major.minor.maintenance</em>.</b>
     */
    public String getCversion() {
        return cversion;
    }

    /**
     * The value is stored as given, with no check against the major.minor.maintenance format.
     */
    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * <b>Provide a detail description of the component. This description
     * appears in the component software library window.</b>
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
