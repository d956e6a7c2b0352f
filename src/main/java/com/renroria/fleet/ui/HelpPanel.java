/*
 * Frame that shows help.html from the working directory in an embedded browser with all bars
 * hidden. Closing it calls MainScreen.resetHelpDialog from both windowClosing and windowClosed.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.renroria.fleet.resources.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class HelpPanel extends JFrame{
	private JWebBrowser webBrowser;
	
	public HelpPanel(){
		Image img=new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage();
		this.setIconImage(img);
		this.setTitle("iTrail Help");
		setLayout(new BorderLayout());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;
		// 75% of screen width minus 24, by screen height minus 124; a 1920x1080 screen gives
		// 1416x956.
		setSize(width * 75 / 100 - 24, height - 124);
		
		webBrowser = new JWebBrowser();
		
		webBrowser.setBarsVisible(false);
		webBrowser.setButtonBarVisible(false);
		webBrowser.setMenuBarVisible(false);
		webBrowser.setStatusBarVisible(false);
		add(webBrowser,BorderLayout.CENTER);
		// The relative name resolves against the process working directory, so the help file has
		// to sit there.
		File indexFile = new File("help.html");
		webBrowser.navigate(indexFile.getAbsolutePath());
		this.doLayout();
		this.addWindowListener(new WindowAdapter(){
			// Both hooks call the reset, so it runs whether the frame is closed by the user or
			// disposed in code.
			public void windowClosing(WindowEvent arg0) {
				MainScreen.resetHelpDialog();
			}
			public void windowClosed(WindowEvent e) {
				MainScreen.resetHelpDialog();				
			}			
		});
	}
}
