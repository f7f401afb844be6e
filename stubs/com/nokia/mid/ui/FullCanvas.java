/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, which a Nokia
 * phone supplies and no package registry serves. It holds only what the
 * project's canvases use: a Canvas that takes the whole screen, so that the
 * soft keys and the select key reach keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here, unlike Nokia's, which throws.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
