package PDSC;

import java.util.Vector;

/**
 * <b>Description of a generator: an external tool, started with a command line, that creates
 * or configures parts of a project and writes a generator PDSC (gpdsc) file.</b>
 */
public class Generator {

    /**
     * The fields are package-private, so PDSC classes can set them without setters.
     */
    String id;
    String description;
    String command;
    String workingDir;
    String generatorUpdate;

    /**
     * Both start empty and non-null.
     */
    Vector<String> argument;
    Vector<String> gpdsc;

    /**
     * Both vectors are made here, so the getters return them non-null unless a PDSC class replaces
     * them.
     */
    public Generator() {
        this.argument = new Vector<String>();
        this.gpdsc = new Vector<String>();
    }

    /**
     * This field, like id, description, command and workingDir, stays null until a PDSC class sets
     * it.
     */
    public String getGeneratorUpdate() {
        return generatorUpdate;
    }

    /**
     * <b>Unique identifier of the generator.</b>
     */
    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * <b>Command line that starts the generator.</b>
     */
    public String getCommand() {
        return command;
    }

    public String getWorkingDir() {
        return workingDir;
    }

    /**
     * <b>Arguments passed to the command, in order.</b>
     */
    public Vector<String> getArgument() {
        // The live vector is returned, so a caller's change alters this generator.
        return argument;
    }

    /**
     * <b>Names of the generator PDSC files; only the first one is written.</b>
     */
    public Vector<String> getGpdsc() {
        // The live vector is returned, so changes made through it stay in this generator.
        return gpdsc;
    }
}
