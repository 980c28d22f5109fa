/*
 * Describes a software pack by name, version, location, URL and requirements. The directory
 * constructor takes the name from the folder and the version from the release notes parsed inside
 * it. getFullPackName joins a fixed vendor prefix, the name and the version with dots.
 */
package pack;

import prirerio.ReleaseNotes;

import java.io.File;
import java.util.Vector;

public class Pack {

	private String shortName = "";
	private String name = "";
	private String version = "";
	private String url = "";
	private String packLocation = "";
	private Vector<String> requirements = new Vector<String>();
	
	public Pack (String extpackname, String extpackversion)
	{
		this.version = extpackversion;
		this.name = extpackname;
	}
	
	public Pack (String packLocation) {
		this.packLocation = packLocation;
		// The release notes file must sit directly inside the pack directory.
		String releaseNotesPath = packLocation + File.separator + "Release_Notes.html";
		ReleaseNotes releaseNotesObject = new ReleaseNotes(releaseNotesPath);
		releaseNotesObject.parseReleaseNotes();
		File fi_cmpPath = new File(packLocation);
		this.name = fi_cmpPath.getName();
		if (packLocation.contains("CMSIS")) {
			// For example, a folder named Abcxx becomes Abc_CMSIS-Device.
			this.name = this.name.replace("xx", "") + "_CMSIS-Device";
		}

		// If no release is listed, the version stays empty.
		if(!releaseNotesObject.getFWReleases().isEmpty()) {
			// The version comes from the first listed release.
			this.version = releaseNotesObject.getFWReleases().elementAt(0).getVersion();
		}

	}
	
	public String getShortName() {
		return shortName;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getLocation() {
		return this.packLocation;
	}
	
	public Vector<String> getRequirements() {
		return requirements;
	}

	public void setShortName(String name) {
		this.shortName = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFullPackName() {
		// This rewrites the stored name itself, so later getName calls return the shortened name.
		if (this.name.contains("_HAL_Driver")) {
			this.name = this.name.replace("_Driver", "");
		}
		return "STMicroelectronics." + this.name + "." + this.version;
	}
	
	public void createPack() {
		
	}
}
