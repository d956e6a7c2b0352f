/*
 * Dialog for setting the upper speed limit of the speedometer. initComponents reads the shared
 * AppConfig, maps its display unit to kmph or mph, builds the form, and fills the field with the
 * stored maximum divided by that unit's meters constant. The two radio buttons convert the number
 * in the field between units through getUpperSpeed, and selectedSpeedUnit tracks which unit the
 * field currently holds. Submit enforces a per-unit minimum, saves the value multiplied by the
 * unit's meters constant through AppConfigDAO, and updates the in-memory config only when the save
 * succeeds.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
* Dialog for setting the maximum speed shown on the speedometer.
*/
public class MaxSpeedSpeedometerDialog extends JDialog {
    /*For concrete values*/
	private AppConfig config;
 /**
  * Unit of the number currently in maxSpeedField. The radio listeners read it as the source unit
  * before overwriting it, so a chain of unit switches always converts from the right unit.
  */
 private String selectedSpeedUnit;

    /*Ui Specific Attributes*/
    private JButton cancelButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JRadioButton kmradio;
    private JTextField maxSpeedField;
    private JRadioButton mphradio;
    private JButton submitButton;
    /*End*/


    /*Constructor*/
    public MaxSpeedSpeedometerDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

    	this.config = ApplicationUtil.getAppConfig();
    	
    	// "nm" and "mile" both map to mph and "km" maps to kmph. Any other value is kept
    	// unchanged, and then no radio is preselected and the field keeps its default text.
    	this.selectedSpeedUnit = this.config.getDisplayUnit();
    	   
        if (this.selectedSpeedUnit.equals("nm")) {
            this.selectedSpeedUnit = "mph";
        } else if (this.selectedSpeedUnit.equals("km")) {
        	this.selectedSpeedUnit = "kmph";
        } else if (this.selectedSpeedUnit.equals("mile")) {
        	this.selectedSpeedUnit = "mph";
        }
        // Stored maximum, converted into the field's unit only after the layout is built.
        double speedUpperLimitL = this.config.getSpeedoMeterMaxSpeed();
        double result = 0;
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        maxSpeedField = new JTextField();
        kmradio = new JRadioButton();
        mphradio = new JRadioButton();
        submitButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Speedometer Max Speed");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Speedometer Max Speed"));

        jLabel1.setText("Max Speed:");

       // Default text that is overwritten near the end of initComponents whenever the unit is kmph
       // or mph.
       maxSpeedField.setText("140");

        kmradio.setText("kmph");

        mphradio.setText("mph");

        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(kmradio);
        radioGroup.add(mphradio);

        // Converts the typed value into kmph and rounds it to a whole number, so a converted 160.9
        // is shown as "161".
        kmradio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // If the text does not parse, both the field and selectedSpeedUnit stay unchanged,
                // so the next conversion still starts from the old unit.
                if (kmradio.isSelected()) {
                    double speed = 0;
                    try {
                        speed = Double.parseDouble(maxSpeedField.getText().trim());
                      maxSpeedField.setText(getShortDouble(getUpperSpeed(selectedSpeedUnit, speed, "kmph")));
                       
                        // Assigned only after the conversion, because getUpperSpeed needs the
                        // previous unit as its source.
                        selectedSpeedUnit = "kmph";
                    } catch (NumberFormatException en) {
                        JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);

                    }

                }
            }
        });

        // Mirrors the kmph listener and converts the typed value into mph.
        mphradio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (mphradio.isSelected()) {
                    double speed = 0;
                    try {
                        speed = Double.parseDouble(maxSpeedField.getText().trim());
                    	maxSpeedField.setText(getShortDouble(getUpperSpeed(selectedSpeedUnit, speed, "mph")));
                       
                        selectedSpeedUnit = "mph";
                    } catch (NumberFormatException en) {
                        JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);

                    }

                }
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(maxSpeedField, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE).addGap(55, 55, 55).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mphradio).addComponent(kmradio)).addContainerGap(14, Short.MAX_VALUE)));


        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(28, 28, 28).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(maxSpeedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(kmradio)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(mphradio).addContainerGap(30, Short.MAX_VALUE)));


        submitButton.setText("Submit");
        submitButton.addActionListener(new ActionListener() {

            // Text that does not parse reaches the NumberFormatException handler. The rule checks
            // throw a plain Exception, so the generic handler shows whichever message was set just
            // before the throw.
            public void actionPerformed(ActionEvent event) {
                String message = "";
                try {
                    double speed = Double.parseDouble(maxSpeedField.getText().trim());
                    double result = 0;

                    if (selectedSpeedUnit.equals("kmph")) {
                        result = speed * AppConstant.METER_PER_KM;
                        // The minimum is checked on the typed number in its own unit, so 199 kmph
                        // is rejected and 200 kmph is accepted.
                        if(speed < 200){
                            message = "Speed should not be less then 200 kmph";
                            throw (new Exception());
                        }
                        
                    } else if (selectedSpeedUnit.equals("mph")) {
                        result = speed * AppConstant.METER_PER_MILE;
                        // 123 mph is rejected and 124 mph is accepted.
                        if(speed < 124){
                            message = "Speed should not be less then 124 mph";
                            throw (new Exception());
                        }
                       
                    }
                    // The in-memory config is updated and the confirmation shown only when the save
                    // reports success.
                    if (AppConfigDAO.setSpeedometerMaxSpeed(result)) {
                        config.setSpeedoMeterMaxSpeed(result);
                    } else {
                        message = "Speed Limit is not saved";
                        throw (new Exception());
                    }
                    JOptionPane.showMessageDialog(null, "Successfully Saved", "Confirmation", JOptionPane.INFORMATION_MESSAGE);
                    // Hides the dialog rather than disposing it; DISPOSE_ON_CLOSE applies only to
                    // the window's close control.
                    setVisible(false);
                } catch (NumberFormatException ne) {
                    JOptionPane.showMessageDialog(null, "Invalid Speed Limit", "Error", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ne) {
                    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Discards the edit by hiding the dialog. Nothing is saved, and the config keeps
                // its previous value.
                setVisible(false);

            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(30, 30, 30).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(submitButton).addGap(18, 18, 18).addComponent(cancelButton))).addContainerGap(37, Short.MAX_VALUE)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(42, 42, 42).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(submitButton)).addContainerGap(23, Short.MAX_VALUE)));


        // Runs after the listeners are attached. setSelected on a radio button does not fire
        // ActionListeners, so the prefilled value is not converted a second time.
        if (selectedSpeedUnit.equals("kmph")) {
            result = speedUpperLimitL / AppConstant.METER_PER_KM;
            maxSpeedField.setText(getShortDouble(result));
            kmradio.setSelected(true);
        } else if (selectedSpeedUnit.equals("mph")) {
            result = speedUpperLimitL / AppConstant.METER_PER_MILE;
            maxSpeedField.setText(getShortDouble(result));
            mphradio.setSelected(true);
        }

        pack();

    }

    /**
     * Math.round returns a long, so 140.6 gives "141" and 140.4 gives "140"; no decimals are ever
     * shown.
     */
    private String getShortDouble(double d) {
        return Math.round(d) + "";
    }

 
    /*Converts a speed from one unit to another*/
    private double getUpperSpeed(String currentUnit, double speed, String changeUnit) {
        // Normalises the speed to meters using the source unit's constant, then divides by the
        // target unit's constant. An unknown source unit gives 0 meters and an unknown target unit
        // gives 0. If source and target are the same, the speed comes back unchanged apart from
        // floating-point rounding.
        double result = 0;
        double speedInMeter = 0;
        if (currentUnit.equals("kmph")) {
            speedInMeter = speed * AppConstant.METER_PER_KM;
        } else if (currentUnit.equals("mph")) {
            speedInMeter = speed * AppConstant.METER_PER_MILE;
        } else if (currentUnit.equals("nmph")) {
            speedInMeter = speed * AppConstant.METER_PER_NM;
        }
        if (changeUnit.equals("kmph")) {
            result = speedInMeter / AppConstant.METER_PER_KM;
        } else if (changeUnit.equals("mph")) {
            result = speedInMeter / AppConstant.METER_PER_MILE;
        } else if (changeUnit.equals("nmph")) {
            result = speedInMeter / AppConstant.METER_PER_NM;
        }
        return result;
    }
}
