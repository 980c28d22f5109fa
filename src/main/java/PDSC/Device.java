/*
 * Holds the parsed description of one device: string attributes plus name-keyed maps and vectors,
 * and text parsers that fill them from raw node content. setMemories turns space-separated region
 * tokens into start and size pairs in memories. setFlashAlgo reads flashv5 elements under a DOM
 * node into algorithms. setVariants(String) appends comma-separated names to the variants vector.
 * Getters hand out the live collections, so a caller that changes a returned map changes this
 * device.
 */
package PDSC;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Device implements Cloneable {
	String define;
	String name;
	String deviceUpdate;
	String deviceName_old;
	String svd;

	/**
	 * Each map value is a vector of strings keyed by element name; memories holds start then size
	 * for each region, both as hex strings.
	 */
	Map<String, Vector<String>> memories = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> algorithms = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> features = new HashMap<String, Vector<String>>();
	/**
	 * Returned by getVariants; setVariants(String) never touches this map and appends to the
	 * variants vector instead.
	 */
	Map<String, Vector<String>> variant = new HashMap<String, Vector<String>>();
	Vector<String> header = new Vector<String>();
	Map<String, Vector<String>> document = new HashMap<String, Vector<String>>();
	Vector<String> svdDevice = new Vector<String>();
	/**
	 * Filled only by setVariants(String), which appends and never clears, so repeated calls
	 * accumulate entries.
	 */
	Vector<String> variants = new Vector<String>();

	
	
	
	public String getDeviceName_old() {
		return deviceName_old;
	}

	public void setDeviceName_old(String deviceName_old) {
		this.deviceName_old = deviceName_old;
	}

	public String getDeviceUpdate() {
		return deviceUpdate;
	}

	public void setDeviceUpdate(String deviceUpdate) {
		this.deviceUpdate = deviceUpdate;
	}

	public Map<String, Vector<String>> getDocument() {
		return document;
	}

	public void setDocument(Map<String, Vector<String>> document) {
		this.document = document;
	}

	/**
	 * Object.clone copies field references only, so the clone shares every map, vector and the
	 * elementDeviceDeleted object with this device, and a change made through one is seen by the
	 * other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void setFeatures(Map<String, Vector<String>> features) {
		this.features = features;
	}

	public void setHeader(Vector<String> header) {
		this.header = header;
	}

	public void setVaraints(Map<String, Vector<String>> variant) {
		this.variant = variant;
	}

	public Vector<String> getHeader() {
		return header;
	}

	/**
	 * Sets the same field as setDefine, without the boolean result.
	 */
	public void setDefine1(String define) {
		this.define = define;
	}

	public void setMemories(Map<String, Vector<String>> memories) {
		this.memories = memories;
	}

	public void setAlgorithms(Map<String, Vector<String>> algorithms) {
		this.algorithms = algorithms;
	}

	/**
	 * Always returns true.
	 */
	public boolean setName(String name) {
		this.name = name;
		return true;
	}

	// elements deleted from the device
	public class ElementDeviceDeleted {

		/**
		 * Inner non-static class, so each instance belongs to a Device; the flag starts false and
		 * every vector starts empty, all public and also reachable through the accessors.
		 */
		public boolean existElementDeleted = false;
		public Vector<String> FeaturesDeleted = new Vector<String>();
		public Vector<String> DocumentsDeleted = new Vector<String>();
		public Vector<String> algorithmsDeleted = new Vector<String>();
		public Vector<String> memoriesDeleted = new Vector<String>();
		public Vector<String> variantsDeleted = new Vector<String>();

		public boolean isExistElementDeleted() {
			return existElementDeleted;
		}

		public void setExistElementDeleted(boolean existElementDeleted) {
			this.existElementDeleted = existElementDeleted;
		}

		public Vector<String> getFeaturesDeleted() {
			return FeaturesDeleted;
		}

		public void setFeaturesDeleted(Vector<String> featuresDeleted) {
			FeaturesDeleted = featuresDeleted;
		}

		public Vector<String> getDocumentsDeleted() {
			return DocumentsDeleted;
		}

		public void setDocumentsDeleted(Vector<String> documentsDeleted) {
			DocumentsDeleted = documentsDeleted;
		}

		public Vector<String> getAlgorithmsDeleted() {
			return algorithmsDeleted;
		}

		public void setAlgorithmsDeleted(Vector<String> algorithmsDeleted) {
			this.algorithmsDeleted = algorithmsDeleted;
		}

		public Vector<String> getMemoriesDeleted() {
			return memoriesDeleted;
		}

		public void setMemoriesDeleted(Vector<String> memoriesDeleted) {
			this.memoriesDeleted = memoriesDeleted;
		}

		public Vector<String> getVariantsDeleted() {
			return variantsDeleted;
		}

		public void setVariantsDeleted(Vector<String> variantsDeleted) {
			this.variantsDeleted = variantsDeleted;
		}

	}// end Class ElementDeviceDeleted

	public ElementDeviceDeleted getElementDeviceDeleted() {
		return elementDeviceDeleted;
	}

	public void setElementDeviceDeleted(ElementDeviceDeleted elementDeviceDeleted) {
		this.elementDeviceDeleted = elementDeviceDeleted;
	}

	public String getSvd() {
		return svd;
	}

	public void setSvd(String svd) {
		this.svd = svd;
	}

	public Vector<String> getSvdDevice() {
		return svdDevice;
	}

	public void setSvdDevice(Vector<String> svdDevice) {
		this.svdDevice = svdDevice;
	}

	/**
	 * Created with each Device; the setter can replace it, and clone shares it.
	 */
	public ElementDeviceDeleted elementDeviceDeleted = new ElementDeviceDeleted();

	/**
	 * Splits on commas only, without trimming, so "A, B" adds "A" and " B"; always returns true.
	 */
	boolean setVariants(String nodecontent) {
		String[] var = nodecontent.split(",");
		variants.addAll(Arrays.asList(var));

		return true;
	}

	// parses tokens like NAME(start-end) and stores start and size per IRAM/IROM region
	public boolean setMemories(String mems) {
		// These hold the last parsed token's values across loop iterations.
		String name = null, start = null, end = null;
		long Lstart = 0, Lend = 0, Lsize = 0;
		String sizeHex=null;

		// Tokens are split on single spaces, and a token is used only if it contains IRAM or IROM
		// in upper case.
		String[] tab = mems.split(" ");
		for (int i = 0; i < tab.length; i++) {
			if (tab[i].contains("IRAM") || tab[i].contains("IROM")) {
				Vector<String> size = new Vector<String>();

				String currelt = tab[i];
				String[] names = currelt.split("\\(");
				// Only names equal to IRAM or IROM, ignoring case, get the suffix "1"; a name such
				// as IRAM2 is kept as written.
				if (names.length > 1) {
					if ((names[0].toUpperCase()).equals("IRAM"))
						name = names[0] + "1";
					else if ((names[0].toUpperCase()).equals("IROM"))
						name = names[0] + "1";
					else
						name = names[0];

					String[] attr = names[1].split("-");
					if (attr.length > 1) {
						start = attr[0];
						end = attr[1].replaceAll("\\)", "");

					}
					// Long.decode accepts 0x, # and leading-zero octal forms, and a malformed
					// bound throws NumberFormatException out of this method. Example:
					// IRAM(0x20000000-0x2001FFFF) gives name IRAM1, start 0x20000000, Lsize
					// 0x1FFFF and sizeHex 0x20000, the +1 counting the end address as inclusive.
					Lstart = Long.decode(start);
					Lend = Long.decode(end);
					Lsize = Lend - Lstart;
					sizeHex = "0x" + Long.toHexString(Lsize + 1);
					size.add(start);
					 size.add(sizeHex);

				}

				// A later token with the same name replaces the earlier entry.
				memories.put(name, size);

			}
		}

		return true;
	}

	public boolean setDefine(String nodecontent) {
		define = nodecontent;
		return true;
	}

	/**
	 * Reads every flashv5 element anywhere under node, because getElementsByTagName searches all
	 * descendants, and splits its text on spaces. -FFn tokens set the name from the last marker
	 * occurrence onward. -FSn tokens give a start and -FLn tokens a length, each stored as 0x plus
	 * the token with its four-character prefix removed; for example -FL020000 yields 0x20000. node
	 * must be an Element, or the cast throws ClassCastException.
	 */
	public boolean setFlashAlgo(Node node) {
		Vector<String> start_size0;
		Vector<String> start_size1;
		Vector<String> start_size2;
		String flashAlgo;
		// Declared outside the loops, so a name set in one flashv5 element carries over to the
		// next until another -FFn token replaces it.
		String name = null;

		NodeList listalgorithmsNodes = ((Element) node).getElementsByTagName("flashv5");
		for (int k = 0; k < listalgorithmsNodes.getLength(); k++) {
			// Fresh vectors for each element, so start and length values never mix across
			// elements.
			start_size0 = new Vector<String>();
			start_size1 = new Vector<String>();
			start_size2 = new Vector<String>();

			Node algorithmNode = listalgorithmsNodes.item(k);

			if (algorithmNode.getNodeType() == Node.ELEMENT_NODE) {
				flashAlgo = algorithmNode.getTextContent();
				String[] tab = flashAlgo.split(" ");
				for (int i = 0; i < tab.length; i++) {
					// -FFn carries the algorithm name, -FSn the start and -FLn the size
					if (tab[i].contains("-FF0")) {
						name = tab[i].substring(tab[i].lastIndexOf("STM32"), tab[i].length());
					} else if (tab[i].contains("-FS0") && start_size0.isEmpty()) {
						start_size0.add("0x" + tab[i].substring(4, tab[i].length()));
					} else if (tab[i].contains("-FL0")) {
						start_size0.add("0x" + tab[i].substring(4, tab[i].length()));
					} else if (tab[i].contains("-FF1")) {
						name = tab[i].substring(tab[i].lastIndexOf("STM32"), tab[i].length());
					} else if (tab[i].contains("-FS1") && start_size1.isEmpty()) {
						start_size1.add("0x" + tab[i].substring(4, tab[i].length()));
					} else if (tab[i].contains("-FL1")) {
						start_size1.add("0x" + tab[i].substring(4, tab[i].length()));
					} else if (tab[i].contains("-FF2")) {
						name = tab[i].substring(tab[i].lastIndexOf("STM32"), tab[i].length());
					} else if (tab[i].contains("-FS2") && start_size2.isEmpty()) {
						start_size2.add("0x" + tab[i].substring(4, tab[i].length()));
					} else if (tab[i].contains("-FL2")) {
						start_size2.add("0x" + tab[i].substring(4, tab[i].length()));
					}
					
					// These puts run after every token with whatever name is current, so one key
					// can be rewritten several times; when more than one vector is non-empty, slot
					// 2 overwrites slot 1 and slot 1 overwrites slot 0 under that key.
					if (!start_size0.isEmpty()) {
						algorithms.put("CMSIS/Flash/" + name, start_size0);
					}
					
					if (!start_size1.isEmpty()) {
						algorithms.put("CMSIS/Flash/" + name, start_size1);
					}
					
					if (!start_size2.isEmpty()) {
						algorithms.put("CMSIS/Flash/" + name, start_size2);
					}

				}
			}
		}

		// Always returns true; errors surface only as exceptions.
		return true;
	}

	public String getName() {
		return name;
	}

	public String getDefine() {
		return define;
	}

	public Map<String, Vector<String>> getMemories() {
		return memories;
	}

	public Map<String, Vector<String>> getAlgorithms() {
		return algorithms;
	}

	public Map<String, Vector<String>> getVariants() {
		return variant;
	}

	public Map<String, Vector<String>> getFeatures() {
		return features;
	}
}
