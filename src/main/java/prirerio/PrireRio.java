/*
 * Holds a name, release notes, projects and standard components; the constructor keeps their
 * defaults.
 */
package prirerio;

import java.util.Vector;

public class PrireRio {

    private String name = "";
    private ReleaseNotes releaseNotes = null;
    private Vector<Project> projects = new Vector<>();
    private Vector<StandardComponent> components = new Vector<>();
    

    public PrireRio() {

    }
}
