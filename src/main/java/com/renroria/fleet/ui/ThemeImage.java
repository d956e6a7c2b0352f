/*
 * Shows a theme thumbnail with a 3-pixel border: green when it is the current theme, gray
 * otherwise, and blue while the pointer is over an unselected one. Double-clicking an unselected
 * thumbnail installs its look and feel, redraws the main screen and tells each registered listener
 * the theme's class name.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.ui.listeners.ThemeSelectedListener;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ThemeImage extends JLabel {
	private String imageName;
	private String toolTip;
	private String themeClass;
	/**
	 * Fixed at construction; nothing in this class changes it.
	 */
	private boolean selected;
	private List<ThemeSelectedListener> listeners;

	public ThemeImage(String imageName, String toolTip, String themeClass, boolean selected) {
		this.imageName = imageName;
		this.themeClass = themeClass;
		this.selected = selected;
		this.listeners=new ArrayList<ThemeSelectedListener>();
		this.toolTip = toolTip;
		// getResource resolves the name relative to the ResourceLoader class's package unless the
		// name starts with a slash.
		setIcon(new ImageIcon(ResourceLoader.class.getResource(imageName)));
		if(selected){
			setBorder(BorderFactory.createLineBorder(Color.green, 3));
		}else{
			setBorder(BorderFactory.createLineBorder(Color.gray, 3));
		}
		setToolTipText(selected?"Current Theme":"Double Click to Select");
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent me) {
				if(!selected&&me.getClickCount()==2){
					// If setLookAndFeel fails, the error is printed and the listeners are not
					// notified.
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							try {
								UIManager.setLookAndFeel(themeClass);
								SwingUtilities.updateComponentTreeUI((MainScreen)ScreenHolder.getInstance().getValue("MainScreen"));
								fireEvent();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				super.mouseEntered(arg0);
				if(!selected){
					setBorder(BorderFactory.createLineBorder(Color.blue, 3));
				}
			}
			
			@Override
			public void mouseExited(MouseEvent arg0) {
				super.mouseExited(arg0);
				if(!selected){
					setBorder(BorderFactory.createLineBorder(Color.gray, 3));
				}
			}
		});
		
	}
	
	public void addThemeSelectedListener(ThemeSelectedListener tsl){
		listeners.add(tsl);
	}

	/**
	 * Notifies the listeners that this theme was selected.
	 */
	private void fireEvent() {
		for(ThemeSelectedListener tsl:listeners){
			// Listeners are called in the order they were added.
			tsl.onThemeSelected(themeClass);
		}
	}
	
	

}
