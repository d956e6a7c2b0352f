/*
 * Read-only HTML card: refresh replaces the whole document with the given object's text and
 * scrolls back to the start.
 */
package com.renroria.fleet.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Card that shows the HTML string it is refreshed with (MainCardPanel's REPORT_VIEWER_PANEL).
 */
public class ReportViewer extends JPanel implements CardChild {

	private JEditorPane viewer = new JEditorPane("text/html", "");

	public ReportViewer() {
		super(new BorderLayout());
		viewer.setEditable(false);
		viewer.setBackground(Color.white);
		add(new JScrollPane(viewer), BorderLayout.CENTER);
	}

	public String getKey() {
		return "REPORT_VIEWER_PANEL";
	}

	public void initialize() {
	}

	public boolean isChanged() {
		return false;
	}

	public void refresh(Object data) {
		// Null shows an empty page; any other object is shown through its toString.
		viewer.setText(data == null ? "" : data.toString());
		// Puts the caret at the start so the scroll pane shows the top, not the old position.
		viewer.setCaretPosition(0);
	}
}
