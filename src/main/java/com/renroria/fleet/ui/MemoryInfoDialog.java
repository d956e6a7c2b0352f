/*
 * Non-modal dialog, owned by the main screen, that shows a logger's total memory, used memory and
 * waypoint count as labels and as a JFreeChart thermometer. The constructor stores three numeric
 * strings, and initComponents parses them, scales the byte counts to MB (or KB when the used
 * amount rounds to 0 MB), multiplies them by 8, and lays out every component at fixed positions.
 * Clear Device runs an external program inside GuiPanel.doProcessingDialog and reports success or
 * failure in a message box.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.DefaultValueDataset;

/**
* This class extends a JDialog and its purpose is to show memory information of physical/virtual devices
*/
public class MemoryInfoDialog extends javax.swing.JDialog {

    /** 
    * This construtor accepts three parameters as string 
    * and initialize the dialog
    * @param totalMemory: A string which hold the total memort of given device 
    * @param totalWaypoints: A string which contains the value of total waypoints
    * @param usedMemory: A string which represent the amount of memory used by the given device
    */
    public MemoryInfoDialog(String totalMemory, String totalWaypoints, String usedMemory) {
        // mainScreen is a static field resolved from ScreenHolder when the class is first loaded,
        // so "MainScreen" must be registered before this dialog is first used.
        super(MemoryInfoDialog.mainScreen, false);
        setResizable(false);
        setTitle("Logger Memory Info");
        setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
        this.totalMemory = totalMemory;
        this.totalWaypoints = totalWaypoints;
        this.usedMemory = usedMemory;
        initComponents();
    }

    private void initComponents() {

        // Example: total 2097152 bytes gives 2 MB, and used 512000 bytes gives 0.488 MB, which
        // rounds to 0. Both values are therefore recomputed in KB, giving 2048 and 500, and after
        // the ×8 step they display as "16384 KB" and "4000 KB".
        long MB=1048576;
        long KB=1024;

        String memorySuffix = " Mb";
        // Bytes of memory to Mb
        long totalMemoryD = Math.round(Double.parseDouble(totalMemory)/MB);
        long usedMemoryD = Math.round(Double.parseDouble(usedMemory)/MB);
        
        if(usedMemoryD==0){
            totalMemoryD = Math.round(Double.parseDouble(totalMemory)/KB);
        	usedMemoryD = Math.round(Double.parseDouble(usedMemory)/KB);
            memorySuffix = " KB";
        }

        // Convert from MB or KB to Mbits or Kbits (approx). 
        totalMemoryD *= 8;
        usedMemoryD *= 8;

        // totalWaypoints must parse as a long; otherwise NumberFormatException propagates out of
        // the constructor.
        long totalWaypointsD = Long.parseLong(totalWaypoints);
        // A used value of "-1" means no data: the used memory and waypoint count are shown as 0,
        // while the total memory is still shown.
        if(usedMemory.equals("-1")){
            usedMemoryD = 0;
            totalWaypointsD = 0;
        }
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        totalWaypointLabel = new javax.swing.JLabel();

        totalWaypointLabel.setText(totalWaypointsD+"");

        usedMemoryLabel = new javax.swing.JLabel();
        usedMemoryLabel.setText(usedMemoryD+memorySuffix);

        totalMemoryLabel = new javax.swing.JLabel();
        totalMemoryLabel.setText(totalMemoryD+memorySuffix);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // With a null layout, every component is positioned by the setBounds call that follows its
        // add.
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Logger Memory Info"));
        jPanel1.setLayout(new java.awt.BorderLayout());

        getContentPane().add(jPanel1);
        jPanel1.setBounds(210, 20, 160, 270);

        // The thermometer's level is the used memory, in the same unit and scale as the total used
        // for the range.
        DefaultValueDataset dataset = new DefaultValueDataset(new Double((double) usedMemoryD));
        ThermometerPlot plot = new ThermometerPlot(dataset);
        JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        plot.setBackgroundAlpha(0.1f);
        // The range runs from 0 to the total, split into bands below half, from half to
        // three-quarters, and from three-quarters to full. For a total of 16384 the bands are
        // 0–8192, 8192–12288 and 12288–16384.
        plot.setRange(0, totalMemoryD);
        plot.setSubrangeInfo(0, 0, totalMemoryD/2);
        plot.setSubrangeInfo(1, totalMemoryD/2, totalMemoryD-totalMemoryD/4);
        plot.setSubrangeInfo(2, totalMemoryD-totalMemoryD/4, totalMemoryD);
        // No unit suffix is drawn.
        plot.setUnits(ThermometerPlot.UNITS_NONE);
        plot.setThermometerStroke(new java.awt.BasicStroke(2));
        plot.setThermometerPaint(Color.lightGray);
        ChartPanel chartPanel = new ChartPanel(chart);
        jPanel1.add(chartPanel);

        jLabel1.setText("Total logger Memory:");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 40, 125, 16);


        jLabel2.setText("Used logger Memory:");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 80, 125, 16);


        jLabel3.setText("Total waypoints in logger:");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 120, 145, 16);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(10, 180, 180, 10);

        jButton1.setText("Close");
        getContentPane().add(jButton1);
        jButton1.setBounds(120, 210, 75, 23);

        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MemoryInfoDialog.this.setVisible(false);
                MemoryInfoDialog.this.dispose();
            }
        });
        jButton2.setText("Clear Device");
        getContentPane().add(jButton2);
        jButton2.setBounds(10, 210, 100, 23);
        // Clears the device and closes the dialog only on success. On failure the dialog stays
        // open so the user can retry.
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                try {
                    GuiPanel.doProcessingDialog("Clearing Device", mainScreen, "", new ProcessingCallback() {

                        public void doCallback(Object data) throws Throwable {
                        Runtime runTime = Runtime.getRuntime();
                        // The executable is started by its bare name. waitFor blocks until it
                        // exits, and any non-zero exit code is turned into an Exception.
                        Process uploaderProcess = runTime.exec("iTrailClearDevice.exe");
                        if (uploaderProcess.waitFor() != 0) {
                            throw new Exception("iTrailClearDevice.exe failed");
                        }
                        }
                    });
                    // Reached only when the clearing program ran and exited with 0; any Throwable
                    // is printed and reported, and the dialog stays open.
                    JOptionPane.showMessageDialog(MemoryInfoDialog.mainScreen, "Device Cleared Successfully", "Success", JOptionPane.INFORMATION_MESSAGE);
                    MemoryInfoDialog.this.setVisible(false);
                    MemoryInfoDialog.this.dispose();
                } catch (Throwable e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(MemoryInfoDialog.mainScreen, "Device is not cleared. Please try again.", "Error", JOptionPane.ERROR_MESSAGE);
                }

            }
        });
        getContentPane().add(totalWaypointLabel);
        totalWaypointLabel.setBounds(155, 120, 60, 14);
        getContentPane().add(usedMemoryLabel);
        usedMemoryLabel.setBounds(155, 80, 60, 14);
        getContentPane().add(totalMemoryLabel);
        totalMemoryLabel.setBounds(155, 40, 60, 14);
        pack();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel totalWaypointLabel;
    private javax.swing.JLabel usedMemoryLabel;
    private javax.swing.JLabel totalMemoryLabel;
    private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
     /**
      * These are the raw strings from the constructor, assigned before initComponents parses them.
      */
     private String totalMemory;
     private String totalWaypoints;
     private String usedMemory;

    // End of variables declaration
}
