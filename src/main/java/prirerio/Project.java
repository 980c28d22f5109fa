/*
 * Holds a project name and readme, left empty by the constructor.
 */
package prirerio;

public class Project {

    
    private String name = "";
    private Readme readme = null ;
    

    public Project() {

    }
}
