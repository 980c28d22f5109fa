/*
 * Holds the data for one subfamily: its name, clock, SVD file, header list and devices. It also
 * keeps four maps from a key to a list of strings, for documents, features, memories and
 * algorithms, and a record of elements marked as deleted. Each setter stores the given reference
 * as it is, and each getter returns the live object. Callers that change a returned list or map
 * therefore change this subfamily.
 */
package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Subfamily implements Cloneable{

String SVDfile;
String name;
String systemclock;
Vector<String> header = new Vector<>() ;
/**
 * The maps start empty rather than null, so callers can add or look up keys on a new subfamily
 * without a null check.
 */
Map<String, Vector<String>> document = new HashMap<>() ;
Map<String, Vector<String>> features = new HashMap<>() ;
Map<String, Vector<String>> memoriesSubfam = new HashMap<>() ;
Map<String, Vector<String>> algorithmsSubfam = new HashMap<>();
Vector<Device> devices = new Vector<>();
String mainheader;
String subfamilyUpdate;


public ElementSubFamilyDeleted elementSubfamilyDeleted = new ElementSubFamilyDeleted();
/**
 * Object.clone copies fields shallowly. The copy shares the same vectors, maps, devices and
 * elementSubfamilyDeleted object with the original, so a change made through either shows in both
 * until a setter replaces that field.
 */
@Override
public Object clone() throws CloneNotSupportedException {
    return super.clone();
}
public String getSubfamilyUpdate() {
	return subfamilyUpdate;
}
public void setSubfamilyUpdate(String subfamilyUpdate) {
	this.subfamilyUpdate = subfamilyUpdate;
}
public  String getMainheader() {
	return mainheader;
}
public void setMainheader(String mainheader) {
	this.mainheader = mainheader;
}
public Map<String, Vector<String>> getMemoriesSubfam() {
	return memoriesSubfam;
}
public void setMemoriesSubfam(Map<String, Vector<String>> memoriesSubfam) {
	this.memoriesSubfam = memoriesSubfam;
}
public Map<String, Vector<String>> getAlgorithmsSubfam() {
	return algorithmsSubfam;
}
public void setAlgorithmsSubfam(Map<String, Vector<String>> algorithmsSubfam) {
	this.algorithmsSubfam = algorithmsSubfam;
}
public String getSystemclock() {
	return systemclock;
}
public Map<String, Vector<String>> getDocument() {
	return document;
}
public void setDocument(Map<String, Vector<String>> document) {
	this.document = document;
}
public void setSystemclock(String systemclock) {
	this.systemclock = systemclock;
}
public String  getSVDfile() {
return this.SVDfile;
}
public void setSVDfile(String sVDfile) {
	this.SVDfile = sVDfile;
}
public Vector<String> getHeader() {
	return header;
}
public void setHeader(Vector<String> header) {
	this.header = header;
}
public Map<String, Vector<String>> getFeatures() {
	return features;
}
public void setFeatures(Map<String, Vector<String>> features) {
	this.features = features;
}
/**
 * Writes the same field as setSVDfile; getSvd and getSVDfile both read it back.
 */
public void setSVD(String svdfile) {
this.SVDfile = svdfile;
}
public void setName(String linename) {
this.name = linename;
}
public void setDevices(Vector<Device> devices) {
	this.devices = devices;
}

/**
 * Writes the same field as setSystemclock; getClock and getSystemclock return it.
 */
public void setClock(String clk) {
	this.systemclock = clk;
}

/**
 * Package-private twin of getDevices that returns the same vector.
 */
Vector<Device> getSubFamilyDevices() {
	return this.devices;
}
public String getName() {
	return this.name;
}
public String getClock() {
	return this.systemclock;
}

public String getSvd() {

	return this.SVDfile;
}
public Vector<Device> getDevices() {
	return devices;
}

/**
 * Non-static inner class, so each instance is bound to an enclosing Subfamily. Its lists are
 * public fields that are also reachable through getters, and each starts as an empty vector.
 */
public class ElementSubFamilyDeleted {
 /**
  * Starts false, and adding to the lists below does not change it; callers must set it themselves
  * to mark that a deletion exists.
  */
 public boolean  existElementDeleted = false  ;
 public Vector<String> devicesNodeDeleted = new  Vector<String>();
 public Vector<String> FeaturesDeleted = new  Vector<String>();
 public Vector<String> DocumentsDeleted = new  Vector<String>();
 public Vector<String> algorithmsDeleted = new  Vector<String>();
 public Vector<String> memoriesDeleted =  new  Vector<String>();
 
 public ElementSubFamilyDeleted() {
	}

 public Vector<String> getDevicesNodeDeleted() {
		return devicesNodeDeleted;
	}

	public void setDevicesNodeDeleted(Vector<String> devicesNodeDeleted) {
		this.devicesNodeDeleted = devicesNodeDeleted;
	}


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







}





}
