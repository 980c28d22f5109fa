package com.st.configurator.view;

import com.st.configurator.controller.AppController;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p> The classes that inherits allows you to define a couple of Stage and Pane to display.
 * <ul>
 * <li> Sets the opening position of the window in the center of rootWindow.
 * <li> Allows window Move to all sides of the screen.
 * <li> Allows window close thanks to the button {@link #close(ActionEvent)}.
 * <li> Allows window minimize.
 * <li> Allows window maximize/unMaximize.
 * <li> Allows window resize with the mouse from the bottom right and reset with the button {@link #resetSize(ActionEvent)}.
 * </ul>
 * </p>
 * <p> for move and resize the window call moveAndResizeInit(xSize, ySize) after setStageAndPane; it registers the mouse handlers on vBoxMain and sets the minimal size.
 * <p> for set your stage and pane call setStageAndPane(Stage stage, Pane pane) from your contructor to point out the stage & panes to use.
 * <p> setStageAndPane hides the minimize button when not running on Windows.
 */
public abstract class MovableSizableWindow {

	static final Logger LOG  = LogManager.getLogger(MovableSizableWindow.class.getName());
	
	/** The vBoxMain of the view. must be initialize in moveAndResizeInit(): "vBoxMain.setStyle("-fx-border-color: -pscol-darkblue;");" */
	@FXML protected VBox 	vBoxMain;
	@FXML private Button 	btnMinimize;
	@FXML private Button 	btnResetSize;
	@FXML private Button 	btnUnMaximize;
	@FXML private Button 	btnMaximize;
	@FXML private Button 	btnClose;

	/**
	 * Static: every window of this type shares one stage, so opening a second one redirects the
	 * handlers and sizing of the first to the latest stage.
	 */
	protected static Stage primaryStage;
		
	private double xOffset = 0.0;
	private double yOffset = 0.0;
	
	private Boolean resize = false;
	private double deltaX;
	private double deltaY;
	private double xSize;
	private double ySize;
	
	/**
	 * Must run after setStageAndPane, because the mouse handlers read primaryStage. x and y become
	 * both the minimum drag size and the size restored by resetSize.
	 */
	public void moveAndResizeInit(double x, double y) {
		xSize = x;
		ySize = y;
		
		vBoxMain.setStyle("-fx-border-color: -pscol-darkblue;");
		btnUnMaximize.setVisible(false);
		btnUnMaximize.setManaged(false);
		btnMaximize.setVisible(true);
		btnMaximize.setManaged(true);
		// Stays hidden where setStageAndPane hid it (not on Windows).
		btnMinimize.setVisible(btnMinimize.isManaged());
		btnResetSize.setVisible(false);
		btnResetSize.setManaged(false);
		vBoxMain.setOnMouseMoved(mouseMoved);
		vBoxMain.setOnMousePressed(mousePressed);
		vBoxMain.setOnMouseDragged(mouseDragged);
	}

	/**
	 * Also moves the minimum and reset size, so later drags cannot shrink below the new x and y.
	 */
	public void resize(double x, double y) {
		vBoxMain.setPrefWidth(x); 
		vBoxMain.setPrefHeight(y);
		
		xSize = x;
		ySize = y;
	}
	
	public void hideWindowControlButton() {
		btnClose.setVisible(false);
		btnClose.setManaged(false);
		btnUnMaximize.setVisible(false);
		btnUnMaximize.setManaged(false);
		btnMaximize.setVisible(false);
		btnMaximize.setManaged(false);
		btnMinimize.setVisible(false);
		btnMinimize.setManaged(false);
		btnResetSize.setVisible(false);
		btnResetSize.setManaged(false);
	}
	
	public void setStageAndPane(Stage stage, Pane pane) {
		primaryStage = stage;
		// initModality and initStyle throw once the stage has been shown, so this must be called
		// before show.
		primaryStage.initModality(Modality.APPLICATION_MODAL);
		primaryStage.initStyle(StageStyle.UNDECORATED);
		primaryStage.setScene(new Scene(pane));
		setStagePosition();
		
		if (!SystemUtils.IS_OS_WINDOWS) {
			btnMinimize.setVisible(false);
			btnMinimize.setManaged(false);
		}
	}
	
	public void setStageAndPaneNonModal(Stage stage, Pane pane) {
		primaryStage = stage;
		primaryStage.initModality(Modality.NONE);		
		primaryStage.initStyle(StageStyle.UNDECORATED);
		primaryStage.setScene(new Scene(pane));
		setStagePosition();
	}
	
	private void setStagePosition() {
		// Deferred so the stage width and height are known once it is laid out; read earlier they
		// may still be NaN.
		Platform.runLater(() -> {
			double w = primaryStage.getWidth();
			double h = primaryStage.getHeight();
			double wRoot = AppController.getRootWindow().getWidth();
			double hRoot = AppController.getRootWindow().getHeight();
			double xRoot = AppController.getRootWindow().getX();
			double yRoot = AppController.getRootWindow().getY();
			// A window as large as the root window in either axis is pinned to its top-left corner
			// rather than centered off-screen. Example: root 1000x800 at (100,50), window 400x300
			// goes to (400,300).
			if (w>=wRoot || h>=hRoot) {
				primaryStage.setX(xRoot);
				primaryStage.setY(yRoot);
			} else {
				primaryStage.setX(xRoot + (wRoot-w)/2);
				primaryStage.setY(yRoot + (hRoot-h)/2);
			}
		});
	}

	private EventHandler<MouseEvent> mouseMoved = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			// The resize handle is a 20-pixel square centered on the bottom-right corner, in scene
			// coordinates.
			if(event.getX() > primaryStage.getWidth()  -10 && event.getX() < primaryStage.getWidth()  +10 && 
			   event.getY() > primaryStage.getHeight() -10 && event.getY() < primaryStage.getHeight() +10) {
				primaryStage.getScene().setCursor(Cursor.SE_RESIZE);
			} else {
				primaryStage.getScene().setCursor(Cursor.DEFAULT);
			} 
		}
	};

	private EventHandler<MouseEvent> mousePressed = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			if(event.getX() > primaryStage.getWidth()  -10 && event.getX() < primaryStage.getWidth()  +10 && 
			   event.getY() > primaryStage.getHeight() -10 && event.getY() < primaryStage.getHeight() +10) {
				resize = true;
				// Remembering the gap between pointer and corner keeps the corner from jumping
				// under the pointer when the drag starts.
				deltaX = primaryStage.getWidth()  - event.getX();
				deltaY = primaryStage.getHeight() - event.getY();
			} else {
				resize = false;
				// Offset in screen coordinates so the window keeps its grab point while moving.
				xOffset = primaryStage.getX() - event.getScreenX();
				yOffset = primaryStage.getY() - event.getScreenY();
			}
		}
	};

	private EventHandler<MouseEvent> mouseDragged = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			if (resize) {
				// Each axis is only applied when it stays at or above the initial size; below that
				// the drag is ignored on that axis.
				if (event.getX()+deltaX>=xSize) {primaryStage.setWidth (event.getX() + deltaX);}
				if (event.getY()+deltaY>=ySize) {primaryStage.setHeight(event.getY() + deltaY);}
				setButtonResetSizeIfNeeded();
			} else {
				primaryStage.setX(event.getScreenX() + xOffset);
				primaryStage.setY(event.getScreenY() + yOffset);
			}
		}
    };
	    
	@FXML private void minimize(ActionEvent event) {
		Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
		stage.setIconified(true);
	}
	
	@FXML private void close(ActionEvent event) {
		closeFrame();
	}
	
	@FXML private void maximize(ActionEvent event) {
		Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
		stage.setMaximized(true);
		btnUnMaximize.setVisible(true);
		btnUnMaximize.setManaged(true);
		btnMaximize.setVisible(false);
		btnMaximize.setManaged(false);
		setButtonResetSizeIfNeeded();
	}
		
	@FXML private void unMaximize(ActionEvent event) {
		Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
		stage.setMaximized(false);
		btnUnMaximize.setVisible(false);
		btnUnMaximize.setManaged(false);
		btnMaximize.setVisible(true);
		btnMaximize.setManaged(true);
		setButtonResetSizeIfNeeded();
	}
	
	@FXML private void resetSize(ActionEvent event) {
		Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
		stage.setMaximized(false);
		primaryStage.setWidth(xSize);
		primaryStage.setHeight(ySize);
		btnUnMaximize.setVisible(false);
		btnUnMaximize.setManaged(false);
		btnMaximize.setVisible(true);
		btnMaximize.setManaged(true);
		setButtonResetSizeIfNeeded();
	}

	private void setButtonResetSizeIfNeeded() {
		// The reset button shows only while the stage is larger than the stored size on either
		// axis.
		if (primaryStage.getWidth()>xSize || primaryStage.getHeight()>ySize) {
			btnResetSize.setVisible(true);
			btnResetSize.setManaged(true);
		} else {
			btnResetSize.setVisible(false);
			btnResetSize.setManaged(false);
		}
	}

	protected void closeFrame() {
		Stage stage = (Stage) thisWindow();
		stage.close();
	}

	protected Window thisWindow() {
		// Uses btnClose because the window is taken from a node of this view; it needs the scene
		// to be attached.
		return btnClose.getScene().getWindow();
	}
}
