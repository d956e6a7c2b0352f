package com.renroria.fleet.ui;

import com.renroria.fleet.ui.loader.ImagePanel;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Puts a label on a panel painted with a tiled background image.
 */
public class BackgroundImagePanelUtil {

	public static JPanel wrapInBackgroundImage(JLabel label, ImageIcon background) {
		ImagePanel panel = new ImagePanel(background);
		panel.setLayout(new BorderLayout());
		label.setOpaque(false);
		label.setHorizontalAlignment(JLabel.CENTER);
		panel.add(label, BorderLayout.CENTER);
		return panel;
	}
}
