/*
 * Holds a bundle's Cbundle and Cclass strings and the Component objects grouped under it, each
 * read and written through plain accessors.
 */
package PDSC;

import java.util.Vector;

public class Bundle {

    /**
     * Stays null until setComponents runs, and that setter keeps the caller's Vector itself.
     */
    private Vector<Component> components;
    private String cbundle;
    private String cclass;

    public void setName(String bundlename) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCclass(String cclass) {
        this.cclass = cclass;
    }

    public void setCbundle(String cbundle) {
        this.cbundle = cbundle;
    }

    public void setComponents(Vector<Component> bundlecomponents) {
        this.components = bundlecomponents;
    }

    public String getCbundle() {
        return cbundle;
    }

    public String getCclass() {
        return cclass;
    }

    public Vector<Component> getComponents() {
        return components;
    }
}
