package dalnovel;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Base of the GCC, IAR and Keil linkers: holds a project's memory regions and sizes, and turns
 * them into the linkerData each linker writes its file from.
 */
public abstract class Linker {

	/** Size in bytes given to the interrupt vector when its end is worked out. */
	private static final long INT_VEC_SIZE = 0x200;

	public String linkerFile;
	public String toolchain;
	public String configName;
	/** Patch the existing file rather than write it from scratch. */
	public boolean update;
	public String memoryAccessInterface = "";
	/** By region name: [access rx/xrw/rw, start "0x…", size in KiB (bytes when mmtActivated), flag]. */
	public LinkedHashMap<String, Vector<String>> memoryRegions = new LinkedHashMap<>();
	/** By linker symbol: the new value an update writes. */
	public Map<String, String> memoryUpdateInfo = new LinkedHashMap<>();
	public String heapSize;
	public String stackSize;
	/** The GCC templates, for SW4STM32 and for TrueSTUDIO. */
	public URL linkerSW_ = Linker.class.getResource("linkerSW.ld");
	public URL linkerTS_ = Linker.class.getResource("linkerTS.ld");
	public boolean removeIsrVector;
	/** Region sizes are already in bytes. */
	public boolean mmtActivated;
	public boolean bootInfo;
	public boolean ota;

	protected LinkerData linkerData;

	public Linker(String file, String toolchain, boolean generateFromScratch) {
		this.linkerFile = file;
		this.toolchain = toolchain;
		// update is the inverse of generateFromScratch.
		this.update = !generateFromScratch;
	}

	public LinkedHashMap<String, Vector<String>> getMemoryRegions() {
		return memoryRegions;
	}

	/**
	 * Fills linkerData from the fields. The interrupt vector starts at the first read-only region
	 * (the first region when there is none). Each read-only region is a load region; the first one
	 * also holds every writable region as an execution region.
	 */
	public void generateLinkerFile() {
		linkerData = new LinkerData();
		linkerData.stack_size = stackSize;
		linkerData.heap_size = heapSize;

		Vector<String> roms = new Vector<>(), rams = new Vector<>();
		for (String memName : memoryRegions.keySet()) {
			// A region whose vector is empty is skipped entirely: it is not copied, and it counts
			// as neither ROM nor RAM.
			if (!memoryRegions.get(memName).isEmpty()) {
				// Each vector is copied so later edits of memoryRegions do not reach linkerData.
				// An access string containing "w" (xrw, rw) makes the region RAM; any other value,
				// such as rx, makes it ROM.
				linkerData.memoryRegions.put(memName, new Vector<>(memoryRegions.get(memName)));
				(memoryRegions.get(memName).elementAt(0).contains("w") ? rams : roms).add(memName);
			}
		}
		// Without any usable region there is no start address for the vector, so linkerData keeps
		// only the stack and heap sizes.
		if (linkerData.memoryRegions.isEmpty())
			return;

		// When every region is writable, the vector goes in the first region, in map order.
		String vecRegion = roms.isEmpty() ? linkerData.memoryRegions.keySet().iterator().next() : roms.firstElement();
		linkerData.int_vec_start = linkerData.memoryRegions.get(vecRegion).elementAt(1);
		// Example: start 0x08000000 gives end 0x080001FF, the last of 0x200 bytes. The start must
		// be in a form Long.decode accepts, or this throws NumberFormatException.
		linkerData.int_vec_end = "0x" + Long.toHexString(Long.decode(linkerData.int_vec_start) + INT_VEC_SIZE - 1).toUpperCase();

		for (String rom : roms) {
			Vector<String> executionRegions = new Vector<>();
			executionRegions.add(rom);
			// Only the first ROM load region also holds every RAM region as an execution region.
			if (rom.equals(roms.firstElement()))
				executionRegions.addAll(rams);
			linkerData.loadRegion_executionRegions.put(rom, executionRegions);
		}

		// MDK-ARM gets placements for every ROM and RAM region. Other toolchains get them only for
		// the first ROM (readonly) and the first RAM (readwrite, stack and heap blocks).
		if (toolchain.equals("MDK-ARM")) {
			for (String rom : roms)
				linkerData.section_placements.put(rom, rom.equals(roms.firstElement())
						? placements("*.o (RESET, +First)", "*(InRoot$$Sections)", ".ANY (+RO)", ".ANY (+XO)")
						: placements(".ANY (+RO)"));
			for (String ram : rams)
				linkerData.section_placements.put(ram, placements(".ANY (+RW +ZI)"));
		} else {
			if (!roms.isEmpty())
				linkerData.section_placements.put(roms.firstElement(), placements("readonly"));
			if (!rams.isEmpty())
				linkerData.section_placements.put(rams.firstElement(), placements("readwrite", "block CSTACK", "block HEAP"));
		}
	}

	private static Vector<String> placements(String... sections) {
		return new Vector<>(Arrays.asList(sections));
	}

	public abstract void updateHeapAndStack(Map<String, String> linkerByConfig) throws IOException;

	public abstract void updateMemoryRegions(Map<String, String> linkerByConfig) throws IOException;
}
