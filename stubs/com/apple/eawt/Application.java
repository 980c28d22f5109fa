package com.apple.eawt;

import java.awt.Image;

/**
 * Stand-in for the macOS-only com.apple.eawt.Application, which only macOS JDKs hold. It lets the
 * program compile elsewhere; MainApplication calls it only on macOS, where the dock icon is kept
 * here without being shown.
 */
public class Application {

    private static final Application APPLICATION = new Application();

    private Image dockIconImage;

    public static Application getApplication() {
        return APPLICATION;
    }

    public void setDockIconImage(Image image) {
        dockIconImage = image;
    }
}
