/*
 * Collects a device serial id, a vehicle model and number, and an optional fuel-efficient speed
 * range, and on Submit stores the range in the shared AppConfig. The serial combo is filled once
 * from DeviceSerialMapDAO, with a "---" placeholder in front. The speed boxes and unit radios stay
 * disabled until the fuel checkbox is ticked. selectedSpeedUnit records the unit the typed speeds
 * are in, and each radio click converts both boxes from that unit through getUpperSpeed and
 * getShortDouble. Submit checks the fields in order, stops at the first failure, and hides the
 * dialog only when every check passes.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UpdateVehicleConfigDialog  extends JDialog
{
    private MainScreen mainScreen;
    /**
     * Inner listeners use this reference as the parent of their error dialogs, so the messages are
     * centred on this dialog.
     */
    private UpdateVehicleConfigDialog thisDialog;
    /**
     * Fetched once when the dialog is built; Submit writes the min and max speeds into this same
     * object.
     */
    private AppConfig config = ApplicationUtil.getAppConfig();
    /**
     * Unit of the numbers currently in the speed boxes, "kmph" or "mph"; it must stay in step with
     * whichever radio is selected.
     */
    private String selectedSpeedUnit;

    private JButton cancelButton;
    private JComboBox deviceSerialIdF;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JButton submitButton;
    private JTextField vehicleModelF;
    private JTextField vehicleNoF;
    private JCheckBox enableFuelEff;
    private JRadioButton kmRadio;
    private JRadioButton mphRadio;
    private JTextField speed1;
    private JTextField speed2;

    public UpdateVehicleConfigDialog(MainScreen parent, boolean modal)
    {
        super(parent, modal);
        thisDialog = this;
        mainScreen = parent;
        this.setTitle("Update Configuration");
        initComponents();
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        deviceSerialIdF = new JComboBox();
        jLabel2 = new JLabel();
        vehicleModelF = new JTextField();
        jLabel3 = new JLabel();
        vehicleNoF = new JTextField();
        submitButton = new JButton();
        cancelButton = new JButton();
        enableFuelEff = new JCheckBox();
        speed1 = new JTextField();
        speed2 = new JTextField();
        kmRadio = new JRadioButton();
        mphRadio = new JRadioButton();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        // Closing by the window frame disposes the dialog, while Submit and Cancel only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createTitledBorder("Device - Vehicle Configuration"));
        jPanel1.setLayout(null);

        jLabel1.setText("Device Serial Id:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 50, 80, 20);
        jPanel1.add(deviceSerialIdF);
        deviceSerialIdF.setBounds(200, 50, 140, 20);

        List<String> serialIds = new DeviceSerialMapDAO().getDeviceSerialIds();
        // Index 0 puts the placeholder first, and the first item added to an empty combo becomes
        // the initial selection, so the dialog opens with no device chosen.
        serialIds.add(0, "---");
        for(String serialId : serialIds)
        {
            deviceSerialIdF.addItem(serialId);
        }
        deviceSerialIdF.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The combo always holds at least the placeholder, so getSelectedItem is not null
                // here.
                String deviceSerialId = deviceSerialIdF.getSelectedItem().toString();
                // Selecting the placeholder leaves the model and number fields as they are.
                if(!deviceSerialId.equals("---"))
                {
                    DeviceSerialMapDAO dao = new DeviceSerialMapDAO();
                    dao.getDeviceSerialMapBean(deviceSerialId);
                    vehicleModelF.setText("VModel");
                    vehicleNoF.setText("VNumber");
                }

            }
        });

        jLabel2.setText("Vehicle Model:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 100, 70, 20);
        jPanel1.add(vehicleModelF);
        vehicleModelF.setBounds(200, 100, 140, 20);

        jLabel3.setText("Vehicle No:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 150, 70, 20);
        jPanel1.add(vehicleNoF);
        vehicleNoF.setBounds(200, 150, 140, 20);

		jLabel4.setText("Fuel Efficient Speed Range:");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(10, 190, 140, 20);
		jPanel1.add(speed1);
		speed1.setBounds(260, 190, 40, 20);
		jPanel1.add(speed2);
		speed2.setBounds(200, 190, 40, 20);

		jLabel5.setText("-");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(250, 190, 4, 14);

		jPanel1.add(enableFuelEff);
		enableFuelEff.setBounds(150, 190, 21, 21);

		kmRadio.setText("kmh");
		jPanel1.add(kmRadio);
		kmRadio.setBounds(300, 190, 50, 10);

		mphRadio.setText("mph");
		jPanel1.add(mphRadio);
		mphRadio.setBounds(300, 200, 50, 20);

		// Speed controls start disabled and are only enabled by the fuel checkbox listener.
		speed1.setEnabled(false);
        speed2.setEnabled(false);

        // The group makes kmh and mph mutually exclusive, so exactly one unit radio is selected at
        // a time.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(kmRadio);
        radioGroup.add(mphRadio);

		// Must match the kmh radio selected just below, otherwise the first conversion would start
		// from the wrong unit.
		selectedSpeedUnit = "kmph";

        kmRadio.setSelected(true);
        kmRadio.setEnabled(false);
        mphRadio.setEnabled(false);

        kmRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A click on an already selected radio still fires here; converting from kmph to
                // kmph only reformats the values to at most two decimals.
                if(kmRadio.isSelected())
                {
                    try
                    {
                        // Empty boxes throw NumberFormatException, for example a radio click right
                        // after the checkbox is ticked, because unticking clears both boxes.
                        String speed1Str = speed1.getText();
                        String speed2Str = speed2.getText();
                        double speed1D = Double.parseDouble(speed1Str);
                        double speed2D = Double.parseDouble(speed2Str);

                        // Converts from the previous unit, not from a fixed one, so repeated
                        // switches chain. The text is rounded to two decimals each time, so going
                        // to mph and back can drift slightly from the typed value.
                        speed1.setText(getShortDouble(
                            getUpperSpeed(
                                    selectedSpeedUnit,
                                    speed1D ,
                                    "kmph")));

                        speed2.setText(getShortDouble(
                            getUpperSpeed(
                                selectedSpeedUnit,
                                speed2D ,
                                "kmph")));

                        selectedSpeedUnit = "kmph";
                    }
                    catch(NumberFormatException en)
                    {
                        JOptionPane.showMessageDialog(null, "Invalid Entry",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        // the unit follows the radio even when the fields give nothing to convert
                        selectedSpeedUnit = "kmph";
                    }
                }
            }
        });

        mphRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Mirrors the kmh listener with "mph" as the target unit.
                if(mphRadio.isSelected())
                {
                    try
                    {
                        String speed1Str = speed1.getText();
                        String speed2Str = speed2.getText();
                        double speed1D = Double.parseDouble(speed1Str);
                        double speed2D = Double.parseDouble(speed2Str);

                        speed1.setText(
                                getShortDouble(
                                    getUpperSpeed(
                                            selectedSpeedUnit,
                                            speed1D ,
                                            "mph")));

                        speed2.setText(
                                getShortDouble(
                                    getUpperSpeed(
                                            selectedSpeedUnit,
                                            speed2D ,
                                            "mph")));

                        selectedSpeedUnit = "mph";
                    }
                    catch(NumberFormatException en)
                    {
                        JOptionPane.showMessageDialog(null, "Invalid Entry",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        // the unit follows the radio even when the fields give nothing to convert
                        selectedSpeedUnit = "mph";
                    }
                }
            }
        });

		getContentPane().add(jPanel1);
        jPanel1.setBounds(40, 10, 360, 230);

		enableFuelEff.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Ticking only enables the controls; the boxes keep whatever text and unit they
                // already had.
                if(enableFuelEff.isSelected())
                {
                    speed1.setEnabled(true);
                    speed2.setEnabled(true);
                    kmRadio.setEnabled(true);
                    mphRadio.setEnabled(true);
                }
                else
                {
                    kmRadio.setSelected(true);
                    // setSelected does not fire the radio's listener, so keep the unit in step
                    selectedSpeedUnit = "kmph";
                    // Clearing the boxes means that unticking and ticking again starts from an
                    // empty range.
                    speed1.setText("");
                    speed2.setText("");
                    speed1.setEnabled(false);
                    speed2.setEnabled(false);
                    kmRadio.setEnabled(false);
                    mphRadio.setEnabled(false);
                }
            }
        });

        submitButton.setText("Submit");
        getContentPane().add(submitButton);
        submitButton.setBounds(400, 20, 67, 23);
        submitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new DeviceSerialMapDAO();

                String deviceSerialId = deviceSerialIdF.getSelectedItem().toString();
                // "---" is the no-device placeholder
                if(deviceSerialId.equals("") || deviceSerialId.equals("---"))
                {
                    JOptionPane.showMessageDialog(thisDialog, "Invalid Device SerialId",
                        "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                String vehicleModel = vehicleModelF.getText().trim();
                if(vehicleModel.equals(""))
                {
                    JOptionPane.showMessageDialog(thisDialog, "Invalid Vehicle Model",
                        "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                String vehicleNo = vehicleNoF.getText().trim();
                if(vehicleNo.equals(""))
                {
                    JOptionPane.showMessageDialog(thisDialog, "Invalid Vehicle No",
                        "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // These stay 0 when the fuel checkbox is unticked, so Submit then stores a 0 to 0
                // range.
                double minSpeedinMeters = 0;
                double maxSpeedinMeters = 0;
                String useFuelEffec  = "N";

                if(enableFuelEff.isSelected())
                {
                    double minSpeed = 0;
                    double maxSpeed = 0;

                    useFuelEffec = "Y";
                    try
                    {
                        String speed1Str = speed1.getText();
                        String speed2Str = speed2.getText();
                        // It does not matter which box each value comes from, because the
                        // comparison below puts the smaller one in minSpeed. For example, 60 in
                        // the left box and 40 in the right give speed1D 60 and speed2D 40, so min
                        // is 40 and max is 60.
                        double speed1D = Double.parseDouble(speed2Str);
                        double speed2D = Double.parseDouble(speed1Str);

                        if(speed1D > speed2D)
                        {
                            minSpeed = speed2D;
                            maxSpeed = speed1D;
                        }
                        else if(speed1D < speed2D)
                        {
                            minSpeed = speed1D;
                            maxSpeed = speed2D;
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(thisDialog, "Invalid Speed Range",
                                "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        // Only "kmph" and "mph" are ever assigned to selectedSpeedUnit in this
                        // dialog. Multiplying by the metres-per-unit constant turns the speed into
                        // metres per hour.
                        if(selectedSpeedUnit.equals("kmph"))
                        {
                            minSpeedinMeters = minSpeed * AppConstant.METER_PER_KM;
                            maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_KM;
                        }
                        else if(selectedSpeedUnit.equals("mph"))
                        {
                            minSpeedinMeters = minSpeed * AppConstant.METER_PER_MILE;
                            maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_MILE;
                        }
                    }
                    catch(NumberFormatException ne)
                    {
                        JOptionPane.showMessageDialog(thisDialog, "Invalid Speed Range",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Only the speed range reaches the config; the device, model and number values are
                // read and checked but not stored here.
                config.setMinSpeed(minSpeedinMeters);
                config.setMaxSpeed(maxSpeedinMeters);

                // Hiding rather than disposing keeps the component state if the same instance is
                // shown again.
                setVisible(false);
            }
        });

        cancelButton.setText("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(400, 70, 67, 23);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });

        pack();
    }

    private String getShortDouble(double d)
    {
        // The pattern has no minimum integer digits, so 31.0686 formats as "31.07", 40.0 as "40"
        // and 0.5 as ".5".
        DecimalFormat format = new DecimalFormat("##.##");
        return format.format(d);
    }

    /**
     * Converts through metres per hour. For example, 50 kmph to mph is 50 times METER_PER_KM, then
     * divided by METER_PER_MILE. An unrecognised source or target unit string gives 0.
     */
    private double getUpperSpeed(
            String currentUnit ,
            double speed ,
            String changeUnit)
    {
        double result = 0;
        double speedInMeter = 0;

        //Convert the speed to meters per hour

        if(currentUnit.equals("kmph"))
        {
            speedInMeter = speed * AppConstant.METER_PER_KM;
        }
        else if(currentUnit.equals("mph"))
        {
            speedInMeter = speed * AppConstant.METER_PER_MILE;
        }
        else if(currentUnit.equals("nmph"))
        {
            speedInMeter = speed * AppConstant.METER_PER_NM;
        }

        //Convert from meters per hour to the required unit
        if(changeUnit.equals("kmph"))
        {
            result = speedInMeter / AppConstant.METER_PER_KM;
        }
        else if(changeUnit.equals("mph"))
        {
            result = speedInMeter / AppConstant.METER_PER_MILE;
        }
        else if(changeUnit.equals("nmph"))
        {
            result = speedInMeter / AppConstant.METER_PER_NM;
        }

        return result;
    }

}
