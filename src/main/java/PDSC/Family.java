/*
 * Holds one device family: core and processor attribute strings, feature and document maps, an
 * existence flag, and an ElementFamilyDeleted record of names removed from the family. All state
 * is set and read through plain accessors or public fields, and nothing is parsed or checked.
 */
package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Family {
	String familyName;
	String Dcore;
	String familyDescription;
	String DcoreVersion;
	String Dfpu;
	String Dmpu;
	String Dendian;
	String familyUpdate;
	/**
	 * Public and defaults to true, so a new Family counts as existing until setExist(false) is
	 * called; writing the field directly and using the accessors have the same effect.
	 */
	public boolean isExist = true;

	/**
	 * Name-keyed maps of string vectors; getters return these live maps and setters swap the
	 * reference.
	 */
	Map<String, Vector<String>> feature = new HashMap<String, Vector<String>>();
	Map<String, Vector<String>> documet = new HashMap<String, Vector<String>>();

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public String getFamilyUpdate() {
		return familyUpdate;
	}

	public void setFamilyUpdate(String familyUpdate) {
		this.familyUpdate = familyUpdate;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getDcore() {
		return Dcore;
	}

	public void setDcore(String dcore) {
		Dcore = dcore;
	}

	public String getFamilyDescription() {
		return familyDescription;
	}

	public void setFamilyDescription(String familyDescription) {
		this.familyDescription = familyDescription;
	}

	public String getDcoreVersion() {
		return DcoreVersion;
	}

	public void setDcoreVersion(String dcoreVersion) {
		DcoreVersion = dcoreVersion;
	}

	public String getDfpu() {
		return Dfpu;
	}

	public void setDfpu(String dfpu) {
		Dfpu = dfpu;
	}

	public String getDmpu() {
		return Dmpu;
	}

	public void setDmpu(String dmpu) {
		Dmpu = dmpu;
	}

	public String getDendian() {
		return Dendian;
	}

	public void setDendian(String dendian) {
		Dendian = dendian;
	}

	public Map<String, Vector<String>> getFeature() {
		return feature;
	}

	public void setFeature(Map<String, Vector<String>> feature) {
		this.feature = feature;
	}

	public Map<String, Vector<String>> getDocumet() {
		return documet;
	}

	public void setDocumet(Map<String, Vector<String>> documet) {
		this.documet = documet;
	}

	// elements deleted from the family
	public class ElementFamilyDeleted{
		
		/**
		 * Inner non-static class, so each instance is tied to its enclosing Family; the flag
		 * starts false and the three vectors start empty, each public and also exposed by
		 * accessors.
		 */
		public boolean existElementFamilyDeleted= false;
		public Vector<String> subfamiliesNodeDeleted = new Vector<String>();
		public Vector<String> familyFeaturesDeleted = new Vector<String>();
		public Vector<String> familyDocumentsDeleted = new Vector<String>();
		
		
		public Vector<String> getSubfamiliesNodeDeleted() {
			return subfamiliesNodeDeleted;
		}
		public void setSubfamiliesNodeDeleted(Vector<String> subfamiliesNodeDeleted) {
			this.subfamiliesNodeDeleted = subfamiliesNodeDeleted;
		}
		public boolean isExistElementFamilyDeleted() {
			return existElementFamilyDeleted;
		}
		public void setExistElementFamilyDeleted(boolean existElementFamilyDeleted) {
			this.existElementFamilyDeleted = existElementFamilyDeleted;
		}
		public Vector<String> getFamilyFeaturesDeleted() {
			return familyFeaturesDeleted;
		}
		public void setFamilyFeaturesDeleted(Vector<String> familyFeaturesDeleted) {
			this.familyFeaturesDeleted = familyFeaturesDeleted;
		}
		public Vector<String> getFamilyDocumentsDeleted() {
			return familyDocumentsDeleted;
		}
		public void setFamilyDocumentsDeleted(Vector<String> familyDocumentsDeleted) {
			this.familyDocumentsDeleted = familyDocumentsDeleted;
		}
	}// end class ElementFamilyDeleted
	
	/**
	 * Created once per Family; being public, it can be replaced directly as well as through code
	 * that reads it.
	 */
	public ElementFamilyDeleted elementFamilyDeleted = new ElementFamilyDeleted();

}
