package com.st.configurator.controller;

import com.st.configurator.model.mx.MxConditions;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.model.mx.MxTabs;
import com.st.configurator.view.RootController;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Holds what the whole application shares: the main window, its controller and the
 * "unsaved changes" flag.
 */
public final class AppController {

    private static Stage rootStage;
    private static RootController rootController;
    private static boolean projectNotSaved;
    private static final MxRoot mxRoot = new MxRoot();
    private static final MxConditions mxConditions = new MxConditions();
    private static final MxTabs mxTabsParameter = new MxTabs();
    private static final MxTabs mxTabsPlatformSetting = new MxTabs();

    private AppController() {
    }

    /**
     * Builds the main window from its FXML and shows it on the given stage.
     */
    public static void loadStage(Stage stage) throws IOException {
        FXMLLoader loader = new FXMLLoader(AppController.class.getResource("/fxml/root.fxml"));
        Parent root = loader.load();
        rootController = loader.getController();
        rootStage = stage;
        stage.setTitle("STM32PackCreator");
        stage.setScene(new Scene(root));
        stage.show();
    }

    public static Window getRootWindow() {
        return rootStage;
    }

    public static RootController getRootControllerHandler() {
        return rootController;
    }

    public static void setProjectNotSaved(boolean notSaved) {
        projectNotSaved = notSaved;
    }

    public static boolean isProjectNotSaved() {
        return projectNotSaved;
    }

    public static MxRoot getMxRoot() {
        return mxRoot;
    }

    public static MxConditions getMxConditions() {
        return mxConditions;
    }

    public static MxTabs getMxTabsParameter() {
        return mxTabsParameter;
    }

    public static MxTabs getMxTabsPlatformSetting() {
        return mxTabsPlatformSetting;
    }
}
