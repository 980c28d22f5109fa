package Util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A project's settings as the settings library reads them. Maps are keyed by project name, then
 * (except getConfigs) by configuration name.
 */
public interface ISetting {

	/** Project name to its configuration names. */
	Map<String, Vector<String>> getConfigs();

	/** Device name of each configuration. */
	Map<String, Map<String, String>> getDevice();

	/** Memory regions of each configuration: region name to [access, start "0x…", size in KiB]. */
	Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> getMemoryRegions();

	/** C compiler optimization level of each configuration. */
	Map<String, Map<String, String>> getOptimization();

	/**
	 * Each configuration's C define list, keyed by project and then by configuration.
	 */
	Map<String, Map<String, Vector<String>>> getCDefines();

	/**
	 * Each configuration's C include list, keyed the same way.
	 */
	Map<String, Map<String, Vector<String>>> getCIncludes();

	/** Build output type of each configuration (exe, staticLib, ...). */
	Map<String, Map<String, String>> getOutputType();
}
