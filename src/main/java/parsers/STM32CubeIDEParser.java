/*
 * Answers project-setting queries for an STM32CubeIDE project by delegating to a services library
 * loaded at run time. A caller sets the jar folder and then calls setProjectSettings. That method
 * loads the library through LibraryLoader and asks it for the settings of the folder two levels
 * above the input file. It also fills projects with the configuration names and merges the
 * library's errors, warnings and status into result. The getters for configs, device, memory
 * regions, optimization, C defines, C includes and output type then read the stored ISetting, and
 * getFlasher reads projects, so all of them depend on setProjectSettings having run first. Every
 * other override throws UnsupportedOperationException or returns null.
 */
package parsers;

import Utility.Functions;
import Util.ISetting;
import Util.LibraryLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import project.IGroup;

import result.IResult;
import result.Result;

public class STM32CubeIDEParser extends Parser {

    /**
     * Folder handed to LibraryLoader; it must be set through setJarFolder before
     * setProjectSettings is called.
     */
    private String jarFolder;
    /**
     * The class and object are both filled by loadJar. setProjectSettings does nothing beyond
     * loading when either one is still null.
     */
    private Class<?> cubeIDEServicesClass = null;
    private Object cubeIDEServicesObject = null;
    /**
     * Copied from the loader in loadJar and exposed only through getters; nothing else in this
     * class reads it.
     */
    private String toolchainName;
    private String cubeIDEClassName;
    /**
     * Stays null until setProjectSettings completes the reflective call. The delegating getters
     * dereference it without a check, so calling them earlier throws NullPointerException.
     */
    private ISetting projectSettings = null;

    /**
     * This constructor supplies the Result that setProjectSettings later appends the library's
     * errors and warnings to.
     */
    public STM32CubeIDEParser(String inFile, Result res) throws IOException {
        super(inFile, res);
    }

    public STM32CubeIDEParser(String inFile) throws IOException {
        super(inFile);
    }

    /**
     * Every call runs loadJar again with a new LibraryLoader. Any class or object set earlier
     * through the setters is replaced before it is used.
     */
    public void setProjectSettings() throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, IOException,
            ClassNotFoundException, InstantiationException {
        loadJar();
        // Describes the one-String parameter list, so getMethod finds getProjectSettings(String)
        // on the loaded class.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        // When loading leaves either reference null, projects, projectSettings and result are all
        // left untouched.
        if (cubeIDEServicesClass != null && cubeIDEServicesObject != null) {
            // Settings are read through the loaded library from the folder two levels above the input file
            Method getProjectSettings = cubeIDEServicesClass.getMethod("getProjectSettings",paramTypes);
            getProjectSettings.setAccessible(true);
            projectSettings = (ISetting) getProjectSettings.invoke(cubeIDEServicesObject, Functions.getParent(Functions.getParent(inputFile)));
            // The configuration names become the project list in the key order of the map returned
            // by the library. getFlasher iterates over this list.
            projects = new Vector<>(projectSettings.getConfigs().keySet());

            Method getResult = cubeIDEServicesClass.getMethod("getResult");
            getProjectSettings.setAccessible(true);
            // The library keeps its own result. Its errors and warnings are appended to this
            // parser's lists, and its status overwrites result's status rather than being combined
            // with it.
            IResult res = (IResult) getResult.invoke(cubeIDEServicesObject);
            result.getErrors().addAll(res.getErrors());
            result.getWarnings().addAll(res.getWarnings());
            result.setStatus(res.getStatus());
        }
    }

    /**
     * Each call builds a fresh loader from jarFolder and result and copies out all four values it
     * exposes. A failed load surfaces as one of the declared exceptions.
     */
    private void loadJar()
            throws IOException, ClassNotFoundException, InstantiationException,
                IllegalAccessException {

        LibraryLoader loader = new LibraryLoader(jarFolder, result);
        loader.loadJar();
        cubeIDEServicesClass = loader.getLibClass();
        cubeIDEServicesObject = loader.getLibObject();
        toolchainName = loader.getToolchainName();
        cubeIDEClassName = loader.getLibClassName();
    }

    public String getJarFolder() {
        return jarFolder;
    }

    public void setJarFolder(String jarFolder) {
        this.jarFolder = jarFolder;
    }

    public Class<?> getCubeIDEServicesClass() {
        return cubeIDEServicesClass;
    }

    /**
     * The injected class only matters for code that reads it before the next setProjectSettings
     * call, because loadJar overwrites it.
     */
    public void setCubeIDEServicesClass(Class<?> cubeIDEServicesClass) {
        this.cubeIDEServicesClass = cubeIDEServicesClass;
    }

    public Object getCubeIDEServicesObject() {
        return cubeIDEServicesObject;
    }

    /**
     * Like the class setter, this value is overwritten the next time setProjectSettings runs.
     */
    public void setCubeIDEServicesObject(Object cubeIDEServicesObject) {
        this.cubeIDEServicesObject = cubeIDEServicesObject;
    }

    public String getToolchainName() {
        return toolchainName;
    }

    public void setToolchainName(String toolchainName) {
        this.toolchainName = toolchainName;
    }

    public String getCubeIDEClassName() {
        return cubeIDEClassName;
    }

    public void setCubeIDEClassName(String cubeIDEClassName) {
        this.cubeIDEClassName = cubeIDEClassName;
    }

    @Override
    public String getWorkspaceType() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getProjectStructure() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getWorkspacePath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTrustZone() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap<String, HashMap<String, String>> getHALDriverPath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap<String, HashMap<String, String>> getCmsisPath() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<String> getProjects() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getLanguage() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getCompiler() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, String> getSecure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<IGroup>> getGroups() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, Vector<String>>>> getSourceEntries() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<String>> getFilesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the same map whose key set became projects, so the two agree right after
     * setProjectSettings.
     */
    @Override
    public Map<String, Vector<String>> getConfigs() throws IOException {
        return projectSettings.getConfigs();
    }

    /**
     * Passes through the device map from the stored settings; the result depends entirely on the
     * library.
     */
    @Override
    public Map<String, Map<String, String>> getDeviceName() throws IOException {
        return projectSettings.getDevice();
    }

    @Override
    public Map<String, Map<String, String>> getCpuCoreMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, String> getDualAsSingleMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getCpuClock() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getBootModeMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getSecure_nsclibPathMap() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Passes the library's memory-region maps straight through, keeping their LinkedHashMap types
     * and therefore their insertion order.
     */
    @Override
    public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() throws IOException {
        return projectSettings.getMemoryRegions();
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getMemoryUpdateInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getForceLinkerUpdate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null rather than an empty map, so callers must check for null before iterating.
     * getBootInfo, getOTA and getReInitLinker below do the same.
     */
    @Override
    public Map<String, Map<String, String>> getRemoveIsrVector() {
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getBootInfo() {
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getOTA() {
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getReInitLinker() {
        return null;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getStartupFiles(String destToolchain) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getLinkerFiles(String destToolchain) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getMemoryAccessInterface() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLinkAdditionalLibs() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getTrustZoneLibName() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getDeviceBoard() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getHeapSize() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getStackSize() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getDebugProbe() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds one empty option map for each name in projects. For projects ["App"] the result is
     * {"App": {}}. Before setProjectSettings has filled projects, the result depends on the value
     * projects holds in the parent class.
     */
    @Override
    public Map<String, Map<String, String>> getFlasher() {
        Map<String, Map<String, String>> flasherOption = new HashMap<>();
        for (String proj : projects) {
            Map<String, String> flasherByProject = new HashMap<>();
            flasherOption.put(proj, flasherByProject);
        }
        return flasherOption;
    }

    /**
     * Like the other delegating getters, this requires setProjectSettings to have run, or
     * projectSettings is null.
     */
    @Override
    public Map<String, Map<String, String>> getOptimization() throws IOException {
        return projectSettings.getOptimization();
    }

    @Override
    public Map<String, Map<String, String>> getThreadSafeStrategy() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, HashMap<String, String>> getThreadSafeIDECFile(String destToolchain) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, HashMap<String, String>> getThreadSafeIDEHFile() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, HashMap<String, String>> getThreadSafeUserIncHFile() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefines() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only C defines and C includes come from the library. The assembler and linker variants throw
     * instead.
     */
    @Override
    public Map<String, Map<String, Vector<String>>> getCDefines() throws IOException {
        return projectSettings.getCDefines();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludes() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludes() throws IOException {
        return projectSettings.getCIncludes();
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefines() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getADefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCDefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getAIncludesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getCIncludesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getLDefinesToRemove() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getPreBuildCommands() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getPostBuildCommands() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getLinkerFromProjectFile() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getLinkOptions() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The override name getOutPutType maps onto the library's getOutputType.
     */
    @Override
    public Map<String, Map<String, String>> getOutPutType() throws IOException {
        return projectSettings.getOutputType();
    }

    @Override
    public Map<String, Map<String, String>> getOutputName() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getOutputDirectory() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, Vector<String>>> getOutputConvertor() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<String> getWorkSpaceFiles() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getHeapAndStack(String filename) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getFlashloader(String filename) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDDFfile(String filename) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null, as does getmacFiles below; callers must handle a null map here.
     */
    @Override
    public Map<String, Map<String, String>> getMainSourceRepo() throws IOException {
        return null;
    }

    @Override
    public Map<String, HashMap<String, Vector<String>>> getmacFiles(String destToolchain) throws IOException {
        return null;
    }

}
