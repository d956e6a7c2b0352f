/*
 * Stand-in for the embedded web browser component of DJ Native Swing, which no package registry
 * serves. It runs no page: a read-only text area shows the page it was sent to and every script
 * call, in order.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JWebBrowser extends JPanel {

	private final JTextArea log = new JTextArea();

	public JWebBrowser() {
		super(new BorderLayout());
		log.setEditable(false);
		add(new JScrollPane(log), BorderLayout.CENTER);
	}

	// The stand-in has no bars, so the four set...Visible calls change nothing.
	public void setBarsVisible(boolean visible) {
	}

	public void setButtonBarVisible(boolean visible) {
	}

	public void setMenuBarVisible(boolean visible) {
	}

	public void setStatusBarVisible(boolean visible) {
	}

	public boolean navigate(String resourceLocation) {
		append("navigate: " + resourceLocation);
		return true;
	}

	public void executeJavascript(String javascript) {
		append(javascript);
	}

	private void append(final String line) {
		synchronized (log) {
			log.append(line + "\n");
		}
	}
}
