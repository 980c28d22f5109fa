/*
 * Plain holder for one example entry: text attributes, a flag, and string vectors and maps that
 * other code fills through the accessors. Getters return the live collections and setters replace
 * the reference, so a collection passed to a setter is shared with the caller rather than copied.
 * Every collection starts empty, and no field is validated.
 */
package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Example {
	String doc;
	String folder;
	String name;
	String description;
	String exempleUpdate;
	String path;
	String  nameDSCFile;

	
	
    /**
     * Defaults to false and changes only through setPdscfromquickstep.
     */
    boolean pdscfromquickstep=false;
	Vector<String> board = new Vector<String>();
	Vector<String> environment = new Vector<String>();
	/**
	 * These maps start empty and accept any key; this class reads none of their contents.
	 */
	Map<String, Vector<String>> component = new HashMap<String, Vector<String>>();
	Vector<String> category = new Vector<String>();
	Vector<String> keyword = new Vector<String>();
	Map<String, Vector<String>> toolchains = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> sourceFiles = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> files = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>>preprocessor=new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> headerFiles = new HashMap<String, Vector<String>>();

	
	
	public String getNameDSCFile() {
		return nameDSCFile;
	}

	public void setNameDSCFile(String nameDSCFile) {
		this.nameDSCFile = nameDSCFile;
	}

	public boolean isPdscfromquickstep() {
		return pdscfromquickstep;
	}

	public void setPdscfromquickstep(boolean pdscfromquickstep) {
		this.pdscfromquickstep = pdscfromquickstep;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getExempleUpdate() {
		return exempleUpdate;
	}

	public void setExempleUpdate(String exempleUpdate) {
		this.exempleUpdate = exempleUpdate;
	}

	/**
	 * Returns the live map, so additions by the caller show up in this example.
	 */
	public Map<String, Vector<String>> getFiles() {
		return files;
	}

	
	public Map<String, Vector<String>> getPreprocessor() {
		return preprocessor;
	}

	/**
	 * Replaces the reference, so passing null makes getPreprocessor return null.
	 */
	public void setPreprocessor(Map<String, Vector<String>> preprocessor) {
		this.preprocessor = preprocessor;
	}

	public void setFiles(Map<String, Vector<String>> files) {
		this.files = files;
	}
	
	public Map<String, Vector<String>> getSourceFiles() {
		return sourceFiles;
	}

	public void setSourceFiles(Map<String, Vector<String>> sourceFiles) {
		this.sourceFiles = sourceFiles;
	}

	public Map<String, Vector<String>> getHeaderFiles() {
		return headerFiles;
	}

	public void setHeaderFiles(Map<String, Vector<String>> headerFiles) {
		this.headerFiles = headerFiles;
	}

	public String getDoc() {
		return doc;
	}

	public Map<String, Vector<String>> getToolchains() {
		return toolchains;
	}

	public void setToolchains(Map<String, Vector<String>> toolchains) {
		this.toolchains = toolchains;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Vector<String> getKeyword() {
		return keyword;
	}

	public void setKeyword(Vector<String> keyword) {
		this.keyword = keyword;
	}

	public Vector<String> getBoard() {
		return board;
	}

	public void setBoard(Vector<String> board) {
		this.board = board;
	}

	public Vector<String> getEnvironment() {
		return environment;
	}

	public void setEnvironment(Vector<String> environment) {
		this.environment = environment;
	}

	/**
	 * Returns the live component map rather than a copy.
	 */
	public Map<String, Vector<String>> getComponent() {
		return component;
	}

	public Vector<String> getCategory() {
		return category;
	}

	public void setCategory(Vector<String> category) {
		this.category = category;
	}

	public void setComponent(Map<String, Vector<String>> component) {
		this.component = component;
	}

}
