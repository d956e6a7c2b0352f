/*
 * Shows a modal grid of Substance look-and-feel previews and records the one the user clicks.
 * initComponents builds one ThemeImage per skin class and marks as selected the one equal to the
 * configured class. It registers the dialog as each image's listener and pairs the images into
 * rows inside a scrolling panel. When an image reports a choice through onThemeSelected, the class
 * name is saved through AppConfigDAO, copied into the shared AppConfig, and the dialog closes. The
 * owner frame and the config are static, resolved once when the class loads and shared by every
 * instance.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.ui.listeners.ThemeSelectedListener;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ThemeSelectionDialog extends JDialog implements ThemeSelectedListener {

	/**
	 * Looked up from ScreenHolder under the key "MainScreen" when the class is first loaded, so
	 * the main screen must already be registered there by then; a later registration is never seen
	 * by this field.
	 */
	private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
	/**
	 * Shared by all instances; onThemeSelected writes the new class into it, so a dialog opened
	 * later marks the newly chosen theme as selected.
	 */
	private static AppConfig config = ApplicationUtil.getAppConfig();
	/** Creates new form ThemeSelectionDialog */
	public ThemeSelectionDialog() {
		// Modal and owned by the main screen, so showing this dialog blocks the caller until it is
		// hidden or disposed.
		super(mainScreen, true);
		setTitle("Theme Selection");
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Each ThemeImage below starts selected only if its class name equals this value, so with
		// these distinct names at most one starts selected, and none does when the stored class is
		// not listed; the value must be non-null because equals is called on it.
		String selectedThemeClass = config.getSelectedThemeClass();

		jScrollPane1 = new JScrollPane();
		// Nine rows to match the nine row panels added below; with a fixed row count GridLayout
		// adds columns rather than rows, so a tenth row panel would need this count raised.
		jPanel1 = new JPanel(new GridLayout(9, 1));
		// Arguments are the preview image resource, a caption, the look-and-feel class name and
		// whether it starts selected; registering this dialog as listener routes the image's
		// selection into onThemeSelected.
		jLabel1 = new ThemeImage("theme1.png", "Theme 1", "org.jvnet.substance.skin.SubstanceCremeLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceCremeLookAndFeel"));
		jLabel1.addThemeSelectedListener(this);
		jLabel2 = new ThemeImage("theme2.png", "Window Theme", "org.jvnet.substance.skin.SubstanceDustLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceDustLookAndFeel"));
		jLabel2.addThemeSelectedListener(this);
		jLabel3 = new ThemeImage("theme3.png", "Theme 3",
				"org.jvnet.substance.skin.SubstanceBusinessBlueSteelLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceBusinessBlueSteelLookAndFeel"));
		jLabel3.addThemeSelectedListener(this);
		jLabel4 = new ThemeImage("theme4.png", "Theme 4",
				"org.jvnet.substance.skin.SubstanceBusinessBlackSteelLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceBusinessBlackSteelLookAndFeel"));
		jLabel4.addThemeSelectedListener(this);
		jLabel5 = new ThemeImage("theme5.png", "Theme 5", "org.jvnet.substance.skin.SubstanceCremeCoffeeLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceCremeCoffeeLookAndFeel"));
		jLabel5.addThemeSelectedListener(this);
		jLabel6 = new ThemeImage("theme6.png", "Theme 6",
				"org.jvnet.substance.skin.SubstanceSaharaLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceSaharaLookAndFeel"));
		jLabel6.addThemeSelectedListener(this);
		jLabel7 = new ThemeImage("theme7.png", "Theme 7",
				"org.jvnet.substance.skin.SubstanceMistAquaLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceMistAquaLookAndFeel"));
		jLabel7.addThemeSelectedListener(this);
		jLabel8 = new ThemeImage("theme8.png", "Theme 8",
				"org.jvnet.substance.skin.SubstanceRavenGraphiteLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceRavenGraphiteLookAndFeel"));
		jLabel8.addThemeSelectedListener(this);
		jLabel9 = new ThemeImage("theme9.png", "Theme 8", "org.jvnet.substance.skin.SubstanceBusinessLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceBusinessLookAndFeel"));
		jLabel9.addThemeSelectedListener(this);
		jLabel10 = new ThemeImage("theme10.png", "Theme 8", "org.jvnet.substance.skin.SubstanceModerateLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceModerateLookAndFeel"));
		jLabel10.addThemeSelectedListener(this);
		jLabel11 = new ThemeImage("theme11.png", "Theme 8",
				"org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel"));
		jLabel11.addThemeSelectedListener(this);
		jLabel12 = new ThemeImage("theme12.png", "Theme 8", "org.jvnet.substance.skin.SubstanceOfficeBlue2007LookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceOfficeBlue2007LookAndFeel"));
		jLabel12.addThemeSelectedListener(this);
		jLabel13 = new ThemeImage("theme13.png", "Theme 8", "org.jvnet.substance.skin.SubstanceNebulaLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceNebulaLookAndFeel"));
		jLabel13.addThemeSelectedListener(this);
		jLabel14 = new ThemeImage("theme14.png", "Theme 8",
				"org.jvnet.substance.skin.SubstanceNebulaBrickWallLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceNebulaBrickWallLookAndFeel"));
		jLabel14.addThemeSelectedListener(this);
		jLabel15 = new ThemeImage("theme15.png", "Theme 8",
				"org.jvnet.substance.skin.SubstanceAutumnLookAndFeel",
				selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceAutumnLookAndFeel"));
		jLabel15.addThemeSelectedListener(this);
		jLabel16 = new ThemeImage("theme16.png", "Theme 8", "org.jvnet.substance.skin.SubstanceMistSilverLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceMistSilverLookAndFeel"));
		jLabel16.addThemeSelectedListener(this);
		jLabel18 = new ThemeImage("theme19.png", "Theme 8", "org.jvnet.substance.skin.SubstanceDustCoffeeLookAndFeel", selectedThemeClass.equals("org.jvnet.substance.skin.SubstanceDustCoffeeLookAndFeel"));
		jLabel18.addThemeSelectedListener(this);
		jLabel19 = new ThemeImage("theme18.png", "Theme 8", "org.jvnet.substance.api.skin.SubstanceGeminiLookAndFeel", 
				selectedThemeClass.equals("org.jvnet.substance.api.skin.SubstanceGeminiLookAndFeel"));
		jLabel19.addThemeSelectedListener(this);
		
		// Closing the window disposes it without saving anything; only onThemeSelected persists a
		// choice.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// With a null layout the scroll pane appears only through the explicit bounds set on it
		// below.
		getContentPane().setLayout(null);

		// Each row panel centres its two images with 4-pixel gaps and becomes one cell of jPanel1.
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p1.add(jLabel1);
		p1.add(jLabel2);
		jPanel1.add(p1);
		
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p2.add(jLabel3);
		p2.add(jLabel4);
		jPanel1.add(p2);
		
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p3.add(jLabel5);
		p3.add(jLabel6);
		jPanel1.add(p3);
		
		JPanel p4 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p4.add(jLabel7);
		p4.add(jLabel8);
		jPanel1.add(p4);
		
		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p5.add(jLabel9);
		p5.add(jLabel10);
		jPanel1.add(p5);
		
		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p6.add(jLabel11);
		p6.add(jLabel12);
		jPanel1.add(p6);
		
		JPanel p7 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p7.add(jLabel13);
		p7.add(jLabel14);
		jPanel1.add(p7);
		
		JPanel p8 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		p8.add(jLabel15);
		p8.add(jLabel16);
		jPanel1.add(p8);
		
		JPanel p9 = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		// The last row places the Gemini entry before the Dust Coffee entry.
		p9.add(jLabel19);
		p9.add(jLabel18);
		jPanel1.add(p9);
		
		jScrollPane1.setViewportView(jPanel1);

		getContentPane().add(jScrollPane1);
		// Fixes the scroll area at 460 by 420 pixels, offset 20,10 inside the content pane; rows
		// beyond that height are reached by scrolling.
		jScrollPane1.setBounds(20, 10, 460, 420);
		pack();
	}

	@Override
	public void onThemeSelected(String themeClass) {
		// Persists first, then updates the shared in-memory config so both hold the same class;
		// this method does not itself apply the look and feel.
		AppConfigDAO.setTheme(themeClass);
		config.setSelectedThemeClass(themeClass);
		// Hiding and disposing ends the modal wait in the code that opened the dialog.
		setVisible(false);
		dispose();
	}

	/**
	 * One field per offered theme, each wired to this dialog in initComponents.
	 */
	private ThemeImage jLabel1;
	private ThemeImage jLabel2;
	private ThemeImage jLabel3;
	private ThemeImage jLabel4;
	private ThemeImage jLabel5;
	private ThemeImage jLabel6;
	private ThemeImage jLabel7;
	private ThemeImage jLabel8;
	private ThemeImage jLabel9;
	private ThemeImage jLabel10;
	private ThemeImage jLabel11;
	private ThemeImage jLabel12;
	private ThemeImage jLabel13;
	private ThemeImage jLabel14;
	private ThemeImage jLabel15;
	private ThemeImage jLabel16;
	private ThemeImage jLabel18;
	private ThemeImage jLabel19;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
}
