/*
 * Holds a component path, empty by default, and a vector of components that starts empty.
 */
package prirerio;

import java.util.Vector;

public class StandardComponent {
    
    private String standardCmpPath= "";
    
    
    
    private Vector<Component> components;
    
    public StandardComponent() {
        components = new Vector<Component>();
    }
    
    
    
}
