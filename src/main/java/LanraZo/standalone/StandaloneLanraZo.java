package LanraZo.standalone;

import generators.LanraZo;

import java.io.File;

/**
 * Generates the PDSC of one Cube firmware folder into an output folder (by default the firmware
 * folder) under an output file name (by default STMicroelectronics.&lt;folder name&gt;.pdsc), with
 * the generation report at the end of PDSCManager.log in the output folder. Building one does no
 * I/O, so it can be built on every edit of a firmware path, even an empty one.
 */
public class StandaloneLanraZo {

    private String fwPath;
    private String outputPDSCFolder;
    private String outputPDSCFileName;

    public StandaloneLanraZo(String fwPath) {
        this.fwPath = fwPath;
        // The output folder starts as the firmware folder until setOutputPDSCFoler replaces it.
        this.outputPDSCFolder = fwPath;
        // The default name is worked out once here from fwPath, and only setOutputPDSCFileName
        // changes it later.
        this.outputPDSCFileName = getDefaultOutputPDSCFileName();
    }

    /**
     * The firmware folder and whether the parts the generation reads are found in it.
     */
    public String getStatusPath() {
        StringBuilder status = new StringBuilder("Firmware folder: " + fwPath + "\n");
        for (String part : new String[] {"Release_Notes.html", "Drivers", "Middlewares", "Projects"}) {
            // Only existence is checked, so a plain file named Drivers counts as found.
            status.append(part).append(new File(fwPath, part).exists() ? " : found\n" : " : missing\n");
        }
        return status.toString();
    }

    public String getDefaultOutputPDSCFileName() {
        return "STMicroelectronics." + LanraZo.getPackName(fwPath) + ".pdsc";
    }

    public void setOutputPDSCFoler(String outputPDSCFolder) {
        this.outputPDSCFolder = outputPDSCFolder;
    }

    public void setOutputPDSCFileName(String outputPDSCFileName) {
        this.outputPDSCFileName = outputPDSCFileName;
    }

    /**
     * Writes the PDSC and PDSCManager.log into the output folder and returns the PDSC's path.
     */
    public String generatePDSC() throws Exception {
        // The PDSC path is the output folder, the platform separator and the file name, for
        // example folder "out" and name "a.pdsc" give "out/a.pdsc" on Linux.
        return new LanraZo(fwPath, outputPDSCFolder).generatePDSC(outputPDSCFolder + File.separator + outputPDSCFileName);
    }
}
