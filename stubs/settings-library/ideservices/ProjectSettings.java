/*
 * Part of a small replacement for the settings library that parsers.STM32CubeIDEParser loads at run
 * time (the real library cannot be had): the settings ProjectServices reads, as Util.ISetting gives
 * them. Compiled outside the main classes, into the jar the build makes for Util.LibraryLoader.
 */
package ideservices;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import Util.ISetting;

public class ProjectSettings implements ISetting {

	final Map<String, Vector<String>> configs = new LinkedHashMap<>();
	final Map<String, Map<String, String>> device = new LinkedHashMap<>();
	final Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memoryRegions = new LinkedHashMap<>();
	final Map<String, Map<String, String>> optimization = new LinkedHashMap<>();
	final Map<String, Map<String, Vector<String>>> cDefines = new LinkedHashMap<>();
	final Map<String, Map<String, Vector<String>>> cIncludes = new LinkedHashMap<>();
	final Map<String, Map<String, String>> outputType = new LinkedHashMap<>();

	@Override
	public Map<String, Vector<String>> getConfigs() {
		return configs;
	}

	@Override
	public Map<String, Map<String, String>> getDevice() {
		return device;
	}

	@Override
	public Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions() {
		return memoryRegions;
	}

	@Override
	public Map<String, Map<String, String>> getOptimization() {
		return optimization;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getCDefines() {
		return cDefines;
	}

	@Override
	public Map<String, Map<String, Vector<String>>> getCIncludes() {
		return cIncludes;
	}

	@Override
	public Map<String, Map<String, String>> getOutputType() {
		return outputType;
	}
}
