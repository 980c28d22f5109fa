package dalnovel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * What a linker file is written from: the interrupt vector, the stack and heap sizes, the memory
 * regions and, by region name, the section placements and the load regions with their execution
 * regions.
 */
public class LinkerData {

	/**
	 * The start value of the vector's region, exactly as it is written there; int_vec_end is 0x1FF
	 * above it.
	 */
	public String int_vec_start;
	/** Last byte of the interrupt vector, in hex ("0x080001FF"). */
	public String int_vec_end;
	/**
	 * Copied unchanged from the Linker's stackSize and heapSize, with no unit conversion.
	 */
	public String stack_size;
	public String heap_size;
	/** By region name: [access, start "0x…", size, flag]. */
	public LinkedHashMap<String, Vector<String>> memoryRegions = new LinkedHashMap<>();
	/** By region name: the sections placed in it. */
	public Map<String, Vector<String>> section_placements = new LinkedHashMap<>();
	/** By load region name: its execution region names. */
	public Map<String, Iterable<String>> loadRegion_executionRegions = new LinkedHashMap<>();

	public String getInt_vec_start() {
		return int_vec_start;
	}

	public String getStack_size() {
		return stack_size;
	}

	public String getHeap_size() {
		return heap_size;
	}

	public LinkedHashMap<String, Vector<String>> getMemoryRegions() {
		return memoryRegions;
	}
}
