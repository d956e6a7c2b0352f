/*
 * Shows one centred splash image on a white background as a card keyed SPLASH_SCREEN; initialize
 * and refresh do nothing and isChanged always returns false.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.resources.ResourceLoader;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.layout.CenterLayout;

public class SplashPanel extends JPanel implements CardChild {

	public SplashPanel() {
		this.setBackground(Color.white);
		setLayout(new CenterLayout());

		JLabel icon = new JLabel();
		icon.setIcon(new ImageIcon(ResourceLoader.class.getResource("splashIcon21.jpg")));
		add(icon);
	}

	public String getKey() {
		return "SPLASH_SCREEN";
	}

	public void initialize() {
	}

	public boolean isChanged() {
		return false;
	}

	public void refresh(Object data) {
	}

}
