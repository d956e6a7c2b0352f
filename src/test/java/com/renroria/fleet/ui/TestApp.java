package com.renroria.fleet.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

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

	/** Waits for a showing window that holds a component of the type, and returns that component. */
	public static <T> T shown(Class<T> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " showing");
	}

	/** Clicks the button with the text inside the container, on the event thread. */
	public static void click(Container container, final String text) throws Exception {
		AbstractButton button = button(container, text);
		if (button == null) {
			throw new IllegalStateException("no button " + text);
		}
		press(button);
	}

	public static void press(final AbstractButton button) throws Exception {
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
			if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText())
					|| text.equals(((AbstractButton) c).getToolTipText()))) {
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

	/** Runs the code on the event thread and returns its result (Substance wants Swing work there). */
	public static <T> T edt(final Callable<T> code) throws Exception {
		final List<T> result = new ArrayList<T>();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.add(code.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return result.get(0);
	}

	/** Runs the code on the event thread without waiting for it (it may open a modal dialog). */
	public static void later(Runnable code) {
		EventQueue.invokeLater(code);
	}

	/** Types the query into the list dialog's search field and submits it. */
	public static void search(Container dialog, String query) throws Exception {
		find(dialog, JTextField.class).setText(query);
		click(dialog, "Submit");
	}

	/** Waits for a showing window that holds a button with the text. */
	public static Window windowWith(String buttonText) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && button(w, buttonText) != null) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no window with " + buttonText);
	}

	/** The message of the option pane showing now, which is then closed with its first button. */
	public static String answerMessage(String buttonText) throws Exception {
		Window w = windowWith(buttonText);
		String message = String.valueOf(find((Container) w, JOptionPane.class).getMessage());
		click(w, buttonText);
		return message;
	}

	/** Shows the map card of the opened trip again. */
	public static void showOpenedTrip() throws Exception {
		final MainScreen screen = start();
		later(new Runnable() {
			public void run() {
				screen.showReport(null);
			}
		});
		Thread.sleep(300);
		idle();
	}

	/** The trip list of the main window. */
	public static ReportDateTableModel tripList() throws Exception {
		return (ReportDateTableModel) table(ReportDateTableModel.class).getModel();
	}

	/** The main window's table whose model has the type. */
	public static JTable table(Class<?> modelType) throws Exception {
		for (JTable table : all(start(), JTable.class)) {
			if (modelType.isInstance(table.getModel())) {
				return table;
			}
		}
		return null;
	}

	public static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** Rows of the table with a value in the column; these tables pad their height with empty rows. */
	public static int rows(JTable table, int column) {
		int rows = 0;
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			Object value = table.getModel().getValueAt(i, column);
			rows += value == null || value.toString().equals("") ? 0 : 1;
		}
		return rows;
	}

	/** Chooses the item of the main window's menu, as a user does. */
	public static void menu(String menu, String item) throws Exception {
		JMenuBar bar = start().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; m != null && m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
					press(m.getItem(j));
					return;
				}
			}
		}
		throw new IllegalStateException("no menu item " + menu + " > " + item);
	}

	/** Right-clicks the table's first row and chooses the item of the popup menu that shows. */
	public static void popup(final JTable table, String item) throws Exception {
		rightClick(table, 5);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			AbstractButton choice = popupItem(item);
			if (choice != null) {
				press(choice);
				return;
			}
		}
		throw new IllegalStateException("no popup item " + item);
	}

	/** Right-clicks the table at the height y, as a user opens its popup menu. */
	public static void rightClick(final JTable table, final int y) {
		later(new Runnable() {
			public void run() {
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, y, 1,
						false, MouseEvent.BUTTON3));
			}
		});
	}

	/** The item of a showing popup menu, or null when no popup menu with it shows. */
	public static AbstractButton popupItem(String item) {
		for (Window w : Window.getWindows()) {
			for (JPopupMenu menu : all(w, JPopupMenu.class)) {
				AbstractButton choice = menu.isShowing() ? button(menu, item) : null;
				if (choice != null) {
					return choice;
				}
			}
		}
		return null;
	}
}
