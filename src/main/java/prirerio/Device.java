/*
 * Turns a device driver folder into a sub-component tree. For a path containing "HAL_Driver" it
 * groups the files found by SubComponent by the underscore-separated parts of their names. For a
 * path containing "CMSIS" it adds one sub-component named CMSIS. In every case the shared
 * subComponents vector is stored under a bundle name built from the component name.
 */
package prirerio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class Device extends Component {

    public Device(String path, String standardCmpPath) throws IOException {
        super(path, standardCmpPath);
    }

    @Override
    public void scanComponentFolder(String path) {
        // Reads characters 5 and 6 of the constructor's name, so that name needs at least seven
        // characters. The next line overwrites cmpName with "Device", so the bundle name must be
        // taken first, and a second call would read from "Device".
        String bundleName = "STM32Cube_" + cmpName.substring(5, 7) + "_Drivers";

        cmpName = "Device";
        if (path.contains("HAL_Driver")) {

            SubComponent halDriverCmp = new SubComponent(path);

            Vector<String> allFiles = halDriverCmp.getFiles();
            HashMap<String, HashMap<String, Vector<String>>> subCmpMap = new HashMap<>();

            for (String file : allFiles) {
                String fileName = new File(file).getName();
                fileName = FilenameUtils.removeExtension(fileName);
                String[] fileNameElts = fileName.split("_");
                String subCmpName = "COMMON";
                // Split on underscores: "xx_hal_uart.c" gives sub-component UART and
                // sub-sub-component HAL, while "xx_hal.h" has no third part and goes to
                // COMMON/HAL. Parts after the third are ignored, and a name without an underscore
                // has no element 1.
                String subSubCmpName = fileNameElts[1].toUpperCase();
                if (fileNameElts.length >= 3) {
                    subCmpName = fileNameElts[2].toUpperCase();
                }
                HashMap<String, Vector<String>> subSubCmpMap = new HashMap<>();
                if (subCmpMap.containsKey(subCmpName)) {
                    subSubCmpMap = subCmpMap.get(subCmpName);
                }
                Vector<String> subSubCmpFiles = new Vector<>();
                if (subSubCmpMap.containsKey(subSubCmpName)) {
                    subSubCmpFiles = subSubCmpMap.get(subSubCmpName);
                }
                subSubCmpFiles.add(file);
                subSubCmpMap.put(subSubCmpName, subSubCmpFiles);
                subCmpMap.put(subCmpName, subSubCmpMap);
            }

            /* Build the sub-component hierarchy from the grouped files */
            for (String subCmpName : subCmpMap.keySet()) {
                SubComponent subCmp = new SubComponent(null);
                subCmp.setName(subCmpName);
                for (String subSubCmpName : subCmpMap.get(subCmpName).keySet()) {
                    SubSubComponent subSubCmp = new SubSubComponent(null);
                    subSubCmp.setName(subSubCmpName);
                    for (String subSubCmpFile : subCmpMap.get(subCmpName).get(subSubCmpName)) {
                        subSubCmp.getFiles().add(subSubCmpFile);
                    }
                    subCmp.getSubSubComponents().add(subSubCmp);
                }
                subComponents.add(subCmp);
            }
        } else if (path.contains("CMSIS")) {

            SubComponent subCmp = new SubComponent(path);
            subCmp.setName("CMSIS");
            subComponents.add(subCmp);
        }
        // A path matching neither branch still stores the current vector under the bundle name.
        subComponentsMap.put(bundleName, subComponents);
    }

}
