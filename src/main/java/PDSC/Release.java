/*
 * Holds release data for a package as a name-keyed map of string vectors, an update string, and an
 * ElementReleseDeleted record with a flag and a vector of removed release names; only plain
 * accessors are provided, and getRelease returns the live map.
 */
package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Release {
	String releaseUpdate;

	public class ElementReleseDeleted {
		public boolean existElementReleaseDeleted = false;
		public Vector<String> releaseDeleted = new Vector<String>();

		public boolean isExistElementReleaseDeleted() {
			return existElementReleaseDeleted;
		}

		public void setExistElementReleaseDeleted(boolean existElementReleaseDeleted) {
			this.existElementReleaseDeleted = existElementReleaseDeleted;
		}

		public Vector<String> getReleaseDeleted() {
			return releaseDeleted;
		}

		public void setReleaseDeleted(Vector<String> releaseDeleted) {
			this.releaseDeleted = releaseDeleted;
		}
	}// end class ElementReleseDeleted

	/**
	 * Created with each Release; its flag starts false and its vector starts empty.
	 */
	public ElementReleseDeleted elementReleseDeleted = new ElementReleseDeleted();

	public String getReleaseUpdate() {
		return releaseUpdate;
	}

	public void setReleaseUpdate(String releaseUpdate) {
		this.releaseUpdate = releaseUpdate;
	}

	Map<String, Vector<String>> release = new HashMap<String, Vector<String>>();

	public Map<String, Vector<String>> getRelease() {
		return release;
	}

	public void setRelease(Map<String, Vector<String>> release) {
		this.release = release;
	}

}
