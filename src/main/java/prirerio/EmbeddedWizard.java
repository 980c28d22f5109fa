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
        // All three flags must be found before the RTE and Misc groups are appended to every
        // bundle.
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
                File[] fList_ = pkgDir.listFiles();
                for (File f : fList_) {
                    if (f.getName().toUpperCase().equals("RTE")) {
                        rte = true;
                        rteGrp = new SubComponent(f.getAbsolutePath());
                    } else if (f.isDirectory()) {
                        String bundleName = f.getName();
                        // Each non-RTE folder under PlatformPackage must hold a lib folder, or
                        // listFiles returns null and the loop throws.
                        File libDir = new File(f.getAbsolutePath() + "/lib");
                        File[] libFiles = libDir.listFiles();
                        Vector<String> libGCC_files = new Vector<>();
                        Vector<String> libKeil_files = new Vector<>();
                        Vector<String> libIAR_files = new Vector<>();
                        for (File f_ : libFiles) {
                            // Matching is on substrings and takes the first hit, so a name
                            // containing both "gcc" and "iar" goes only to GCC.
                            if (f_.getName().contains("gcc")) {
                                libGCC_files.add(f_.getAbsolutePath());
                            } else if (f_.getName().contains("keil")) {
                                libKeil_files.add(f_.getAbsolutePath());
                            } else if (f_.getName().contains("iar")) {
                                libIAR_files.add(f_.getAbsolutePath());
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
                        for (SubComponent _grp : groups) {
                            HashMap<String, Vector<String>> csubMap = new HashMap<>();
                            for (String fileName : _grp.getFiles()) {
                                String _fileName = new File(fileName).getName();

                                // The text between the first and last hyphen names the group:
                                // "ew-rgb565-gcc.a" gives "rgb565". A name with no hyphen leaves
                                // the end before the start and throws.
                                String subName = _fileName.substring(_fileName.indexOf("-") + 1,
                                        _fileName.lastIndexOf("-"));
                                Vector<String> subFiles = new Vector<>();
                                if (csubMap.containsKey(subName)) {
                                    subFiles = csubMap.get(subName);
                                }
                                subFiles.add(fileName);
                                csubMap.put(subName, subFiles);
                            }
                            for (String SUB : csubMap.keySet()) {
                                SubSubComponent subObj = new SubSubComponent(null);
                                subObj.setName(SUB);
                                Vector<String> subfiles = csubMap.get(SUB);
                                // The bundle's inc folder and every src file are added to each
                                // group's list. Each src path is added three times.
                                subfiles.add(f.getAbsolutePath() + "/inc");
                                for (File srcFile : new File(f.getAbsolutePath() + "/src").listFiles()) {
                                    subfiles.add(srcFile.getAbsolutePath());
                                    subfiles.add(srcFile.getAbsolutePath());
                                    subfiles.add(srcFile.getAbsolutePath());
                                }
                                subObj.setFiles(subfiles);
                                _grp.getSubSubComponents().add(subObj);
                            }
                            // Files now live only in the sub-sub-components, so the group's flat
                            // list is emptied.
                            _grp.getFiles().clear();
                        }
                        subComponentsMap.put(bundleName, groups);
                    }
                }
            }
            // Runs on every pass once the flags are set. Because the loop breaks after the first
            // time, the RTE and Misc groups are appended only once per bundle. If MISC comes after
            // PlatformPackage, this happens on that later pass.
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
