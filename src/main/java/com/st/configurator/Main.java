package com.st.configurator;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Entry class of the Java FX Application. The purpose of this class is to execute
 * some check on the Java and JavaFX version in order to provide better user experience.
 * Also setup the log management environment in order to manage the logs for all the packages.
 * 
 */
public class Main {
    
    /**
     * This logger is created before setupLog4j runs.
     */
    private static final Logger LOG = LogManager.getLogger(Main.class.getName());
    
    private static final String LOG4J_CONFIG = "log4j.configuration";
    
    /**
     * Entry point of the application.
     * 
     * @param args String[], params that take the command line input when is involved the 
     * main JavaFX function
     */
    public static void main(String[] args) {
        
        // Must run first so that the later log calls and messages from libraries use the chosen
        // configuration and the stdout/stderr redirection.
        setupLog4j();

        LOG.info("Starting Pack Creator");

        // check java version
        if (!VersionUtil.checkJavaVersion()) {
            LOG.error("Java version is invalid");
            JOptionPane.showMessageDialog(null,
                    "Please install Java JRE 17.0.6 64-Bit or a more recent version",
                    "Invalid Java Version", JOptionPane.ERROR_MESSAGE);
            // Exits with status 0 even on a version failure, so scripts cannot tell this apart
            // from a normal exit.
            System.exit(0);
        }
        
        // check javafx version
        if (!VersionUtil.checkJavaFxPresence()) {
            LOG.error("JavaFX not found.");
            JOptionPane.showMessageDialog(null,
                    VersionUtil.INVALID_JAVA_FX_MSG,
                    "Missing JavaFX Version", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        
        // check java architecture
        if (VersionUtil.isJava32Architecture()) {
            LOG.warn("Java 32-Bits Architecture detected");
        }
        LOG.debug("Starting..");
        MainApplication.applicationLaunch(args);
    }
    
    /**
     * Priority order: an already-set log4j.configuration property, then
     * ~/.configurator/log4j.properties, then the bundled log4j/log4j2.configurator.xml resource.
     */
    private static void setupLog4j() {
        // if log4j configuration variable is already set, do nothing (do not override)
        if (System.getProperty(LOG4J_CONFIG) == null) {
            // check if a log4j.properties file exist in the .configurator folder under user home;
            String configFileName = System.getProperty("user.home")+"/.configurator/log4j.properties";
            File configFile = new File(configFileName);
            if (configFile.exists()) {
                System.out.println("Configure log4j with user file: "+configFileName);
                // if it exist, set the corresponding system variable
                System.setProperty(LOG4J_CONFIG, "file:"+configFileName);
                // and configure logger context with given config file
                LoggerContext loggerContext =
                        (LoggerContext) LogManager.getContext(false);
                loggerContext.setConfigLocation(configFile.toURI());
            } else {
                System.out.println("log4j user configuration file not found: "+configFileName);
            }
        } else {
            System.out.println("Configure log4j with defined file: "+System.getProperty(LOG4J_CONFIG));
        }
        // This is reached only when no property was set and no user file was found, because both
        // earlier paths set the property.
        if (System.getProperty(LOG4J_CONFIG) == null) {
            // if there is neither log4j config variable nor a file specified, revert to default
            URL configFile = Main.class.getClassLoader().getResource("log4j/log4j2.configurator.xml");
            if (configFile != null) {
                System.out.println("Configure log4j with default settings from "+configFile);
                System.setProperty(LOG4J_CONFIG, configFile.toString());
                LoggerContext loggerContext =
                        (LoggerContext) LogManager.getContext(false);
                try {
                    loggerContext.setConfigLocation(configFile.toURI());
                } catch (URISyntaxException e) {
                    System.out.println("log4j default configuration file not found");
                }
            } else {
                System.out.println("log4j default configuration file not found");
            }
        }
        if (System.getProperty(LOG4J_CONFIG) == null) {
            System.out.println("log4j is not configured!");
        }
        
        // now redirect stdout/stderr to log4j to receive messages from any lib
        System.setOut(new RedirectStdOutToLogger(System.out));
        System.setErr(new RedirectStdErrToLogger(System.err));
    }
    
    /** redirect System.out to logger */
    private static class RedirectStdOutToLogger extends PrintStream {
        /**
         * Collects print() fragments until println(), so that a whole line is logged as one
         * message.
         */
        private String lineBuffer = "";
        
        public RedirectStdOutToLogger(OutputStream out) {
            super(out, true);
        }
        
        @Override
        public void print(final String s) {
            super.print(s);
            // the "MX> " prompt is not buffered
            if (!"MX> ".equals(s)) {
                lineBuffer +=s;
            }
        }
        
        @Override
        public void println() {
            // Flushes any buffered fragment as a full line.
            println("");
        }
        
        @Override
        public void println(String s) {
            // Only print(String) and println(String) are overridden, so text written through other
            // print overloads reaches the console but not the logger.
            s = lineBuffer+s;
            super.println(s);
            // Standard output lines reach the log only at debug level, while standard error lines
            // below are always logged as errors.
            if (LOG.isDebugEnabled()) {
                LOG.debug(s);
            }
            lineBuffer = "";
        }
    }
    
    /** redirect System.err to logger */
    private static class RedirectStdErrToLogger extends PrintStream {
        private String lineBuffer = "";
        
        public RedirectStdErrToLogger(OutputStream out) {
            super(out, true);
        }
        
        @Override
        public void print(final String s) {
            super.print(s);
            lineBuffer +=s;
        }
        
        @Override
        public void println() {
            println("");
        }
        
        @Override
        public void println(String s) {
            s = lineBuffer+s;
            super.println(s);
            LOG.error(s);
            lineBuffer = "";
        }
    }
}
