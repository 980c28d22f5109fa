package com.st.configurator;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides static function in order to check Java and JavaFX version
 * and configuration. 
 *
 */
public final class VersionUtil {
    
    private static final Logger LOG = LogManager.getLogger(VersionUtil.class.getName());

    static final String INVALID_JAVA_FX_MSG =
            "JavaFX is missing from your Java run time environment.\nPlease install JavaFX 17 or a more recent version.";

    private VersionUtil() {
        // Exists only to defeat instantiation
        throw new AssertionError();
    }

    /**
     * This API checks that the JavaFx classes are available on the classpath.
     *
     * @return true if JavaFx is installed, false otherwise.
     *
     */
    public static boolean checkJavaFxPresence() {
        boolean isJavaFxAvailable = false;
        try {
            // Detects JavaFX by loading one of its internal classes, without initialising the
            // toolkit.
            Main.class.getClassLoader().loadClass("com.sun.javafx.runtime.VersionInfo");
            isJavaFxAvailable = true;
        } catch (ClassNotFoundException cnf) {
            LOG.error("Error while searching JavaFx: " + cnf.getMessage());
            // JavaFx not installed
        } catch (Exception ex) {
            LOG.error("Unexpected error while searching JavaFx: " + ex.getMessage());
        }
        return isJavaFxAvailable;
    }

    /**
     * Check if the java architecture is a 32 bits version.
     * 
     * @return true if java architecture is 32 bits, false otherwise
     */
    public static final boolean isJava32Architecture() {

        boolean isArch32 = false;

        // Read architecture system variable
        String archValue = System.getProperty("sun.arch.data.model");

        if (archValue != null) {
            // A value other than "32", or a missing property, counts as not 32-bit.
            switch (archValue) {

                case "32":
                    LOG.debug("Detected Java 32 bits architecture");
                    isArch32 = true;
                    break;

                case "64":
                    LOG.debug("Detected Java 64 bits architecture");
                    break;

                default:
                    LOG.debug("unknown Java bits architecture");
                    break;

            }
        } else {
            LOG.debug("Cannot detect java architecture");
        }

        return isArch32;
    }

    /**
     * Check if the java version is greater or equal to JRE 17.0.6.
     * 
     * @return true if java version is valid, false otherwise
     */
    public static final boolean checkJavaVersion() {
        logJvmPath();
        String javaVersion = System.getProperty("java.version");
        LOG.info("Detected Java Version = " + javaVersion);
        try {
            // Examples: "17.0.6" splits into [17,0,6], which passes. "17.0.5" fails. "17.1"
            // returns true at the minor version without reading a patch. "21" passes on the major
            // version alone.
            String[] version = javaVersion.split("[._+-]");
            int v = Integer.parseInt(version[0]);
            if (v < 17) {
                return false;
            } else if (v > 17) {
                return true;
            } else {
                v = Integer.parseInt(version[1]);
                if (v != 0) {
                    return true;
                }
                // If the version is exactly "17" or "17.0", index 2 is out of range, and the catch
                // below returns false.
                v = Integer.parseInt(version[2]);
                if (v >= 6) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if the javaFX version is the right one for JRE17.
     * 
     * @return true if javafx version is valid, false otherwise
     */
    public static final boolean checkJavaFxVersionForJava17() {
        boolean isJavaFxAvailable = false;
        try {
            // A missing javafx.version makes split throw a NullPointerException, which is caught,
            // so the result is false.
            String javaFxVersion = System.getProperty("javafx.version");
            LOG.info("Detected JavaFx Version = " + javaFxVersion);
            String[] version = javaFxVersion.split("[._+-]");
            int v = Integer.parseInt(version[0]);
            if (v >= 17) {
                isJavaFxAvailable = true;
            }
        } catch (Exception ex) {
            LOG.error("Error while checking JavaFx Version: " + ex.getMessage());
        }

        return isJavaFxAvailable;
    }

    private static final void logJvmPath() {
        // If java.home is null, the result is the text "null" followed by the path suffix; nothing
        // throws.
        String jvmPath = "";
        jvmPath = System.getProperty("java.home");
        jvmPath = jvmPath + File.separator + "bin" + File.separator;
        LOG.info("Detected JVM Path = " + jvmPath);
    }

}
