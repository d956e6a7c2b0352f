/*
 * A modal dialog lets the user switch export formats, dashboard widgets, map and analysis
 * features, and logger auto-detection on or off. When it is built, it reads the shared AppUIConfig
 * registered in ScreenHolder and the AppConfig from ApplicationUtil, ticks the matching
 * checkboxes, and places every widget with fixed pixel bounds. Submit copies each feature checkbox
 * back into AppUIConfig and saves it through AppUIConfigDAO. It saves auto-detect separately
 * through AppConfigDAO, asks for a restart and closes the dialog. Cancel or closing the window
 * discards the changes. Two select-all checkboxes tick or clear their whole group at once.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.dao.AppUIConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class UIConfigDialogWide extends JDialog {

	private JPanel jPanel1;
    private JCheckBox exportPDF;
    private JCheckBox exportHTML;
    private JCheckBox exportWORD;
    private JCheckBox exportKML;
    private JCheckBox exportGPX;
    private JCheckBox exportCSV;
    private JCheckBox exportSKX;
    private JCheckBox exportAll;
    private JPanel jPanel2;
    private JCheckBox dashboardClock;
    private JCheckBox dashboardDistance;
    private JCheckBox dashboardSpeedMeter;
    private JCheckBox dashboardCompass;
    private JCheckBox dashBoardSelectAll;
    private JPanel jPanel3;

    private JCheckBox autoDetect;
    private JCheckBox speedAnalysis;
    private JCheckBox googleEarth;
    private JCheckBox mapViewStay;
    private JCheckBox mapViewRoute;
    private JSeparator jSeparator1;
    private JButton cancelButton;
    private JButton submitButton;
    /**
     * Looked up under the key "APP_UI_CONFIG" when the instance is created. Submit writes every
     * feature choice into this object before saving it. If the lookup yields null, the first
     * pre-selection check in initComponents throws a NullPointerException.
     */
    private AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
    /**
     * Static, so it is resolved once, when the class is first initialised. It is the modal owner
     * passed to super in the constructor and the parent of the restart message box.
     */
    private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
    /**
     * Read only to pre-tick autoDetect; the new auto-detect value is saved through AppConfigDAO's
     * static setter, not written back to this object.
     */
    private AppConfig config = ApplicationUtil.getAppConfig();

    public UIConfigDialogWide() {
        // Passing true makes the dialog modal over the main screen, so the main screen is blocked
        // while the dialog is open.
        super(mainScreen, true);
        setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
        initComponents();
        setResizable(false);
        setTitle("Application Configuration");
    }

    /**
     * Creates every widget first, then pre-ticks boxes from the stored configuration, then lays
     * them out and attaches listeners. Because the listeners are added after the pre-selection,
     * the setSelected calls do not run the select-all handlers. The two select-all boxes always
     * start unticked, even when every option in their group is already on.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        exportPDF = new JCheckBox();
        exportHTML = new JCheckBox();
        exportWORD = new JCheckBox();
        exportKML = new JCheckBox();
        exportGPX = new JCheckBox();
        exportCSV = new JCheckBox();
        exportSKX = new JCheckBox();
        exportAll = new JCheckBox();
        jPanel2 = new JPanel();
        dashboardClock = new JCheckBox();
        dashboardDistance = new JCheckBox();
        dashboardSpeedMeter = new JCheckBox();
        dashboardCompass = new JCheckBox();
        dashBoardSelectAll = new JCheckBox();
        jPanel3 = new JPanel();
        speedAnalysis = new JCheckBox();
        googleEarth = new JCheckBox();
        mapViewStay = new JCheckBox();
        mapViewRoute = new JCheckBox();
        autoDetect = new JCheckBox();

                jSeparator1 = new JSeparator();
                cancelButton = new JButton();
                // Every checkbox exists at this point, so the pre-selection below can call
                // setSelected on any of them.
                submitButton = new JButton();

                // Pre-select the options from the current configuration
                if (appUIConfig.isExportCSV()) {
                    exportCSV.setSelected(true);
                }
                if (appUIConfig.isExportGPX()) {
                    exportGPX.setSelected(true);
                }
                if (appUIConfig.isExportHTML()) {
                    exportHTML.setSelected(true);
                }
                if (appUIConfig.isExportKML()) {
                    exportKML.setSelected(true);
                }
                if (appUIConfig.isExportPDF()) {
                    exportPDF.setSelected(true);
                }
                if (appUIConfig.isExportSKX()) {
                    exportSKX.setSelected(true);
                }
                if (appUIConfig.isExportWORD()) {
                    exportWORD.setSelected(true);
                }
                if (appUIConfig.isDashboardCompass()) {
                    dashboardCompass.setSelected(true);
                }
                if (appUIConfig.isDashboardDistance()) {
                    dashboardDistance.setSelected(true);
                }
                if (appUIConfig.isDashboardSpeedometer()) {
                    dashboardSpeedMeter.setSelected(true);
                }
                if (appUIConfig.isDashboardTime()) {
                    dashboardClock.setSelected(true);
                }
                if (appUIConfig.isSpeedAnalysis()) {
                    speedAnalysis.setSelected(true);
                }
                if (appUIConfig.isGoogleEarth()) {
                    googleEarth.setSelected(true);
                }
                if (appUIConfig.isMapViewRoute()) {
                    mapViewRoute.setSelected(true);
                }
                if (appUIConfig.isMapViewStay()) {
                    mapViewStay.setSelected(true);
                }
                // Auto-detect is the only option read from AppConfig rather than AppUIConfig, and
                // it is saved through a different DAO on submit.
                if (config.isAutoDetect()) {
                    autoDetect.setSelected(true);
                }

                // Closing the window disposes it without running the submit logic, so it acts the
                // same as Cancel.
                setDefaultCloseOperation(
                        javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                // With a null layout, nothing is positioned unless it has an explicit setBounds.
                // Each component below therefore gets hand-set coordinates.
                getContentPane().setLayout(null);

                jPanel1.setBorder(BorderFactory.createTitledBorder("Export Menu"));
                // Bounds of the export checkboxes are relative to this panel, not to the dialog.
                jPanel1.setLayout(null);

                exportPDF.setText("Export PDF");
                jPanel1.add(exportPDF);
                // The export boxes form two columns at x=20 and x=150, with rows 50 pixels apart
                // (y=30, 80, 130, 180). The right column holds only three boxes.
                exportPDF.setBounds(20, 30, 100, 23);

                exportHTML.setText("Export HTML");
                jPanel1.add(exportHTML);
                exportHTML.setBounds(20, 80, 110, 23);

                exportWORD.setText("Export MS-Word");
                jPanel1.add(exportWORD);
                exportWORD.setBounds(20, 130, 120, 23);

                exportKML.setText("Export KML");
                jPanel1.add(exportKML);
                exportKML.setBounds(20, 180, 110, 23);

                exportGPX.setText("Export GPX");
                jPanel1.add(exportGPX);
                exportGPX.setBounds(150, 30, 110, 23);

                exportCSV.setText("Export CSV");
                jPanel1.add(exportCSV);
                exportCSV.setBounds(150, 80, 100, 23);

                exportSKX.setText("Export SKX");
                jPanel1.add(exportSKX);
                exportSKX.setBounds(150, 130, 100, 23);

                getContentPane().add(jPanel1);
                jPanel1.setBounds(19, 40, 270, 230);

                exportAll.setText("Select All Export Options");
                getContentPane().add(exportAll);
                exportAll.setBounds(20, 10, 160, 23);
                // The handler reads the box's state after the click. Ticking it sets all seven
                // export boxes and changes the label to "Deselect…". Unticking clears all seven,
                // including boxes that were on before. Toggling a single export box never updates
                // this box or its label.
                exportAll.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(exportAll.isSelected()){
							exportCSV.setSelected(true);
		                    exportGPX.setSelected(true);
		                    exportHTML.setSelected(true);
		                    exportWORD.setSelected(true);
		                    exportKML.setSelected(true);
		                    exportPDF.setSelected(true);
		                    exportSKX.setSelected(true);
		                    exportAll.setText("Deselect All Export Options");
						}else{
							exportCSV.setSelected(false);
		                    exportGPX.setSelected(false);
		                    exportHTML.setSelected(false);
		                    exportWORD.setSelected(false);
		                    exportKML.setSelected(false);
		                    exportPDF.setSelected(false);
		                    exportSKX.setSelected(false);
		                    exportAll.setText("Select All Export Options");
						}
					}
				});

                jPanel2.setBorder(BorderFactory.createTitledBorder("Dashboard"));
                jPanel2.setLayout(null);

                dashboardClock.setText("Clock");
                jPanel2.add(dashboardClock);
                dashboardClock.setBounds(20, 30, 80, 23);

                dashboardDistance.setText("Distance");
                jPanel2.add(dashboardDistance);
                dashboardDistance.setBounds(20, 80, 110, 23);

                dashboardSpeedMeter.setText("Speedometer");
                jPanel2.add(dashboardSpeedMeter);
                dashboardSpeedMeter.setBounds(20, 130, 120, 23);

                dashboardCompass.setText("Compass");
                jPanel2.add(dashboardCompass);
                dashboardCompass.setBounds(20, 180, 110, 23);

                getContentPane().add(jPanel2);
                jPanel2.setBounds(300, 40, 160, 230);

                dashBoardSelectAll.setText("Select All Dashboard Options");
                getContentPane().add(dashBoardSelectAll);
                dashBoardSelectAll.setBounds(300, 10, 190, 23);
                // Works the same way as the export select-all, but for the four dashboard boxes.
                // Their individual changes are not reflected back into this box.
                dashBoardSelectAll.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(dashBoardSelectAll.isSelected()){
							dashboardClock.setSelected(true);
		                    dashboardCompass.setSelected(true);
		                    dashboardDistance.setSelected(true);
		                    dashboardSpeedMeter.setSelected(true);
		                    dashBoardSelectAll.setText("Deselect All Dashboard Options");
						}else{
							dashboardClock.setSelected(false);
		                    dashboardCompass.setSelected(false);
		                    dashboardDistance.setSelected(false);
		                    dashboardSpeedMeter.setSelected(false);
		                    dashBoardSelectAll.setText("Select All Dashboard Options");
						}
					}
				});

                jPanel3.setBorder(BorderFactory.createTitledBorder("Other"));
                jPanel3.setLayout(null);

                speedAnalysis.setText("Speed Analysis");
                jPanel3.add(speedAnalysis);
                speedAnalysis.setBounds(10, 30, 122, 23);

                googleEarth.setText("Google Earth");
                jPanel3.add(googleEarth);
                googleEarth.setBounds(10, 70, 130, 23);

                mapViewStay.setText("View Stay in Map");
                jPanel3.add(mapViewStay);
                // Placed at y=145, below mapViewRoute at y=110, so on screen it appears after the
                // route option even though it is added first. Screen order follows the bounds, not
                // the order of add.
                mapViewStay.setBounds(10, 145, 130, 23);

                mapViewRoute.setText("View Route in Map");
                jPanel3.add(mapViewRoute);
                mapViewRoute.setBounds(10, 110, 130, 23);
                
                autoDetect.setText("Logger Auto Detect");
                jPanel3.add(autoDetect);
                autoDetect.setBounds(10, 180, 135, 23);

                getContentPane().add(jPanel3);
                // The three panels sit side by side at x=19, 300 and 475, each 230 pixels tall.
                // The separator below runs from x=20 to x=630, the width they span together.
                jPanel3.setBounds(475, 40, 155, 230);
                getContentPane().add(jSeparator1);
                jSeparator1.setBounds(20, 300, 610, 10);

                cancelButton.setText("Cancel");
                getContentPane().add(cancelButton);
                // Only hides and disposes the dialog. appUIConfig is changed only inside the
                // submit handler, so nothing stored is touched.
                cancelButton.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        setVisible(false);
                        dispose();
                    }
                });
                cancelButton.setBounds(550, 320, 67, 23);

                submitButton.setText("Submit");
                getContentPane().add(submitButton);
                submitButton.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // Overwrites each option on the shared config, whether or not the user
                        // changed it. The two select-all boxes are not stored.
                        appUIConfig.setDashboardCompass(dashboardCompass.isSelected());
                        appUIConfig.setDashboardDistance(dashboardDistance.isSelected());
                        appUIConfig.setDashboardSpeedometer(dashboardSpeedMeter.isSelected());
                        appUIConfig.setDashboardTime(dashboardClock.isSelected());

                        appUIConfig.setExportCSV(exportCSV.isSelected());
                        appUIConfig.setExportGPX(exportGPX.isSelected());
                        appUIConfig.setExportHTML(exportHTML.isSelected());
                        appUIConfig.setExportKML(exportKML.isSelected());
                        appUIConfig.setExportPDF(exportPDF.isSelected());
                        appUIConfig.setExportSKX(exportSKX.isSelected());
                        appUIConfig.setExportWORD(exportWORD.isSelected());

                        appUIConfig.setGoogleEarth(googleEarth.isSelected());
                        appUIConfig.setMapViewRoute(mapViewRoute.isSelected());
                        appUIConfig.setMapViewStay(mapViewStay.isSelected());
                        appUIConfig.setSpeedAnalysis(speedAnalysis.isSelected());

                        // Called only after all fourteen setters above, so the DAO receives the
                        // complete new state in one update.
                        AppUIConfigDAO.updateAppUiConfig(appUIConfig);
                        
                        // Saved after the UI config, in a separate call. Auto-detect is stored
                        // apart from the other options.
                        AppConfigDAO.setAutoDetect(autoDetect.isSelected());
                        
                        // The message box is modal and parented to the main screen. The dialog
                        // stays visible until the user acknowledges it, then it is hidden and
                        // disposed.
                        JOptionPane.showMessageDialog(mainScreen, "Please restart iTrail to apply the configuration", "Restart iTrail", JOptionPane.INFORMATION_MESSAGE);
                        
                        setVisible(false);
                        dispose();


                    }
                });
                // The submit button sits at x=440, left of Cancel at x=550, on the same row below
                // the separator.
                submitButton.setBounds(440, 320, 67, 23);

                // Sizes the window from its content pane's preferred size once every component has
                // been added and positioned.
                pack(); 
    }

   
}
