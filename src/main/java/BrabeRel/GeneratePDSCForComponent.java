/*
 * Turns a firmware folder path into pack-description model objects and returns the path of the
 * .pdsc file for that folder. generateComponent sorts the path by separator-bounded substrings and
 * dispatches it. HAL folders get one Component and one Condition per subgroup of the HAL Src
 * folder. Middlewares folders get one Bundle per bundle directory under the middleware root; these
 * are appended to the caller's bundles vector and their conditions go to the caller's list. Any
 * other path becomes a single Component whose files come from a recursive walk. The Middlewares
 * branch reads the middlewaredir and bundles fields, so setMwDir and setBundles must be called
 * before it.
 */
package BrabeRel;

import PDSC.Bundle;
import PDSC.Component;
import PDSC.Condition;

import Utility.Functions;

import cymevel.COMPGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FilenameUtils;

import parsers.ComponentFileParser;
import parsers.PDSCDBParser;

public class GeneratePDSCForComponent {

    /**
     * Root scanned for middleware bundles; set through setMwDir and used by the Middlewares branch
     * in place of the haldirpath argument.
     */
    private String middlewaredir;
    /**
     * Only stored and returned by setHalDir and getHalDir; the generation methods take the HAL
     * folder as the haldirpath argument instead.
     */
    private String haldir;
    Functions function = new Functions();
    /**
     * The caller's vector, shared by reference; generateMwCompo appends to it, so it must be set
     * before a Middlewares path is processed.
     */
    private Vector<Bundle> bundles;
    private Vector<Condition> conditions;

    /**
     * Package root that is stripped from absolute file names to make them relative;
     * getMwCompoFiles reads this field because it has no parameter for it.
     */
    private String prirerio;

    public GeneratePDSCForComponent() {
    }


    public String generateComponent(String compopath,
            Vector<Component> components,
            Vector<Condition> conditions,
            String prirerio, String haldirpath, String serie) throws IOException {
        String pdscname = null;
        String sepchar = File.separator;
        // Matches in getCompoTypeFromPath are built with File.separator, so '/' paths must be
        // converted first; with serie "F4", ".../Drivers/F4xx_HAL_Driver" then matches as HAL on
        // any platform.
        compopath = compopath.replace("/", sepchar);
        String compotype = getCompoTypeFromPath(compopath, serie);

        // compotype is never null, because getCompoTypeFromPath returns "" when nothing matches.
        switch (compotype) {

            case ("HAL"):
                pdscname = generateHalCompo(compopath, components, conditions, prirerio, haldirpath, serie);
                break;
            case ("Middlewares"):
                // This uses the middlewaredir field set through setMwDir, not haldirpath; bundles
                // must also be set through setBundles before this branch runs, since
                // generateMwCompo adds to that vector. The conditions go to the given list.
                this.conditions = conditions;
                pdscname = generateMwCompo(compopath, components, prirerio, middlewaredir, serie);
                break;
            // BSP, Utilities, CMSIS and unmatched ("") paths all share this single-component
            // branch.
            default:
                pdscname = generateOtherCompo(compopath, components, prirerio, haldirpath, serie);

        }
        return pdscname;
    }

    private Vector<String> getKeyWord(String compopath) {
        Vector<String> keyword = new Vector<String>();
        compopath.replaceAll("/", File.separator);
        String splitter = File.separator;
        // Splits on the platform separator, so a path with fewer than two segments throws
        // ArrayIndexOutOfBoundsException below.
        String[] names = compopath.split(Pattern.quote(splitter));
        keyword.add(names[names.length - 2]);
        keyword.add(names[names.length - 1]);
        return keyword;
    }

    /**
     * Case-insensitive substring test; the first match wins in the order Driver, Middlewares,
     * Utilities, so ".../Middlewares/x/Drivers" yields "Driver". An unmatched path gives an empty
     * vector, not null.
     */
    private Vector<String> getcategory(String compopath) {
        Vector<String> category = new Vector<String>();

        if (compopath.toUpperCase().contains("DRIVER")) {
            category.add("Driver");
        } else if (compopath.toUpperCase().contains("MIDDLEWARES")) {
            category.add("Middlewares");
        } else if (compopath.toUpperCase().contains("UTILITIES")) {
            category.add("Utilities");
        }
        return category;
    }

    /**
     * The test order decides the class: a path containing both "hal" and "bsp" in any case gets
     * "HAL Driver". Any segment merely containing the letters counts, and null is returned when
     * nothing matches.
     */
    private String getCclass(String path) {
        String cclass = null;
        if (path.toUpperCase().contains("HAL")) {
            cclass = "HAL Driver";
        } else if (path.toUpperCase().contains("CMSIS")) {
            cclass = "CMSIS Driver";
        } else if (path.toUpperCase().contains("BSP")) {
            cclass = "BSP Driver";
        } else if (path.toUpperCase().contains("MIDDLEWARES")) {
            cclass = "Middlewares";
        } else if (path.toUpperCase().contains("UTILITIES")) {
            cclass = "Utilities";
        }
        return cclass;
    }

    /**
     * Uses the same test order as getCclass, so the class and group chosen for one path always
     * correspond.
     */
    private String getCgroup(String path) {
        String cgroupe = null;
        if (path.toUpperCase().contains("HAL")) {
            cgroupe = "STM32Cube HAL";
        } else if (path.toUpperCase().contains("CMSIS")) {
            cgroupe = "STM32Cube CMSIS";
        } else if (path.toUpperCase().contains("BSP")) {
            cgroupe = "STM32Cube BSP";
        } else if (path.toUpperCase().contains("MIDDLEWARES")) {
            cgroupe = "STM32Cube Middlewares";
        } else if (path.toUpperCase().contains("UTILITIES")) {
            cgroupe = "STM32Cube Utilities";
        }
        return cgroupe;

    }

    /**
     * Follows the same order again; name is appended verbatim, and null is returned for an
     * unmatched path.
     */
    private String getRteComponent(String path, String name) {
        String rte = null;

        if (path.toUpperCase().contains("HAL")) {
            rte = "#define RTE_DEVICE_HAL_" + name;
        } else if (path.toUpperCase().contains("CMSIS")) {
            rte = "#define RTE_DEVICE_CMSIS_" + name;
        } else if (path.toUpperCase().contains("BSP")) {
            rte = "#define RTE_DEVICE_BSP_" + name;
        } else if (path.toUpperCase().contains("MIDDLEWARES")) {
            rte = "#define RTE_MiddlewaresL_" + name;
        } else if (path.toUpperCase().contains("UTILITIES")) {
            rte = "#define RTE_Utilities_" + name;
        }

        return rte;
    }

    /**
     * Returns null for any path, so components from generateOtherCompo carry null dependencies.
     */
    private Map<String, Vector<String>> getDependencies(String path) {
        return null;
    }

    /**
     * Returns null for any path, so components from generateOtherCompo carry a null condition.
     */
    private String getCondition(String path) {
        return null;
    }

    /**
     * Recursively maps each .c or .s file to ["source"] and each .h file to ["header"], keyed by
     * its path relative to prirerio; other files are ignored. The given map is filled in place and
     * also returned. Any exception, such as listFiles giving null for a non-directory, ends the
     * walk and keeps the entries gathered so far.
     */
    private Map<String, Vector<String>> getFiles(String path, Map<String, Vector<String>> files, String prirerio) {

        try {
            // Root and file names are both put in '/' form, so the prefix replace below also
            // matches on Windows.
            prirerio = prirerio.replaceAll("\\\\", "/");
            File directory = new File(path);
            File[] fList = directory.listFiles();
            File filepath = null;
            for (File file : fList) {
                filepath = file;

                if (file.isFile()) {
                    if (Functions.getExtension(filepath.toString()).equals(".c") || Functions.getExtension(filepath.toString()).equals(".s")) {
                        Vector<String> vector = new Vector<>();
                        vector.add("source");
                        String fileName = filepath.toString();

                        // Example: root "C:\pkg" becomes "C:/pkg", and file
                        // "C:\pkg\Drivers\BSP\a.c" becomes "C:/pkg/Drivers/BSP/a.c", which yields
                        // the key "Drivers/BSP/a.c".
                        fileName = fileName.replaceAll("\\\\", "/");

                        // The package root, also in '/' form, is stripped and the leading
                        // separator dropped, giving a path relative to the package.
                        files.put(fileName.replace(prirerio, "").substring(1), vector);

                    } else if (Functions.getExtension(filepath.toString()).equals(".h")) {
                        Vector<String> vector = new Vector<>();
                        vector.add("header");
                        String fileName = filepath.toString();
                        fileName = fileName.replaceAll("\\\\", "/");
                        files.put(fileName.replace(prirerio, "").substring(1), vector);
                    }

                } else if (file.isDirectory()) {
                    // Recursion reuses the same map, so entries from every depth accumulate; keys
                    // cannot collide because relative paths are unique.
                    getFiles(file.getAbsolutePath(), files, prirerio);
                }
            }
        } catch (Exception e) {
        }
        return files;
    }

    private String getNameFromPath(String path) {
        String name = null;
        // The path is split on the platform's separator; it needs at least two segments, e.g.
        // ".../Drivers/BSP" gives "Drivers_BSP".
        String[] names = path.split(Pattern.quote(File.separator));
        name = names[names.length - 2] + "_" + names[names.length - 1];
        return name;
    }

    /**
     * Returns exactly what parser.getVersion gives for the path, null included.
     */
    public String getVersion(String filepath, ComponentFileParser parser) throws IOException {
        String version = null;
        String ver = parser.getVersion(filepath);

        if (version == null) {
            version = ver;
        }
        return version;
    }

    /**
     * Returns exactly what parser.getDate gives for the path, null included.
     */
    public String getDate(String filepath, ComponentFileParser parser) throws IOException {
        String date = null;
        String dat = parser.getDate(filepath);

        if (date == null) {
            date = dat;
        }
        return date;
    }

    /**
     * Reads a map from the database file pdscbd for moduleName. Every non-null key overwrites
     * compo's description, so with several keys the last one in HashMap iteration order wins. Each
     * key's values are appended to the result, each preceded by a space.
     */
    private String generateCondition(String moduleName, String pdscbd, Component compo) throws XPathExpressionException {
        String condition = null;
        PDSCDBParser pdscdatabaseparser = new PDSCDBParser(pdscbd);
        Map<String, Vector<String>> dependencies = new HashMap<>();
        dependencies = pdscdatabaseparser.getDescDependenciesfromPDSCEditorDB(moduleName, pdscbd);
        Set<String> listKeys = dependencies.keySet();
        Iterator<String> iterateur = listKeys.iterator();

        while (iterateur.hasNext()) {

            String key = iterateur.next();

            if (key != null) {
                compo.setDescription(key.toString());
                Enumeration<String> e = dependencies.get(key).elements();
                while (e.hasMoreElements()) {
                    condition += " " + e.nextElement();
                }
            }
        }

        return condition;
    }

    /**
     * Returns the type of component to be generated based on the component
     * file/folder path.
     *
     * @param compopath path of the component.
     * @param serie (eg F4, H7 ...)
     * @return component's type (HAL, Middleware, BSP, Utilities, etc...).
     */
    private String getCompoTypeFromPath(String compopath, String serie) {

        String type = "";
        String sep = File.separator;
        // BSP and CMSIS patterns need a trailing separator, and Middlewares and Utilities need a
        // leading one. So "/pkg/Drivers/BSP/Board" is BSP, while "/pkg/Drivers/BSP" matches
        // nothing and returns ""; both reach the default branch.
        String halmatch = "Drivers" + sep + serie + "xx_HAL_Driver";
        String middlewaresmatch = sep + "Middlewares";
        String bspmatch = "Drivers" + sep + "BSP" + sep;
        String utilitiesmatch = sep + "Utilities";
        String cmsissmatch = "Drivers" + sep + "CMSIS" + sep;


        // The HAL test runs first, so a HAL driver folder nested under Middlewares is still
        // classed as HAL.
        if (compopath.contains(halmatch)) {
            return "HAL";
        } else if (compopath.contains(middlewaresmatch)) {
            return "Middlewares";
        } else if (compopath.contains(bspmatch)) {
            return "BSP";
        } else if (compopath.contains(utilitiesmatch)) {
            return "Utilities";
        } else if (compopath.contains(cmsissmatch)) {
            return "CMSIS";
        }

        return type;
    }

    /**
     * Generate a component for a HAL Driver folder.
     */
    private String generateHalCompo(
            String compopath,
            Vector<Component> components,
            Vector<Condition> conditions,
            String prirerio, String haldirpath,
            String serie)
            throws IOException {

        // Pdsc base name from the last two segments, e.g. "Drivers_F4xx_HAL_Driver".
        String pdscname = getNameFromPath(compopath);

        COMPGenerator compgenerator = new COMPGenerator();
        String halsrcpath = haldirpath.toString() + "/Src";
        String halincpath = haldirpath.toString() + "/Inc";

        // hashmap of components subgroups (STM32CubeMx Labels) and their files
        Map<String, Vector<String>> componentssrcdata = compgenerator.getComponentsFromHal(halsrcpath, serie); //STM32F2xx_hal.c etc
        // Both folders are scanned, but only the Src map drives the loop below.
        Map<String, Vector<String>> componentincdata = compgenerator.getComponentsFromHal(halincpath, serie); //stm32f2xx_hal_adc.h etc

        // Fixed class and group, not the getCclass and getCgroup values ("HAL Driver" would differ
        // here).
        String cclass = "Drivers";
        String cgroup = "STM32Cube HAL";

        // One component and one condition per Src key. With serie "F4" and key "adc": Csub "ADC",
        // description and condition id "F4 HAL ADC Driver", and require {"csub": ["ADC"]}.
        for (Map.Entry<String, Vector<String>> it : componentssrcdata.entrySet()) {
            Component comp = new Component();

            Condition cond = new Condition();
            Vector<String> keywords = new Vector<>();
            Vector<String> category = new Vector<>();
            Map<String, Vector<String>> require = new HashMap<>();
            Vector<String> requireattr = new Vector<>();
            category.add("Drivers");

            Map<String, Vector<String>> files = new HashMap<>();
            String csub = it.getKey();
            // The upper-cased name is used for Csub and require, while the files map keeps the
            // original key's case.
            comp.setCsub(csub.toUpperCase());

            keywords.add("Driver");
            keywords.add(serie + "xx_HAL_Driver");

            requireattr.add(csub.toUpperCase());

            files.put(csub, it.getValue());

            comp.setFiles(files);
            comp.setCclass(cclass);
            comp.setCgroup(cgroup);
            comp.setDescription(serie + " HAL " + csub.toUpperCase() + " Driver");
            comp.setKeywords(keywords);
            comp.setCategory(category);
            comp.setComponentUpdate("true");
            // Appended to the caller's vectors without a duplicate check, so processing the same
            // folder twice adds everything again.
            components.addElement(comp);

            //Creating the condition

            cond.setConditionUpdate("true");
            cond.setId(serie + " HAL " + csub.toUpperCase() + " Driver");
            cond.setDescription(serie + " HAL " + csub.toUpperCase() + " Driver");

            require.put("csub", requireattr);
            cond.setRequire(require);
            conditions.addElement(cond);
        }

        // Joined with "/" while compopath uses the platform separator, e.g.
        // "C:\pkg\Drivers\F4xx_HAL_Driver/Drivers_F4xx_HAL_Driver.pdsc".
        pdscname = compopath + "/" + pdscname + ".pdsc";

        return pdscname;
    }

    private String generateOtherCompo(String compopath, Vector<Component> components, String prirerio, String haldirpath, String serie) throws IOException {

        // Builds one component for the whole folder; class and group come from the keyword tests,
        // e.g. ".../Drivers/BSP/Board" gives "BSP Driver" and category "Driver".
        String pdscname = getNameFromPath(compopath);

        ComponentFileParser parser = new ComponentFileParser();
        Component comp = new Component();
        comp.setName(getNameFromPath(compopath));
        comp.setCsub(getNameFromPath(compopath));
        // The parser receives the folder path, not a file.
        comp.setCversion(getVersion(compopath, parser));
        comp.setDate(getDate(compopath, parser));
        comp.setCclass(getCclass(compopath));
        comp.setCgroup(getCgroup(compopath));
        // getName returns what getNameFromPath gave, so when it is non-null the returned pdsc name
        // is the same as the default built from it.
        if (comp.getName() != null) {
            comp.setDescription(comp.getName());
            comp.setNameDSCFile(comp.getName());
            pdscname = compopath + "/" + comp.getName() + ".pdsc";
        }
        comp.setCategory(getcategory(compopath));
        comp.setDependencies(getDependencies(compopath));
        comp.setCondition(getCondition(compopath));
        Map<String, Vector<String>> files = new HashMap<>();
        // A fresh map per call keeps files from earlier components out of this one.
        comp.setFiles(getFiles(compopath, files, prirerio));
        comp.setPdscforfwpcomponent(true);
        comp.setComponentUpdate("true");
        comp.setPdscfromquickstep(true);
        components.addElement(comp);

        return pdscname;
    }

    private String generateMwCompo(String compopath, Vector<Component> components, String prirerio, String haldirpath, String serie) throws IOException {

        // Must be stored before the loop, because getMwCompoFiles reads the field rather than a
        // parameter.
        this.prirerio = prirerio;
        String pdscname = getNameFromPath(compopath);

        COMPGenerator compgenerator = new COMPGenerator();

        Map<String, Vector<String>> mwbundles = new HashMap<>();

        // Get the bundles from flder
        mwbundles = compgenerator.getBundlesFromMw(middlewaredir, serie);

        // For every bundle, generate it.
        for (Map.Entry<String, Vector<String>> it : mwbundles.entrySet()) {

            Bundle bundle = new Bundle();
            Vector<Component> bundlecomponents = new Vector<Component>();

            //Bundle name is fist subfolder, ex: "AWS" parsed from the keys of mwbundles
            String cbundle = new File(it.getKey()).getName(); //ex: "STM32_Cryptographic"
            String bundleclass = getCclassFromBundleName(cbundle);  // gets  Class Name if different
                         // Name , for example "STM32_USBX_Ethernet_RNDIS" gets USB as Class

            for (int i = 0; i < it.getValue().size(); i++) { // for every component directory in mwbundles, extract package and files
                // Each component directory yields a map of subgroup to package-relative .c and .h
                // files.
                String compodir = it.getValue().elementAt(i);

                Map<String, Vector<String>> compofiles = getCompoFilesFromDir(compodir);

                // for every sub group
                for (Map.Entry<String, Vector<String>> it2 : compofiles.entrySet()) {
                    Map<String, Vector<String>> currentcompofiles = new HashMap<String, Vector<String>>();
                    String csub = it2.getKey(); //esample HID
                    // create a Hashmap with one key lnly
                    currentcompofiles.put(csub, it2.getValue());

                    Component cmp = new Component();
                    Condition cond = new Condition();
                    // The group is the last name of compodir, e.g. ".../Bundle/Addons" gives
                    // "Addons".
                    String compogroup = getCompoGroupFromDir(compodir); // computed from the same directory as the files

                    // Bundle "X_USB_Y" with group "Class" gives id "USB Class"; with bundle "X"
                    // and group "X", the id collapses to "X".
                    String conditionid = bundleclass + " " + compogroup;

                    if (bundleclass.equals(compogroup)) {
                        conditionid = bundleclass;
                    }

                    cond.setId(conditionid);
                    // Added once per subgroup with no de-duplication, so a directory with several
                    // subgroups repeats the same id.
                    conditions.addElement(cond);

                    cmp.setCgroup(compogroup);
                    cmp.setCsub(csub);
                    cmp.setFiles(currentcompofiles);
                    cmp.setCondition(conditionid);


                    bundlecomponents.add(cmp);


                }

            }
            bundle.setCbundle(cbundle);
            bundle.setCclass(bundleclass);
            bundle.setComponents(bundlecomponents);


            // Throws NullPointerException if setBundles was never called.
            bundles.add(bundle);

        }

        pdscname = compopath + "/" + pdscname + ".pdsc";

        return pdscname;
    }

    public void setHalDir(String haldir) {
        this.haldir = haldir;
    }

    public void setMwDir(String middlewaredir) {
        this.middlewaredir = middlewaredir;
    }

    public String getHalDir() {
        return this.haldir;
    }

    public String getMwDir() {
        return this.middlewaredir;
    }

    /**
     * Keeps the caller's reference, so Bundles added later are visible to the caller.
     */
    public void setBundles(Vector<Bundle> bundles) {
        this.bundles = bundles;
    }

    private String getCompoGroupFromDir(String compodir) throws IOException {

        return new File(compodir).getName();
    }

    private String getCompoSubGroupFromDir(String compodir) {
        return "";
    }

    /**
     * Groups the files under each first-level subfolder of compodir by subgroup. Plain files
     * directly in compodir are skipped, since only directories are scanned. compodir must be an
     * existing directory, or list returns null and the loop throws.
     */
    private Map<String, Vector<String>> getCompoFilesFromDir(String compodir) throws IOException {
        compodir = compodir.replace("/", Functions.separator);

        Map<String, Vector<String>> compofiles = new HashMap<>();

        File composubdirs = new File(compodir);
        String[] subdirs = composubdirs.list(); // will give First_Level Subgroup folders

        String key = "";

        for (String subdir : subdirs) {

            Vector<String> files = new Vector<>(); // will give filesname of all files in subgroup and children subdirs
            Vector<String> tmpvect = new Vector<>();

            //For each first level subgroup, get the first filename to get the subgroup sown
            if (new File(compodir + Functions.separator + subdir).isDirectory()) {
                //if it's a folder
                tmpvect = getMwCompoFiles(compodir + Functions.separator + subdir); // will return files

            }

            files.addAll(tmpvect);


            if (!files.isEmpty()) {

                // This uses compodir's name, not subdir's, so under a "STemWin" directory every
                // subfolder merges into one key.
                String subdirname = new File(compodir).getName();

                //special case: STemWin, subgroup=Root Folder, no real sub
                if (subdirname.equals("STemWin")) {
                    key = "-nosub-STemWin";
                } else {
                    // The subgroup is decided by the first file found, e.g.
                    // ".../Class/HID/Src/usbd_hid.c" gives "HID".
                    key = getSubGroupFromFile(files.elementAt(0), compodir);
                }

                // Two subfolders that yield the same key, e.g. Core/Inc and Core/Src, share one entry.
                if (compofiles.containsKey(key)) {
                    compofiles.get(key).addAll(files);
                } else {
                    compofiles.put(key, files);
                }
            }

        }

        return compofiles;
    }

    private String getBundleClassFromDir(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Depth-first collection, in File.list order, of files whose extension is exactly "c" or "h"
     * (case-sensitive, no dot). Each file is returned relative to the prirerio field.
     */
    private Vector<String> getMwCompoFiles(String subdir) throws IOException {

        Vector<String> files = new Vector<>();

        // Callers pass only directories; a non-directory would give null here.
        String[] fileslist = new File(subdir).list();

        for (String f : fileslist) {
            boolean isdir = new File(subdir + Functions.separator + f).isDirectory();
            if (isdir) {
                //call back

                String newdir = subdir + Functions.separator + f;
                Vector<String> ff = getMwCompoFiles(newdir);
                files.addAll(ff);

            } else {

                // not a directory, only .c or h files
                String ext = FilenameUtils.getExtension(f);

                if ((ext.equals("c") || ext.equals("h"))) {

                    //get Name of Compodir
                    //could be the subparent:
                    // Middlewares
                    //   => ST
                    //       => STM32_Audio
                    //           => STM32_CSDD
                    String compodirname = Functions.getParent(Functions.getParent(subdir));

                    // Example: "C:\pkg\Mw\X\HID\a.c" with root "C:\pkg" becomes "Mw/X/HID/a.c".
                    String absolutefile = (subdir + Functions.separator + f).replaceAll("\\\\", "/");
                    prirerio = prirerio.replaceAll("\\\\", "/");
                    files.add((absolutefile.replace(prirerio, "")).substring(1));

                }

            }
        }


        return files;
    }

    /**
     * Compares the name of the file folder's parent with compodir's name. With compodir
     * ".../Class", "Class/HID/Src/a.c" gives "HID", while "Class/HID/a.c" gives "-nosub-Class".
     * The file must be at least two folders deep, or getParent yields null and File throws.
     */
    private String getSubGroupFromFile(String compofile, String compodir) {

        File compopath = new File(compodir);

        File filepath = new File(compofile);

        String subdirname = compopath.getName();
        String ret = "-nosub-" + subdirname;

        String secondlevelparent = new File(filepath.getParent()).getParent();
        String secondparentname = new File(secondlevelparent).getName();

        if (secondparentname.equals(subdirname)) {
            ret = "-nosub-" + subdirname;
        } else {
            ret = secondparentname;
        }

        return ret;
    }

    /**
     * Extracts the Component Class from the bundle name: bundles whose name
     * contains _USB_ get the USB class.
     *
     * @param cbundle : component's name.
     * @return component's class. For other bundles, the class is the name.
     */
    private String getCclassFromBundleName(String cbundle) {
        // Case-sensitive substring test: "X_USB_Device" gives "USB", while "USB_Host" lacks the
        // leading underscore and stays "USB_Host".
        if (cbundle.contains("_USB_")) {
            return "USB";
        }
        return cbundle;
    }

    /**
     * Stored as given; getMwCompoFiles converts backslashes when it reads the field, and
     * generateMwCompo overwrites it with its own argument.
     */
    public void setPrireRio(String prirerio) {
        this.prirerio = prirerio;
    }
}
