/*
 * Declares what a UI host supplies: main and initial window sizes, main window location, and
 * stack-trace text.
 */
package com.renroria.fleet.ui.loader;

import java.awt.Dimension;
import java.awt.Point;

public interface UIManager {

	public Dimension getMainWindowSize();
	
	public Dimension getInitWindowSize();
	
	public Point getMainWindowLocation();

	public String getStackTraceAsString(Throwable e);
}
