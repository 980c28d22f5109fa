package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <b>Defines a condition by referencing other conditions and components.</b><br>
 * - All referenced elements must be satisfied. An empty list requires always
 * true. The list is evaluated in the order of specification.
 */
public class Condition implements Cloneable {

    /**
     * Fields are package-private and are read directly within the PDSC package.
     */
    String id, description, conditionUpdate;

    /**
     * require and accept start empty, and an empty condition counts as always satisfied.
     */
    Map<String, Vector<String>> require;

    Map<String, Vector<String>> accept;

    public Condition() {
        this.require = new HashMap<String, Vector<String>>();
        this.accept = new HashMap<String, Vector<String>>();
    }

    public String getConditionUpdate() {
        return conditionUpdate;
    }

    public void setConditionUpdate(String conditionUpdate) {
        this.conditionUpdate = conditionUpdate;
    }

    /**
     *
     * <b>Uniquely identify the condition by ID.</b>
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * <b>Describe the condition.</b>
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <b>Element that is required to be present.</b>
     */
    public Map<String, Vector<String>> getRequire() {
        return require;
    }

    public void setRequire(Map<String, Vector<String>> require) {
        this.require = require;
    }

    /**
     * <b>Element that is accepted for use with this component.</b>
     */
    public Map<String, Vector<String>> getAccept() {
        return accept;
    }

    public void setAccept(Map<String, Vector<String>> accept) {
        this.accept = accept;
    }

    /**
     * Shallow copy: the clone shares the require and accept maps with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
