/*
 * Modal dialog that lets the user switch export formats, dashboard widgets and map and analysis
 * features on or off. The shared AppUIConfig object fetched from ScreenHolder seeds the check
 * boxes when the dialog is built. Submit writes every box state back into that same object and
 * hands it to AppUIConfigDAO.updateAppUiConfig for saving. Two select-all boxes drive their groups
 * through action listeners, and Cancel or the window's close button disposes the dialog without
 * touching the configuration. Every container uses a null layout, so all components sit at fixed
 * pixel bounds.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppUIConfigDAO;
import com.renroria.fleet.resources.ResourceLoader;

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

public class UIConfigDialog extends JDialog {

    /**
     * Static because the constructor passes it to super(), where instance fields cannot yet be
     * read; it is looked up once when the class is initialised and serves both as the dialog's
     * owner and as the parent of the confirmation message.
     */
    private static MainScreen mainScreen =
            (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");

    /**
     * Seeds the boxes on construction, and Submit writes into this object in place rather than
     * into a copy.
     */
    private AppUIConfig appUIConfig =
            (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");

    private JButton cancelButton;
    /**
     * Neither select-all box is seeded from the config, so both always open unchecked and show
     * their "Select All" label, even when every box in their group is already checked.
     */
    private JCheckBox dashBoardSelectAll;
    private JCheckBox dashboardClock;
    private JCheckBox dashboardCompass;
    private JCheckBox dashboardDistance;
    private JCheckBox dashboardSpeedMeter;
    private JCheckBox exportAll;
    private JCheckBox exportCSV;
    private JCheckBox exportGPX;
    private JCheckBox exportHTML;
    private JCheckBox exportKML;
    private JCheckBox exportPDF;
    private JCheckBox exportSKX;
    private JCheckBox exportWORD;
    private JCheckBox googleEarth;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JCheckBox mapViewRoute;
    private JCheckBox mapViewStay;
    private JCheckBox speedAnalysis;
    private JButton submitButton;

    /**
     * The true flag makes the dialog modal, so input to the owner is blocked until the dialog is
     * disposed; the title icon is loaded as a resource relative to ResourceLoader's package.
     */
    public UIConfigDialog() {
        super(mainScreen, true);
        setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
        initComponents();
        setResizable(false);
        setTitle("Application Configuration");
    }

    /**
     * Creates every component first so the listeners below can refer to them, then sets the
     * selections from appUIConfig, then lays out the three panels, separator and buttons, and
     * packs the window last.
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
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        submitButton = new JButton();

        // <editor-fold defaultstate="collapsed" desc="Action Listeners">                        


        exportAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // When an action event fires the box has already toggled, so isSelected gives the
                // new state: checking it sets all seven export boxes and relabels it to the
                // deselect text, and unchecking clears all seven. Ticking individual export boxes
                // never updates this box.
                if (exportAll.isSelected()) {
                    exportCSV.setSelected(true);
                    exportGPX.setSelected(true);
                    exportHTML.setSelected(true);
                    exportWORD.setSelected(true);
                    exportKML.setSelected(true);
                    exportPDF.setSelected(true);
                    exportSKX.setSelected(true);
                    exportAll.setText("Deselect All Export Options");
                }
                else {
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

        dashBoardSelectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same pattern as the export group, covering the four dashboard boxes; the new
                // state is read after the toggle.
                if (dashBoardSelectAll.isSelected()) {
                    dashboardClock.setSelected(true);
                    dashboardCompass.setSelected(true);
                    dashboardDistance.setSelected(true);
                    dashboardSpeedMeter.setSelected(true);
                    dashBoardSelectAll.setText("Deselect All Dashboard Options");
                }
                else {
                    dashboardClock.setSelected(false);
                    dashboardCompass.setSelected(false);
                    dashboardDistance.setSelected(false);
                    dashboardSpeedMeter.setSelected(false);
                    dashBoardSelectAll.setText("Select All Dashboard Options");
                }
            }
        });

        // </editor-fold>

        if (appUIConfig.isExportCSV()) {
            // Each flag only ever checks its box, and a false flag leaves the box in its default
            // unchecked state, so the final selection matches the stored config.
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


        // Closing from the title bar disposes the dialog just as Cancel does, without saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With a null layout each component's setBounds rectangle places it in pixels relative to
        // its parent; the three panels also use null layouts, so their boxes are positioned from
        // each panel's top-left corner.
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Export Menu"));
        jPanel1.setLayout(null);

        exportPDF.setText("Export PDF");
        jPanel1.add(exportPDF);
        // The export boxes form two columns: x=20 holds PDF, HTML, MS-Word and KML at y=30, 80,
        // 130 and 180, and x=220 holds GPX, CSV and SKX at y=30, 80 and 130.
        exportPDF.setBounds(20, 30, 79, 23);

        exportHTML.setText("Export HTML");
        jPanel1.add(exportHTML);
        exportHTML.setBounds(20, 80, 110, 23);

        exportWORD.setText("Export MS-Word");
        jPanel1.add(exportWORD);
        exportWORD.setBounds(20, 130, 110, 23);

        exportKML.setText("Export KML");
        jPanel1.add(exportKML);
        exportKML.setBounds(20, 180, 79, 23);

        exportGPX.setText("Export GPX");
        jPanel1.add(exportGPX);
        exportGPX.setBounds(220, 30, 110, 23);

        exportCSV.setText("Export CSV");
        jPanel1.add(exportCSV);
        exportCSV.setBounds(220, 80, 79, 23);

        exportSKX.setText("Export SKX");
        jPanel1.add(exportSKX);
        exportSKX.setBounds(220, 130, 79, 23);

        getContentPane().add(jPanel1);
        // The panel starts at y=40, just below the exportAll box (y=10, height 23), which keeps
        // the select-all control outside the group it drives.
        jPanel1.setBounds(19, 40, 370, 230);

        exportAll.setText("Select All Export Options");
        getContentPane().add(exportAll);
        exportAll.setBounds(20, 10, 180, 23);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Dashboard"));
        jPanel2.setLayout(null);

        dashboardClock.setText("Clock");
        jPanel2.add(dashboardClock);
        dashboardClock.setBounds(20, 30, 51, 23);

        dashboardDistance.setText("Distance");
        jPanel2.add(dashboardDistance);
        dashboardDistance.setBounds(20, 60, 67, 23);

        dashboardSpeedMeter.setText("Speedometer");
        jPanel2.add(dashboardSpeedMeter);
        dashboardSpeedMeter.setBounds(20, 90, 100, 23);

        dashboardCompass.setText("Compass");
        jPanel2.add(dashboardCompass);
        dashboardCompass.setBounds(20, 120, 100, 23);

        getContentPane().add(jPanel2);
        // Placed at y=330, below dashBoardSelectAll at y=300.
        jPanel2.setBounds(20, 330, 160, 170);

        dashBoardSelectAll.setText("Select All Dashboard Options");
        getContentPane().add(dashBoardSelectAll);
        dashBoardSelectAll.setBounds(20, 300, 190, 23);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Other"));
        jPanel3.setLayout(null);

        speedAnalysis.setText("Speed Analysis");
        jPanel3.add(speedAnalysis);
        speedAnalysis.setBounds(10, 30, 122, 23);

        googleEarth.setText("Google Earth");
        jPanel3.add(googleEarth);
        googleEarth.setBounds(10, 60, 87, 23);

        mapViewStay.setText("View Stay in Map");
        jPanel3.add(mapViewStay);
        // Stay is added before Route but sits lower (y=120 against 90), so Route appears first on
        // screen.
        mapViewStay.setBounds(10, 120, 107, 23);

        mapViewRoute.setText("View Route in Map");
        jPanel3.add(mapViewRoute);
        mapViewRoute.setBounds(10, 90, 113, 23);

        getContentPane().add(jPanel3);
        // The Other panel shares the dashboard row (y=330, height 170) and sits to its right at
        // x=200.
        jPanel3.setBounds(200, 330, 190, 170);
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(20, 520, 360, 10);

        cancelButton.setText("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(310, 540, 67, 23);


        // Only hides and disposes; nothing copies the box states into appUIConfig, so any
        // selections made in the dialog are dropped.
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                setVisible(false);
                dispose();

            }
        });

        submitButton.setText("Submit");
        submitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Every box's state is written back, checked or not, so unchecking a box clears a
                // flag that was set before; the two select-all boxes have no flag of their own.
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


                // The setters run first so the object saved here carries the new values. The
                // message box is modal, so the dialog stays open until the user acknowledges it,
                // and the message asks for a restart before the settings take effect.
                AppUIConfigDAO.updateAppUiConfig(appUIConfig);
                JOptionPane.showMessageDialog(mainScreen,
                        "Please restart iTrail to apply the configuration",
                        "Message",
                        JOptionPane.INFORMATION_MESSAGE);
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(submitButton);
        // Submit sits left of Cancel (x=200 against 310) on the same row, y=540, just below the
        // separator at y=520.
        submitButton.setBounds(200, 540, 67, 23);

        pack();
    }
}
