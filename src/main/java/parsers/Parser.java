/*
 * Serves as the shared base for parsers that read a project file as XML and expose its settings
 * through many abstract getters. A constructor parses the input file into xmlDocument when the
 * path names a regular file; after that the protected document, XPath and maps are available to
 * subclasses. The base class itself calls none of the getters, so it imposes no order among them.
 * The device database path and the excluded project name are static, so every parser in the
 * process shares them.
 */
package parsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import project.IGroup;

import result.Result;

public abstract class Parser {

	/**
	 * These settings strings start null; nothing in this class assigns them.
	 */
	protected String workspacePath;
	protected String projectStructure;
	protected String workspaceType;
	protected String trustzone;
	
	protected Vector<String> projects;
	
	protected Map<String, String> projectPathMap = new HashMap<String, String>();

	/**
	 * These three configuration maps, like configs and configDeviceMap below, start null rather
	 * than empty, so code reading them must assign them first or check for null.
	 */
	protected Map<String, Map<String, String>> configIcfMap = null;
	protected Map<String, Map<String, String>> configStartupMap = null;
	protected Map<String, Map<String, Vector<String>>> configCDefinesMap = null;
	
	/**
	 * The maps initialised here start empty, so a getter that returns one untouched gives an empty
	 * map rather than null.
	 */
	protected Map<String, Map<String, String>> language = new HashMap <String, Map<String, String>>();
	protected Map<String, Map<String, String>> compiler = new HashMap <String, Map<String, String>>();
	protected Map<String, String> secureMap = new HashMap <String, String>();
	protected Map<String, String> dualAsSingleMap = new HashMap <String, String>();
	
	protected Map<String, Vector<String>> configs ;
	protected Map<String, Map<String, String>> configDeviceMap;
	
	protected Map<String, Map<String, String>> cpuCoreMap = new HashMap <String, Map<String, String>>();
	protected Map<String, Map<String, String>> mainSourceRepoMap = new HashMap <String, Map<String, String>>();
	protected Map<String, Map<String, String>> bootModeMap = new HashMap <String, Map<String, String>>();
	
	protected Map<String, Map<String, String>> threadSafeStrategyMap = new HashMap <String, Map<String, String>>();
	
	protected boolean update = false;
	
	protected String inputFile = "";
	
	protected boolean fromsettings = false;
	
	/**
	 * Set only by the two-argument constructor, and only when its input path is a regular file
	 * whose stream opens; otherwise it stays null.
	 */
	protected Result result = null;
	
	/**
	 * Static, so one value is shared by every Parser instance; setDeviceDataBase overwrites it for
	 * all of them.
	 */
	protected static  String devicedb = null;
	

	//variables that are used for completely parsing of XML files 
	protected XPath xPath =  XPathFactory.newInstance().newXPath();
	/**
	 * builderFactory, builder and xmlDocument stay null when the input path is not a regular file;
	 * if parsing fails, builder may be set while xmlDocument is still null.
	 */
	protected DocumentBuilderFactory builderFactory;
	protected DocumentBuilder builder;
	protected Document xmlDocument;
	
	
	
	/**
	 * Public and static, so it is shared across all parsers; it starts null and nothing in this
	 * class sets it.
	 */
	public static String excludedProjectName = null;

	/**
	 * Each abstract getter is left to a subclass. Most declare IOException, but ten do not:
	 * getLanguage, getCompiler, getGroups, getMemoryUpdateInfo, getForceLinkerUpdate,
	 * getRemoveIsrVector, getBootInfo, getOTA, getReInitLinker and getMemoryAccessInterface.
	 * Implementations of those ten cannot throw it as a checked exception.
	 */
	public abstract String getWorkspaceType() throws IOException;

	public abstract String getProjectStructure() throws IOException;

	public abstract String getWorkspacePath() throws IOException;
	
	public abstract String getTrustZone() throws IOException;
	
	public abstract HashMap<String,HashMap<String,String>> getHALDriverPath() throws IOException;
	
	public abstract HashMap<String,HashMap<String,String>> getCmsisPath() throws IOException;

	public abstract Vector<String> getProjects() throws IOException;
	
	public abstract Map<String, Map<String, String>> getLanguage();

	public abstract Map<String, Map<String, String>> getCompiler();
	
	public abstract Map<String,String> getSecure() throws IOException;
	
	public abstract Map<String,String> getDualAsSingleMap() throws IOException;
	
	public abstract Map<String, Vector<IGroup>> getGroups();
	
	public abstract Map<String, Map<String,  Map<String, Vector<String>>>> getSourceEntries() throws IOException;

	public abstract Map<String, Vector<String>> getFilesToRemove() throws IOException;
	
	public abstract Map<String, Vector<String>> getSourceEntriesToRemove() throws IOException;
	
	public abstract Map<String, Vector<String>> getConfigs() throws IOException;

	public abstract Map<String, Map<String, String>> getDeviceName() throws IOException;
	
	public abstract Map<String, Map<String, String>> getMainSourceRepo() throws IOException;
	
	public abstract Map<String, Map<String, String>> getCpuCoreMap()  throws IOException;
	
	public abstract Map<String, Map<String, String>> getCpuClock()  throws IOException;

	public abstract Map<String, Map<String, String>> getBootModeMap() throws IOException;

	public abstract Map<String, Map<String, String>> getSecure_nsclibPathMap() throws IOException;
	
	public abstract Map<String, LinkedHashMap<String, LinkedHashMap<String,Vector<String>>>> getMemoryRegions() throws IOException;
	
	public abstract Map<String, Map<String, Map<String, String>>> getMemoryUpdateInfo();
	
	public abstract Map<String, Map<String, String>> getForceLinkerUpdate();
	
	public abstract Map<String, Map<String, String>> getRemoveIsrVector();
	
	public abstract Map<String, Map<String, String>> getBootInfo();
	
	public abstract Map<String, Map<String, String>> getOTA();
	
	public abstract Map<String, Map<String, String>> getReInitLinker();
	
	
	
	/**
	 * These three take a family name as input; what it selects is left to the subclass.
	 */
	public abstract Map<String, HashMap<String,Vector<String>>> getmacFiles(String family) throws IOException;
	
	public abstract Map<String, HashMap<String,Vector<String>>> getStartupFiles(String family) throws IOException;
	
	public abstract Map<String, HashMap<String,Vector<String>>> getLinkerFiles(String family) throws IOException;
	public abstract Map<String,Map<String,String>> getMemoryAccessInterface();


	public abstract Map<String,Map<String,Vector<String>>> getLinkAdditionalLibs() throws IOException;

	public abstract Map<String, Map<String, String>> getTrustZoneLibName() throws IOException;

	public abstract Map<String, Map<String, String>> getDeviceBoard() throws IOException;

	public abstract Map<String,Map<String,String>> getHeapSize() throws IOException;
	
	public abstract Map<String,Map<String,String>> getStackSize() throws IOException;
	
	public abstract Map<String,Map<String,String>> getDebugProbe() throws IOException;
	
	public abstract Map<String,Map<String,String>> getFlasher() throws IOException;
	
	public abstract Map<String,Map<String,String>> getOptimization() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getADefines() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getCDefines() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getAIncludes() throws IOException;

	public abstract Map<String,Map<String,Vector<String>>> getCIncludes() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getLDefines() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getADefinesToRemove() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getCDefinesToRemove() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getAIncludesToRemove() throws IOException;

	public abstract Map<String,Map<String,Vector<String>>> getCIncludesToRemove() throws IOException;
	
	public abstract Map<String,Map<String,Vector<String>>> getLDefinesToRemove() throws IOException;
	
	public abstract Map<String,Map<String,String>> getThreadSafeStrategy() throws IOException;
	
	/**
	 * Of the thread-safe getters only this one takes an argument, an architecture string handed to
	 * the subclass.
	 */
	public abstract Map<String,HashMap<String,String>> getThreadSafeIDECFile(String arch) throws IOException;
	
	public abstract Map<String,HashMap<String,String>> getThreadSafeIDEHFile() throws IOException;
	
	public abstract Map<String,HashMap<String,String>> getThreadSafeUserIncHFile() throws IOException;
	
	public abstract Map<String,Map<String,String>> getPreBuildCommands() throws IOException;
	
	public abstract Map<String,Map<String,String>> getPostBuildCommands() throws IOException;
	
	public abstract Map<String,Map<String,String>> getLinkerFromProjectFile() throws IOException;
	
	public abstract Map<String,Map<String, Map<String,String>>> getLinkOptions() throws IOException;
	
	public abstract Map<String, Map<String, String>> getOutPutType() throws IOException;
	
	public abstract Map<String, Map<String, String>> getOutputName() throws IOException;
	
	public abstract Map<String, Map<String,  Map<String, String>>> getOutputDirectory() throws IOException;

	public abstract Map<String,Map<String,Vector<String>>> getOutputConvertor() throws IOException;
	
	public abstract Vector<String> getWorkSpaceFiles() throws IOException;
	/**
	 * These three each take a file name and return a single string; nothing here constrains the
	 * name.
	 */
	public abstract String getHeapAndStack(String filename) throws IOException;
	public abstract String getFlashloader(String filename) throws IOException;
	public abstract String getDDFfile(String filename) throws IOException;
	
	public abstract Map<String, Vector<Vector<String>>> getFiles() throws IOException;

	
	/**
	 * Package-private, so only subclasses in package parsers can call it. A path that is missing
	 * or names a folder is skipped silently: inputFile stays empty and nothing is parsed. Parse
	 * errors are printed, not thrown, so a subclass must cope with a null xmlDocument.
	 */
	Parser(String inFile){
		FileInputStream file = null;
		//Loading an existing document
		try {
			if(new File(inFile).isFile()){
				inputFile = inFile;
				// The finally block closes this stream.
				file = new FileInputStream(new File(inputFile));
				builderFactory = DocumentBuilderFactory.newInstance();
				// External general and parameter entities and external DTD loading are turned off
				// before the builder is made, so parsing does not read external entities or DTDs.
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builder = builderFactory.newDocumentBuilder();
				xmlDocument = builder.parse(file);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			if (file != null) try { file.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Same loading steps as the one-argument constructor apart from storing res, which happens
	 * only after the file stream has opened; the stream is closed in finally here too.
	 */
	Parser(String inFile, Result res){
		
		FileInputStream file = null;
		//Loading an existing document
		try {
			if(new File(inFile).isFile()){
				inputFile = inFile;
				file = new FileInputStream(new File(inputFile));
				this.result = res;
				builderFactory = DocumentBuilderFactory.newInstance();
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builder = builderFactory.newDocumentBuilder();
				xmlDocument = builder.parse(file);
			}
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			if (file != null) try { file.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Only stores the flag; nothing in this class reads it.
	 */
	public void setUpdate(boolean update) {
			this.update = update;
	}
	
	/**
	 * Changes inputFile without reparsing, so xmlDocument still holds whatever the constructor
	 * loaded.
	 */
	public void setInputFile(String source) {
		inputFile = source;
	}
	
	/**
	 * One-way: no method here sets fromsettings back to false.
	 */
	public void setFromSettings(){
		this.fromsettings = true;
	}
	
	/**
	 * Static reader of the shared value; returns null until some instance has called
	 * setDeviceDataBase.
	 */
	public static String getDeviceDataBase(){
		return devicedb;
	}
	
	/**
	 * An instance method that writes the static field, so the last call from any instance wins.
	 */
	public void setDeviceDataBase(String devicedb){
		Parser.devicedb = devicedb;
	}
}
