package com.st.configurator;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;

import java.awt.image.BufferedImage;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MainApplication of the JavaFX application that extends the Application functionalities.
 * Also check JavaFX version if is good or bad.
 *
 */
public class MainApplication extends Application {

    private static final Logger LOG = LogManager.getLogger(MainApplication.class.getName());

    /**
     * Read once when the class loads; it is used only for the macOS dock icon check.
     */
    private static String OS = System.getProperty("os.name").toLowerCase();

    /**
     * Starts the JavaFX application.
     * 
     * @param stage Stage of the application
     */
    @Override
    public void start(Stage stage) throws Exception {

        // check java fx version
        if (!VersionUtil.checkJavaFxVersionForJava17()) {
            LOG.error("JavaFX invalid version.");
            JOptionPane.showMessageDialog(null,
                    VersionUtil.INVALID_JAVA_FX_MSG,
                    "Invalid JavaFX Version", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        // Catch thread exception
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> {

            // Error message
            ConfiguratorAlert alert = new ConfiguratorAlert();
            alert.alertError("An unexpected error has occured.\nSTM32PackCreator will be closed. Sorry.\n\n"
                    + "Thread :\n"
                    + thread.getName()
                    + "\n\n"
                    + "Error :\n"
                    + throwable.toString());

            // Exit application
            Platform.exit();
            System.exit(0);
        });

        // read icon
        final Image IMG = new Image("/fxml/newimg/PC_Icon.png");
        
        // add the window icon
        stage.getIcons().add(IMG);

        // for mac-os
        if (OS.indexOf("mac") >= 0) {
            BufferedImage bimg = SwingFXUtils.fromFXImage(IMG, null);
            // Uses the com.apple.eawt API, which is available only on macOS runtimes. It is called
            // only when the OS name contains "mac".
            com.apple.eawt.Application.getApplication().setDockIconImage(bimg);
        }

        // start app controller
        AppController.loadStage(stage);
        
        // Reset project saved to false
        AppController.setProjectNotSaved(false);

    }

    /**
     * Method that start the application from the given args.
     * 
     * @param args String[], args from the command line
     */
    static final void applicationLaunch(String[] args) {
        // start application
        launch(args);

    }
}
