package com.renroria.fleet.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JTextArea;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

/**
 * Starts the program once per test run through MainScreen.main, as its users start it, and waits
 * for the main window.
 */
public class TestApp {

	public static synchronized MainScreen start() throws Exception {
		if (ScreenHolder.getInstance().getValue("MainScreen") == null) {
			MainScreen.main(new String[0]);
		}
		for (int i = 0; i < 600; i++) {
			MainScreen screen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
			if (screen != null && screen.isShowing()) {
				idle();
				return screen;
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("main window did not come up");
	}

	/** Waits until the event queue has run what was posted so far. */
	public static void idle() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** What the stand-in browser of the map card was sent. */
	public static String browserLog() {
		return find(GMapPanel.webBrowser, JTextArea.class).getText();
	}

	public static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
