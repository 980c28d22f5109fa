/*
 * Builds library groups from a folder holding MISC and PLATFORMPACKAGE entries. Each directory
 * inside PLATFORMPACKAGE other than RTE becomes a bundle whose lib files are split by toolchain
 * into LibGCC, LibKeil and LibIAR groups. Each group is further split into sub-sub-components by
 * the middle of the library file name. Once MISC, PLATFORMPACKAGE and RTE have all been seen, the
 * RTE and MISC sub-components are appended to every bundle and scanning stops. Results go only
 * into subComponentsMap, leaving the subComponents vector untouched.
 */
package prirerio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class EmbeddedWizard extends Component {

    public EmbeddedWizard(String path, String standardCmpPath) throws IOException {
        super(path, standardCmpPath);
    }

    @Override
    public void scanComponentFolder(String path) throws IOException {
        // Flags record which of the three entries have been seen, because listFiles returns
        // entries in no guaranteed order.
        boolean misc = false, platformPkg = false, rte = false;
        File directory = new File(path);
        // get all the files from a directory
        File[] fList = directory.listFiles();
        SubComponent miscGrp = null, rteGrp = null;
        for (File file : fList) {
            if (file.getName().toUpperCase().equals("MISC")) {
                misc = true;
                miscGrp = new SubComponent(file.getAbsolutePath());
            } else if (file.getName().toUpperCase().equals("PLATFORMPACKAGE")) {
                platformPkg = true;
                File pkgDir = new File(file.getAbsolutePath());
                File[] pkgFiles = pkgDir.listFiles();
                for (File f : pkgFiles) {
                    if (f.getName().toUpperCase().equals("RTE")) {
                        rte = true;
                        rteGrp = new SubComponent(f.getAbsolutePath());
                    } else if (f.isDirectory()) {
                        String bundleName = f.getName();
                        // Each bundle directory needs a lib subfolder, whose listing is iterated
                        // without a null check.
                        File libDir = new File(f.getAbsolutePath() + "/lib");
                        File[] libFiles = libDir.listFiles();
                        Vector<String> libGCC_files = new Vector<>();
                        Vector<String> libKeil_files = new Vector<>();
                        Vector<String> libIAR_files = new Vector<>();
                        for (File libFile : libFiles) {
                            // The first match wins in gcc, keil, iar order, and the test is
                            // case-sensitive. A file matching none is dropped.
                            if (libFile.getName().contains("gcc")) {
                                libGCC_files.add(libFile.getAbsolutePath());
                            } else if (libFile.getName().contains("keil")) {
                                libKeil_files.add(libFile.getAbsolutePath());
                            } else if (libFile.getName().contains("iar")) {
                                libIAR_files.add(libFile.getAbsolutePath());
                            }
                        }
                        SubComponent libGCC_grp = new SubComponent(null);
                        libGCC_grp.setName("LibGCC");
                        libGCC_grp.setFiles(libGCC_files);
                        SubComponent libKeil_grp = new SubComponent(null);
                        libKeil_grp.setName("LibKeil");
                        libKeil_grp.setFiles(libKeil_files);
                        SubComponent libIAR_grp = new SubComponent(null);
                        libIAR_grp.setName("LibIAR");
                        libIAR_grp.setFiles(libIAR_files);
                        Vector<SubComponent> groups = new Vector<>();
                        groups.add(libGCC_grp);
                        groups.add(libKeil_grp);
                        groups.add(libIAR_grp);
                        for (SubComponent grp : groups) {
                            HashMap<String, Vector<String>> csubMap = new HashMap<>();
                            for (String fileName : grp.getFiles()) {
                                String libName = new File(fileName).getName();

                                // The sub name lies between the first and last dash, so
                                // "libx-core-gcc.a" gives "core". The name needs at least two
                                // dashes, otherwise the end index falls before the start index.
                                String subName = libName.substring(libName.indexOf("-") + 1,
                                        libName.lastIndexOf("-"));
                                Vector<String> subFiles = new Vector<>();
                                if (csubMap.containsKey(subName)) {
                                    subFiles = csubMap.get(subName);
                                }
                                subFiles.add(fileName);
                                csubMap.put(subName, subFiles);
                            }
                            for (String subName : csubMap.keySet()) {
                                SubSubComponent subObj = new SubSubComponent(null);
                                subObj.setName(subName);
                                Vector<String> subfiles = csubMap.get(subName);
                                // Each sub-sub-component also lists the bundle's inc folder path
                                // and the entries of its src folder, which must exist.
                                subfiles.add(f.getAbsolutePath() + "/inc");
                                for (File srcFile : new File(f.getAbsolutePath() + "/src").listFiles()) {
                                    subfiles.add(srcFile.getAbsolutePath());
                                    subfiles.add(srcFile.getAbsolutePath());
                                    subfiles.add(srcFile.getAbsolutePath());
                                }
                                subObj.setFiles(subfiles);
                                grp.getSubSubComponents().add(subObj);
                            }
                            // Once its files are moved into sub-sub-components, the group's own
                            // file list is emptied, so each library appears in one place.
                            grp.getFiles().clear();
                        }
                        // A bundle with no library files still gets its three empty groups.
                        subComponentsMap.put(bundleName, groups);
                    }
                }
            }
            // Checked after each top-level entry, so the merge happens as soon as the last of the
            // three is seen, whatever the order. If any is never found, no bundle gets RTE or
            // MISC. The same rteGrp and miscGrp objects are shared by all bundles.
            if (misc & platformPkg & rte) {
                for (String bundle : subComponentsMap.keySet()) {
                    Vector<SubComponent> groups = subComponentsMap.get(bundle);
                    groups.add(rteGrp);
                    groups.add(miscGrp);
                    subComponentsMap.put(bundle, groups);
                }
                break;
            }

        }
    }
}
