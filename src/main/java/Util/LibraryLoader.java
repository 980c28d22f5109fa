package Util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import result.IResult;
import result.Result;

/**
 * Loads a settings library from a folder of jars. The library is the first jar (by file name)
 * whose manifest names its class in "Library-Class"; "Toolchain-Name" names the toolchain it
 * serves. The class is loaded beside this program's classes and made with its no-argument
 * constructor. What goes wrong is added to the result's errors, and the class and object stay null.
 */
public class LibraryLoader {

	private final String jarFolder;
	private final Result result;
	private Class<?> libClass = null;
	private Object libObject = null;
	private String toolchainName = null;
	private String libClassName = null;

	public LibraryLoader(String jarFolder, Result result) {
		this.jarFolder = jarFolder;
		this.result = result;
	}

	public void loadJar() {
		// A null folder name, a missing folder and a path that is not a directory all give null
		// and the same error.
		File[] jars = jarFolder == null ? null : new File(jarFolder).listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			error("Settings library folder not found: " + jarFolder);
			return;
		}
		// Sorting by path makes the chosen jar independent of the order the file system lists them
		// in.
		Arrays.sort(jars);
		for (File jar : jars) {
			try (JarFile jarFile = new JarFile(jar)) {
				Manifest manifest = jarFile.getManifest();
				if (manifest == null || manifest.getMainAttributes().getValue("Library-Class") == null)
					continue;
				Attributes attributes = manifest.getMainAttributes();
				libClassName = attributes.getValue("Library-Class");
				toolchainName = attributes.getValue("Toolchain-Name");
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
						LibraryLoader.class.getClassLoader());
				libClass = loader.loadClass(libClassName);
				libObject = libClass.getDeclaredConstructor().newInstance();
			} catch (IOException | ReflectiveOperationException | LinkageError e) {
				// libClassName and toolchainName keep the manifest values even when loading fails.
				libClass = null;
				error("Cannot load settings library " + jar + ": " + e);
			}
			// Only the first jar with Library-Class is tried; a failure there does not move on to
			// the next jar.
			return;
		}
		// This is reached only when no jar has the attribute, an empty folder included.
		error("No settings library in " + jarFolder);
	}

	private void error(String message) {
		result.getErrors().add(message);
		result.setStatus(IResult.Status.ERROR);
	}

	public Class<?> getLibClass() {
		return libClass;
	}

	public Object getLibObject() {
		return libObject;
	}

	public String getToolchainName() {
		return toolchainName;
	}

	public String getLibClassName() {
		return libClassName;
	}
}
