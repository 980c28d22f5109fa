/*
 * Scans a component folder and sorts its library files into bundles and groups, which the
 * inherited subComponentsMap then holds. A folder named OS (any case) becomes a plain
 * SubComponent. Files in a folder named LIB (any case) go to an "RGB" bundle when the name
 * contains "_ARGB" and to a "BGR" bundle otherwise, and are then grouped by whether the name
 * contains "OS" and which of GCC, IAR or Keil it names. Each group becomes a SubComponent holding
 * one SubSubComponent per file, stored under its bundle name, and the OS SubComponent is stored
 * under "NO_BUNDLE".
 */
package prirerio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class STemWin extends Component {

    /**
     * Passes both paths unchanged to the Component constructor.
     */
    public STemWin(String path, String standardCmpPath) throws IOException {
        super(path,standardCmpPath);
    }

    /**
     * Builds fresh bundle maps on each call and writes its lists into the inherited
     * subComponentsMap under "RGB", "BGR" and "NO_BUNDLE".
     */
    @Override
    public void scanComponentFolder(String path) {

        boolean os = false;
        boolean lib = false;

        File directory = new File(path);

        // path must name a readable directory, since listFiles returns null otherwise and the loop
        // below then throws NullPointerException. The same holds for a LIB entry that is not a
        // directory.
        File[] fList = directory.listFiles();

        SubComponent osCmp = null;
        // Both maps are keyed by group names such as "LibGCC_OS" or "LibKeil_NOTOS", and each
        // value lists that group's files in listing order.
        HashMap<String, Vector<File>> rgbFiles = new HashMap<>();
        HashMap<String, Vector<File>> bgrFiles = new HashMap<>();
        HashMap<String, HashMap<String, Vector<File>>> bundleFiles = new HashMap<>();

        for (File file : fList) {

            // If several entries match, the last one listed wins.
            if (file.getName().toUpperCase().equals("OS")) {
                os = true;
                osCmp = new SubComponent(file.getAbsolutePath());

            } else {
                if (file.getName().toUpperCase().equals("LIB")) {

                    File[] libFiles = file.listFiles();

                    for (File libFile : libFiles) {
                        String fileName = libFile.getName();

                        // Checked first, so a name holding "_ARGB" goes to the RGB bundle whatever
                        // else it contains.
                        if (fileName.contains("_ARGB")) {
                            // This match is case-sensitive and applies anywhere in the name.
                            // Toolchains are tested in the order GCC, IAR, Keil, so a name holding
                            // two of them goes to the first, and a name holding none is dropped.
                            if (fileName.contains("OS")) {
                                if (fileName.contains("GCC")) {
                                    Vector<File> libGccOsFiles_rgb = new Vector<>();

                                    // Each branch fetches the group's vector if present or starts
                                    // a new one, appends the file and stores the vector back, so
                                    // the files of one group accumulate across the loop.
                                    if (rgbFiles.containsKey("LibGCC_OS")) {
                                        libGccOsFiles_rgb = rgbFiles.get("LibGCC_OS");
                                    }

                                    libGccOsFiles_rgb.add(libFile);
                                    rgbFiles.put("LibGCC_OS", libGccOsFiles_rgb);

                                } else {
                                    if (fileName.contains("IAR")) {

                                        Vector<File> libIarOsFiles_rgb = new Vector<>();

                                        if (rgbFiles.containsKey("LibIAR_OS")) {
                                            libIarOsFiles_rgb = rgbFiles.get("LibIAR_OS");
                                        }

                                        libIarOsFiles_rgb.add(libFile);
                                        rgbFiles.put("LibIAR_OS", libIarOsFiles_rgb);

                                    } else {
                                        if (fileName.contains("Keil")) {

                                            Vector<File> libKeilOsFiles_rgb = new Vector<>();

                                            if (rgbFiles.containsKey("LibKeil_OS")) {
                                                libKeilOsFiles_rgb = rgbFiles.get("LibKeil_OS");
                                            }

                                            libKeilOsFiles_rgb.add(libFile);
                                            rgbFiles.put("LibKeil_OS", libKeilOsFiles_rgb);
                                        }
                                    }
                                }
                            } else {
                                if (fileName.contains("GCC")) {

                                    Vector<File> libGccNotOsFiles_rgb = new Vector<>();

                                    if (rgbFiles.containsKey("LibGCC_NOTOS")) {
                                        libGccNotOsFiles_rgb = rgbFiles.get("LibGCC_NOTOS");
                                    }

                                    libGccNotOsFiles_rgb.add(libFile);
                                    rgbFiles.put("LibGCC_NOTOS", libGccNotOsFiles_rgb);

                                } else {
                                    if (fileName.contains("IAR")) {

                                        Vector<File> libIarNotOsFiles_rgb = new Vector<>();

                                        if (rgbFiles.containsKey("LibIAR_NOTOS")) {
                                            libIarNotOsFiles_rgb = rgbFiles.get("LibIAR_NOTOS");
                                        }

                                        libIarNotOsFiles_rgb.add(libFile);
                                        rgbFiles.put("LibIAR_NOTOS", libIarNotOsFiles_rgb);

                                    } else {
                                        if (fileName.contains("Keil")) {

                                            Vector<File> libKeilNotOsFiles_rgb = new Vector<>();

                                            if (rgbFiles.containsKey("LibKeil_NOTOS")) {
                                                libKeilNotOsFiles_rgb = rgbFiles.get("LibKeil_NOTOS");
                                            }

                                            libKeilNotOsFiles_rgb.add(libFile);
                                            rgbFiles.put("LibKeil_NOTOS", libKeilNotOsFiles_rgb);
                                        }
                                    }
                                }
                            }

                        } else {
                            // Every LIB file without "_ARGB" is placed in the BGR bundle,
                            // following the same OS and toolchain split.
                            if (fileName.contains("OS")) {
                                if (fileName.contains("GCC")) {
                                    Vector<File> libGccOsFiles = new Vector<>();

                                    if (bgrFiles.containsKey("LibGCC_OS")) {
                                        libGccOsFiles = bgrFiles.get("LibGCC_OS");
                                    }

                                    libGccOsFiles.add(libFile);
                                    bgrFiles.put("LibGCC_OS", libGccOsFiles);

                                } else {
                                    if (fileName.contains("IAR")) {

                                        Vector<File> libIarOsFiles = new Vector<>();

                                        if (bgrFiles.containsKey("LibIAR_OS")) {
                                            libIarOsFiles = bgrFiles.get("LibIAR_OS");
                                        }

                                        libIarOsFiles.add(libFile);
                                        bgrFiles.put("LibIAR_OS", libIarOsFiles);

                                    } else {
                                        if (fileName.contains("Keil")) {

                                            Vector<File> libKeilOsFiles = new Vector<>();

                                            if (bgrFiles.containsKey("LibKeil_OS")) {
                                                libKeilOsFiles = bgrFiles.get("LibKeil_OS");
                                            }

                                            libKeilOsFiles.add(libFile);
                                            bgrFiles.put("LibKeil_OS", libKeilOsFiles);
                                        }
                                    }
                                }
                            } else {
                                if (fileName.contains("GCC")) {

                                    Vector<File> libGccNotOsFiles = new Vector<>();

                                    if (bgrFiles.containsKey("LibGCC_NOTOS")) {
                                        libGccNotOsFiles = bgrFiles.get("LibGCC_NOTOS");
                                    }

                                    libGccNotOsFiles.add(libFile);
                                    bgrFiles.put("LibGCC_NOTOS", libGccNotOsFiles);

                                } else {
                                    if (fileName.contains("IAR")) {

                                        Vector<File> libIarNotOsFiles = new Vector<>();

                                        if (bgrFiles.containsKey("LibIAR_NOTOS")) {
                                            libIarNotOsFiles = bgrFiles.get("LibIAR_NOTOS");
                                        }

                                        libIarNotOsFiles.add(libFile);
                                        bgrFiles.put("LibIAR_NOTOS", libIarNotOsFiles);

                                    } else {
                                        if (fileName.contains("Keil")) {

                                            Vector<File> libKeilNotOsFiles = new Vector<>();

                                            if (bgrFiles.containsKey("LibKeil_NOTOS")) {
                                                libKeilNotOsFiles = bgrFiles.get("LibKeil_NOTOS");
                                            }

                                            libKeilNotOsFiles.add(libFile);
                                            bgrFiles.put("LibKeil_NOTOS", libKeilNotOsFiles);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //Add the bundle related files
                    bundleFiles.put("RGB", rgbFiles);
                    // Both bundles are stored even when empty, so once a LIB folder is seen each
                    // bundle key gets a vector, possibly with no groups.
                    bundleFiles.put("BGR", bgrFiles);
                }
            }

            if (os & lib) {
                break;
            }
        }

        //Map the Bundle subcomponents to subSubcomponenets
        for (Iterator<String> it = bundleFiles.keySet().iterator(); it.hasNext();) {
            // HashMap gives no defined order, so bundles are visited, and groups added, in an
            // unspecified order.
            String bundleName = it.next();

            Vector<SubComponent> bundleGroups = new Vector<>();

            for (Iterator<String> it1 = bundleFiles.get(bundleName).keySet().iterator(); it1.hasNext();) {
                String grpName = it1.next();

                // Group SubComponents have no folder path and carry the group key as their name.
                SubComponent subCmp = new SubComponent(null);
                subCmp.setName(grpName);

                for (Iterator<File> it2 = bundleFiles.get(bundleName).get(grpName).iterator(); it2.hasNext();) {
                    File subSubFile = it2.next();
                    String subSubFileName = subSubFile.getName();

                    // Takes the second "_"-separated part of the file name: "Lib_CM7_ot.a" gives
                    // "CM7" and, through the "_ot" test, "OTime CM7". A name with no second part
                    // makes index 1 throw ArrayIndexOutOfBoundsException.
                    String subSubCmpName = subSubFileName.split("_")[1];
                    // The test is case-sensitive, and any name without "_ot" is labelled "OSize",
                    // including names that carry neither marker.
                    if (subSubFileName.contains("_ot")) {
                        subSubCmpName = "OTime " + subSubCmpName;
                    } else {
                        //"_os"
                        subSubCmpName = "OSize " + subSubCmpName;
                    }

                    SubSubComponent subSubCmp = new SubSubComponent(null);
                    subSubCmp.setName(subSubCmpName);
                    // Each SubSubComponent holds exactly one file, by absolute path.
                    subSubCmp.getFiles().add(subSubFile.getAbsolutePath());

                    subCmp.getSubSubComponents().add(subSubCmp);
                }

                bundleGroups.add(subCmp);
            }

            //Add the bundle subComponents
            subComponentsMap.put(bundleName, bundleGroups);
        }

        //Add the no bundle subcomponents
        Vector<SubComponent> noBundleGroups = new Vector<>();
        // When no OS folder was found, osCmp is still null and the list holds that null as its
        // single entry.
        noBundleGroups.add(osCmp);

        subComponentsMap.put("NO_BUNDLE", noBundleGroups);
    }

}
