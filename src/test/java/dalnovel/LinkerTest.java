/*
 * Tests the GCC, IAR and Keil linker generators by filling their region maps, writing or patching
 * linker files in a per-test temporary folder, and comparing the text read back. Generated files
 * are checked by fragments. Patched files are mostly checked in full, so the CRLF line endings the
 * update methods write are part of the expected text. Each update method takes a map from
 * configuration name to file path, and every test passes only a Debug entry.
 * Convertor.debugInfoFile and Families.mcu are static, so they are set before the code that reads
 * them runs.
 */
package dalnovel;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;
import org.junit.jupiter.api.io.TempDir;

import convertor.Convertor;
import stm32Families.Families;

class LinkerTest {

	/**
	 * JUnit gives each test a new empty folder, so files from one test cannot affect another.
	 */
	@TempDir
	Path dir;

	/**
	 * Points the static debug trace at the temporary folder before every test;
	 * gccMemoryRegionsPatch reads that file back to check a trace entry.
	 */
	@BeforeEach
	void trace() {
		Convertor.debugInfoFile = dir.resolve("debug.txt").toString();
	}

	/**
	 * Adds regions given as flat groups of four strings (name, access, start, size) and stores
	 * access, start, size and "false" under the name. An argument count that is not a multiple of
	 * four throws ArrayIndexOutOfBoundsException. The generic return keeps the concrete linker
	 * type, so the call can wrap a constructor.
	 */
	private static <L extends Linker> L regions(L linker, String... nameAccessStartSize) {
		for (int i = 0; i < nameAccessStartSize.length; i += 4)
			linker.memoryRegions.put(nameAccessStartSize[i], new Vector<>(Arrays.asList(nameAccessStartSize[i + 1],
					nameAccessStartSize[i + 2], nameAccessStartSize[i + 3], "false")));
		return linker;
	}

	private String read(String name) throws Exception {
		return Files.readString(dir.resolve(name));
	}

	/**
	 * Returns the written path as a string, which is the form the linker constructors and update
	 * maps take.
	 */
	private String write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	void gccScriptFromScratchForBothToolchains() throws Exception {
		Families.mcu = "STM32F407VGTx";
		GCCLinker sw = regions(new GCCLinker(dir.resolve("sw.ld").toString(), "SW4STM32", true),
				"FLASH", "rx", "0x08000000", "1024", "RAM", "xrw", "0x20000000", "128", "CCMRAM", "xrw", "0x10000000", "64");
		// No stack size is set, so the script is expected to say _Min_Stack_Size = 0.
		sw.heapSize = "0x300";
		sw.generateGCCLinkerFile();
		String ld = read("sw.ld");
		assertTrue(ld.contains("Device: STM32F407VGTx\r\n"), ld);
		// The RAM total adds CCMRAM to RAM: 128K + 64K = 192K.
		assertTrue(ld.contains("1024K bytes of FLASH and 192K bytes of RAM"), ld);
		// The stack top is the RAM origin plus the RAM size: 0x20000000 + 128 * 1024 (0x20000) =
		// 0x20020000.
		assertTrue(ld.contains("_estack = 0x20020000;"), ld);
		assertTrue(ld.contains("_Min_Heap_Size = 0x300;") && ld.contains("_Min_Stack_Size = 0;"), ld);
		assertTrue(ld.contains("RAM (xrw)      : ORIGIN = 0x20000000, LENGTH = 128K\r\n"), ld);
		// Initialised data runs in RAM with its load image in FLASH, and the CCMRAM region gets
		// sections of its own.
		assertTrue(ld.contains(">RAM AT> FLASH") && ld.contains(">CCMRAM"), ld);
		// A leftover % would mean a template placeholder was left unfilled.
		assertFalse(ld.contains("%"), ld);

		// The regions are given RAM first here, yet the header still names FLASH before RAM.
		GCCLinker ts = regions(new GCCLinker(dir.resolve("ts.ld").toString(), "TrueSTUDIO", true),
				"RAM", "xrw", "0x20000000", "20", "FLASH", "rx", "0x08000000", "64");
		ts.generateGCCLinkerFile();
		ld = read("ts.ld");
		assertTrue(ld.contains("TrueSTUDIO") && ld.contains("64Kbytes FLASH, 20Kbytes RAM"), ld);
		// 20K of RAM is 20 * 1024 = 0x5000 bytes, so the stack top is 0x20005000.
		assertTrue(ld.contains("_estack = 0x20005000;"), ld);
		assertFalse(ld.contains("ccmram") || ld.contains("%"), ld);
	}

	@Test
	void gccUpdateOfAnExistingScriptPatchesOnlyHeapAndStack() throws Exception {
		String ld = write("a.ld", "/* mine */\r\n_Min_Heap_Size = 0x200; /* heap */\r\n_Min_Stack_Size = 0x400;\r\nend\r\n");
		// With the last argument false and no memory access interface, the existing text is
		// patched rather than replaced.
		GCCLinker gcc = regions(new GCCLinker(ld, "SW4STM32", false), "RAM", "xrw", "0x20000000", "128");
		gcc.stackSize = "0x800";
		gcc.generateGCCLinkerFile();
		// heapSize null: its line is kept as it was, on a line of its own
		assertEquals("/* mine */\r\n_Min_Heap_Size = 0x200; /* heap */\r\n"
				+ "_Min_Stack_Size = 0x800; /* required amount of stack */\r\nend\r\n", read("a.ld"));

		// Once a memory access interface is set, the same call writes a full script over the
		// user's file.
		gcc.memoryAccessInterface = "ST-LINK";
		gcc.generateGCCLinkerFile();
		assertTrue(read("a.ld").contains("MEMORY"), "a memory access interface regenerates the script");
	}

	@Test
	void gccMemoryRegionsPatch() throws Exception {
		// The lines end in LF and carry trailing spaces; the patch keeps the spaces but writes
		// CRLF.
		String ld = write("m.ld", "MEMORY\n{\nRAM (xrw)      : ORIGIN = 0x20000000, LENGTH = 128K    \n"
				+ "FLASH (rx)      : ORIGIN = 0x08000000, LENGTH = 1024K    \n}\n");
		GCCLinker gcc = new GCCLinker(ld, "SW4STM32", false);
		// Each key is a region name, an underscore, and ORIGIN or LENGTH; regions and fields
		// without a key keep their values.
		gcc.memoryUpdateInfo.put("RAM_ORIGIN", "0x20001000");
		// A LENGTH given in hex is written in K: 0x40000 = 262144 bytes = 256K.
		gcc.memoryUpdateInfo.put("FLASH_LENGTH", "0x40000");
		gcc.updateMemoryRegions(Map.of("Debug", ld));
		assertEquals("MEMORY\r\n{\r\nRAM (xrw)      : ORIGIN = 0x20001000, LENGTH = 128K    \r\n"
				+ "FLASH (rx)      : ORIGIN = 0x08000000, LENGTH = 256K    \r\n}\r\n", read("m.ld"));
		// The update logs its exit to the debug trace file set in trace().
		assertTrue(Files.readString(Path.of(Convertor.debugInfoFile)).contains("GCCGenerator::updateMemoryRegions: Out"));

		GCCLinker made = regions(new GCCLinker(dir.resolve("g.ld").toString(), "SW4STM32", true), "RAM", "xrw", "0x20000000", "128");
		made.generateGCCLinkerFile();
		// This patches a script the generator wrote itself: 0x10000 = 65536 bytes = 64K.
		made.memoryUpdateInfo.put("RAM_LENGTH", "0x10000");
		made.updateMemoryRegions(Map.of("Debug", made.linkerFile));
		assertTrue(read("g.ld").contains("RAM (xrw)      : ORIGIN = 0x20000000, LENGTH = 64K\r\n"), read("g.ld"));
	}

	@Test
	void aFailedCopyKeepsTheOriginal() throws Throwable {
		// The test needs a writable /dev/full, where any write fails for lack of space; elsewhere
		// it is skipped.
		assumeTrue(Files.isWritable(Path.of("/dev/full")));
		String text = "RAM (xrw) : ORIGIN = 0x20000000, LENGTH = 128K\ndefine symbol X = 1;\nStack_Size EQU 0x400\n";
		GCCLinker gcc = new GCCLinker("", "SW4STM32", false);
		gcc.memoryUpdateInfo.put("RAM_ORIGIN", "0x20001000");
		IARLinker iar = new IARLinker("", false);
		iar.heapSize = iar.stackSize = "0x1";
		iar.memoryUpdateInfo.put("X", "2");
		KeilLinker keil = new KeilLinker("", false);
		keil.heapSize = keil.stackSize = "0x1";
		keil.memoryUpdateInfo.put("RAM", "0x1");
		List<ThrowingConsumer<Map<String, String>>> updates = List.of(gcc::updateMemoryRegions, iar::updateHeapAndStack,
				iar::updateMemoryRegions, keil::updateHeapAndStack, keil::updateMemoryRegions);
		// Each update gets its own copy of the text and a file named path + "_temp" that links to
		// /dev/full, the temporary name the updates write to.
		for (int i = 0; i < updates.size(); i++) {
			String file = write(i + ".txt", text);
			Files.createSymbolicLink(Path.of(file + "_temp"), Path.of("/dev/full")); // every write fails
			updates.get(i).accept(Map.of("Debug", file));
			// After the failed write, the link must not have been moved over the original, and the
			// original's text must be unchanged.
			assertFalse(Files.isSymbolicLink(Path.of(file)), "update " + i);
			assertEquals(text, read(i + ".txt"), "update " + i);
			Files.delete(Path.of(file + "_temp"));
		}
	}

	@Test
	void iarIcfWithAndWithoutOtaAndBootInfo() throws Exception {
		String icf = dir.resolve("a.icf").toString();
		// The sizes are in K here: ROM 512K and RAM 128K.
		IARLinker iar = regions(new IARLinker(icf, true), "ROM", "rx", "0x08000000", "512", "RAM", "xrw", "0x20000000", "128");
		iar.stackSize = "0x400";
		iar.heapSize = "0x200";
		iar.generateIcfFile();
		String out = read("a.icf");
		assertTrue(out.contains("define symbol __intvect_start__ = 0x08000000;"), out);
		assertTrue(out.contains("__stack_size__ = 0x400;") && out.contains("__heap_size__  = 0x200;"), out);
		// A region end is start + size - 1, printed without leading zeros: 0x08000000 + 0x80000 -
		// 1 = 0x807FFFF, and 0x20000000 + 0x20000 - 1 = 0x2001FFFF.
		assertTrue(out.contains("__region_ROM_end__   = 0x807FFFF;") && out.contains("__region_RAM_end__   = 0x2001FFFF;"), out);
		assertTrue(out.contains("place in ROM_region  { readonly };"), out);
		assertTrue(out.contains("place in RAM_region  { readwrite, block CSTACK, block HEAP };"), out);
		assertFalse(out.contains("OTA") || out.contains("bootinfo"), out);

		// Regenerating over the same file with both flags adds an OTA tag region 0x140 past the
		// ROM start, a TAG_OTA_END section placed last in ROM, and a .bootinfo section at
		// 0x80000FE.
		iar.ota = true;
		iar.bootInfo = true;
		iar.generateIcfFile();
		out = read("a.icf");
		assertTrue(out.contains("define region OTA_TAG_region = mem:[from (__region_ROM_start__ + 0x140)"), out);
		assertTrue(out.contains("place in ROM_region  { readonly, last section TAG_OTA_END };"), out);
		assertTrue(out.contains("place at address mem:0x80000FE { readonly section .bootinfo };"), out);
	}

	@Test
	void iarSizesInBytesWhenMmtActivated() throws Exception {
		IARLinker iar = regions(new IARLinker(dir.resolve("b.icf").toString(), true), "RAM", "rw", "0x20000000", "65536");
		// With mmtActivated the sizes are read in bytes, so 65536 gives the end 0x20000000 +
		// 0x10000 - 1 = 0x2000FFFF.
		iar.mmtActivated = true;
		iar.removeIsrVector = true;
		iar.generateIcfFile();
		String out = read("b.icf");
		assertTrue(out.contains("__region_RAM_end__   = 0x2000FFFF;"), out);
		assertFalse(out.contains("__intvect_start__"), out);
	}

	@Test
	void iarPatchesHeapStackAndMemorySymbols() throws Exception {
		String icf = write("c.icf", "define symbol __ICFEDIT_size_cstack__ = 0x400;\ndefine symbol __ICFEDIT_size_heap__ = 0x200;\n"
				+ "define symbol __region_RAM_end__ = 0x2001FFFF;\n");
		IARLinker iar = new IARLinker(icf, false);
		// Both sizes are still null here, so the file must stay as written.
		iar.updateHeapAndStack(Map.of("Debug", icf));
		assertTrue(read("c.icf").contains("0x400;"), "not patched unless both sizes are set");
		iar.stackSize = "0x1000";
		iar.heapSize = "0x800";
		// The heap line is rewritten with extra spaces so its = lines up with the stack line's, as
		// the expected text shows.
		iar.updateHeapAndStack(Map.of("Debug", icf));
		// Each key of memoryUpdateInfo is a symbol name, and its value replaces that symbol's
		// value.
		iar.memoryUpdateInfo.put("__region_RAM_end__", "0x2000FFFF");
		iar.updateMemoryRegions(Map.of("Debug", icf));
		assertEquals("define symbol __ICFEDIT_size_cstack__ = 0x1000;\r\ndefine symbol __ICFEDIT_size_heap__   = 0x800;\r\n"
				+ "define symbol __region_RAM_end__ = 0x2000FFFF;\r\n", read("c.icf"));
	}

	@Test
	void keilScatterWithLoadRegionPerRom() throws Exception {
		// Two ROMs give two load regions, and RAM is placed only in the first.
		KeilLinker keil = regions(new KeilLinker(dir.resolve("a.sct").toString(), true), "IROM1", "rx", "0x08000000", "512",
				"IRAM1", "xrw", "0x20000000", "128", "IROM2", "rx", "0x08080000", "512");
		// The scatter output keeps LF line endings, and sizes in K become eight-digit hex: 512K =
		// 0x00080000 and 128K = 0x00020000.
		keil.generateScatterFile();
		assertEquals("; *********************************************************************************\n"
				+ "; *** Scatter-Loading Description File generated by STM32CubeMX/DalnoVel ***\n"
				+ "; *********************************************************************************;\n\n"
				+ "LR_IROM1 0x08000000 0x00080000  {  ; load_region size_region\n"
				+ "  ER_IROM1 0x08000000 0x00080000  {  ; load address = excetion address\n"
				+ "   *.o (RESET, +First)\n   *(InRoot$$Sections)\n   .ANY (+RO)\n   .ANY (+XO)\n  }\n"
				+ "  RW_IRAM1 0x20000000 0x00020000  {  ; load address = excetion address\n   .ANY (+RW +ZI)\n  }\n}\n\n"
				+ "LR_IROM2 0x08080000 0x00080000  {  ; load_region size_region\n"
				+ "  ER_IROM2 0x08080000 0x00080000  {  ; load address = excetion address\n   .ANY (+RO)\n  }\n}\n\n",
				read("a.sct"));
	}

	@Test
	void keilScatterWithOtaAndSizesInBytes() throws Exception {
		KeilLinker keil = regions(new KeilLinker(dir.resolve("o.sct").toString(), true),
				"IROM1", "rx", "0x08000000", "524288", "IRAM1", "xrw", "0x20000000", "131072");
		// The sizes are in bytes here, and OTA splits the first ROM.
		keil.mmtActivated = true;
		keil.ota = true;
		keil.generateScatterFile();
		String out = read("o.sct");
		// The first ROM keeps its first 0x140 bytes as a low execution region.
		assertTrue(out.contains("  ER_IROM1_LOW 0x08000000 0x140  {"), out);
		assertTrue(out.contains("RW_IRAM1 0x20000000 0x00020000"), out);
		// A 4-byte load region follows at 0x8000140, and the rest of the ROM forms a third region:
		// 0x80000 - 0x144 = 0x7FEBC bytes from 0x8000144.
		assertTrue(out.contains("LR_IROM2 0x8000140 0x4{\n  ER_IROM2_LOW 0x8000140 0x4 "), out);
		assertTrue(out.contains("LR_IROM3 0x8000144 0x7febc{"), out);
		// The split leaves the stored IROM1 entry as it was given, still a byte count.
		assertEquals("524288", keil.getMemoryRegions().get("IROM1").get(2), "the linker's own regions are left alone");
	}

	@Test
	void keilPatchesStartupSizesAndScatterRegions() throws Exception {
		// The comment line also names Stack_Size but must be left as it is; only the EQU lines
		// change.
		String s = write("startup.s", "; <o> Stack_Size (in Bytes)\nStack_Size      EQU     0x400\nHeap_Size       EQU     0x200\n");
		KeilLinker keil = new KeilLinker(dir.resolve("x.sct").toString(), false);
		keil.stackSize = "0x800";
		keil.heapSize = "0x100";
		keil.updateHeapAndStack(Map.of("Debug", s));
		// The rewritten lines use fixed spacing, with two tabs after Stack_Size, and every line
		// ends in CRLF.
		assertEquals("; <o> Stack_Size (in Bytes)\r\nStack_Size\t\tEQU     0x800\r\nHeap_Size      EQU     0x100\r\n", read("startup.s"));

		String sct = write("r.sct", "LR_IROM1 0x08000000 0x00080000  {\n  ER_IROM1 0x08000000 0x00080000  {\n  }\n"
				+ "  RW_IRAM1 0x20000000 0x00020000  {\n  }\n}\n");
		// A value replaces as many fields after the region name as it holds: start and size for
		// LR_IROM1, only the start for RW_IRAM1. ER_IROM1 has no entry and is kept.
		keil.memoryUpdateInfo.put("LR_IROM1", "0x08004000 0x0007C000");
		keil.memoryUpdateInfo.put("RW_IRAM1", "0x20001000");
		keil.updateMemoryRegions(Map.of("Debug", sct));
		assertEquals("LR_IROM1 0x08004000 0x0007C000  {\r\n  ER_IROM1 0x08000000 0x00080000  {\r\n  }\r\n"
				+ "  RW_IRAM1 0x20001000 0x00020000  {\r\n  }\r\n}\r\n", read("r.sct"));
	}
}
