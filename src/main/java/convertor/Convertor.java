package convertor;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the debug trace the linkers write while they patch files.
 */
public class Convertor {

	/**
	 * The trace file; each call appends to it.
	 */
	public static String debugInfoFile = System.getProperty("user.home") + "/ConvertorDebugInfo.txt";

	/**
	 * Appends a trace line (the text as given, with its own line end) to the debug info file.
	 */
	public static void generateDebugInfoFile(String text) {
		// true appends, and the file is created when it is missing. No line end is added, so the
		// text must carry its own.
		try (FileWriter writer = new FileWriter(debugInfoFile, true)) {
			writer.write(text);
		} catch (IOException e) {
			// A failed write is only printed; the caller carries on without that trace line.
			e.printStackTrace();
		}
	}
}
