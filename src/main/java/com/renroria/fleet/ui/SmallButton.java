package com.renroria.fleet.ui;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Icon-only toolbar button for an action; the given text is its tooltip.
 */
public class SmallButton extends JButton {

	public SmallButton(Action action, String toolTip) {
		super(action);
		setText(null);
		setToolTipText(toolTip);
		setFocusable(false);
		setMargin(new Insets(1, 1, 1, 1));
	}
}
