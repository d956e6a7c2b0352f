package com.renroria.fleet.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.swing.AbstractButton;

import javax.swing.JTextArea;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

/**
 * Starts the program once per test run through MainScreen.main, as its users start it, and waits
 * for the main window.
 */
public class TestApp {

	public static synchronized MainScreen start() throws Exception {
		if (ScreenHolder.getInstance().getValue("MainScreen") == null) {
			// a new user's first start: no database yet
			delete(new File("iTrail-fleet-DB"));
			startStandInServer();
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

	/**
	 * Starts the stand-in of the outside servers (stubs/server) and points the JVM's http proxy at
	 * it, as the README's start command does.
	 */
	static void startStandInServer() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		final Process server = new ProcessBuilder("java", "../../stubs/server/StandInServer.java", String.valueOf(port),
				"../../stubs/places.csv").redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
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

	/** Waits for a showing window of the type and returns it. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " showing");
	}

	/** Clicks the button with the text inside the container, on the event thread. */
	public static void click(Container container, final String text) throws Exception {
		final AbstractButton button = button(container, text);
		if (button == null) {
			throw new IllegalStateException("no button " + text);
		}
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		Thread.sleep(200);
		idle();
	}

	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the code on the event thread without waiting for it (it may open a modal dialog). */
	public static void later(Runnable code) {
		EventQueue.invokeLater(code);
	}
}
