/*
 * Shows a modal dialog that loads the stored report settings from the shared AppConfig. The user
 * can change the vehicle, driver, display unit, stop duration, upper speed limit and
 * fuel-efficient speed range, and the changes are written back through AppConfigDAO and
 * DeviceUploadInfoDAO. The config holds speeds in meters per hour, and the text fields show them
 * in the unit held in selectedSpeedUnit or selectedFuelSpeedUnit. When a unit radio changes, its
 * handler converts the field text from the old unit to the new one through getUpperSpeed. Save and
 * Next stores each setting, copies every successful store into the config, and closes only if no
 * step flagged an error. After the dialog closes, isGoAhead tells the caller whether Save and Next
 * or Skip was used rather than Cancel or the window close.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * This dialog is use to confirm the report configuration before generating
 * report. This permit to user to be updated on the several parameters use to
 * Format or build the report.
 */
public class ReportConfigConfirmDialog extends JDialog {

	/**
	 * Points at the dialog itself so the anonymous listeners can reach it, since inside them
	 * "this" is the listener.
	 */
	private ReportConfigConfirmDialog thisDialog;

	// Variable fro the report configuration.
	private String uploadedId;
	/**
	 * Becomes true only in goNext, so Cancel and closing the window leave it false.
	 */
	private boolean goAhead;
	/**
	 * Looked up once when the class is initialized; it is the modal owner and the width reference
	 * for placing the add-vehicle and add-driver dialogs.
	 */
	private static MainScreen mainScreen = (MainScreen) ScreenHolder
			.getInstance().getValue("MainScreen");
	/**
	 * Shared config object, changed in place by the save handler after each successful DAO store.
	 */
	private AppConfig config = ApplicationUtil.getAppConfig();
	/**
	 * Unit of the number currently in speedUpperLimit; a radio handler reads it as the "from" unit
	 * before overwriting it.
	 */
	private String selectedSpeedUnit;
	/**
	 * Unit of the numbers currently in speed1 and speed2, used the same way as selectedSpeedUnit.
	 */
	private String selectedFuelSpeedUnit;

	private DriverCombo driverCombo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JRadioButton kmDisplayRadio;
	private JRadioButton kmphFuelRadio;
	private JRadioButton kmphRadio;
	private JRadioButton mileDisplayRadio;
	private TextField minuteF;
	private JRadioButton mphFuelRadio;
	private JRadioButton mphRadio;
	private JButton nextButton;
	private JRadioButton nmDisplayRadio;
	private JRadioButton nmRadio;
	private TextField secondF;
	private JTextField speed1;
	private JTextField speed2;
	private JTextField speedUpperLimit;
	private VehicleModelCombo vehicleCombo;

	/**
	 * Passing true makes the dialog modal over mainScreen, so showing it blocks the caller until
	 * it is hidden or disposed.
	 */
	public ReportConfigConfirmDialog(String uploadedId) {
		super(mainScreen, true);
		thisDialog = this;
		this.uploadedId = uploadedId;
		this.setTitle("Current Configuration");
		initComponents();

		// Every handler is empty; closing relies on DISPOSE_ON_CLOSE, which leaves goAhead false.
		addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e) {

			}

			public void windowClosed(WindowEvent e) {

			}

			public void windowClosing(WindowEvent e) {

			}

			public void windowDeactivated(WindowEvent e) {

			}

			public void windowDeiconified(WindowEvent e) {

			}

			public void windowIconified(WindowEvent e) {

			}

			public void windowOpened(WindowEvent e) {

			}

		});
	}

	/**
	 * Rounds for display to at most two decimals, dropping trailing zeros without cutting the
	 * integer part; for example 62.137 becomes "62.14", 120.5 stays "120.5" and 100.0 becomes
	 * "100".
	 */
	private String getShortDouble(double d) {
		DecimalFormat format = new DecimalFormat("##.##");
		return format.format(d);
	}

	/**
	 * Converts a speed between two units by going through meters: multiply by the meters of the
	 * source unit, then divide by the meters of the target unit, so kmph to kmph returns the input
	 * unchanged. An unrecognized source unit leaves speedInMeter at 0, and an unrecognized target
	 * leaves the result at 0.
	 */
	private double getUpperSpeed(String currentUnit, double speed,
			String changeUnit) {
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

	/**
	 * Fills the fuel range fields from the config's meter values in the unit held in
	 * selectedFuelSpeedUnit and selects the matching radio. It needs speed1, speed2 and both fuel
	 * radios created first, which is why initComponents calls it only after building them.
	 */
	private void setMinMaxSpeed() {
		double minSpeed = config.getMinSpeed();
		double maxSpeed = config.getMaxSpeed();
		if (selectedFuelSpeedUnit.equals("kmph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_KM));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_KM));
			kmphFuelRadio.setSelected(true);
		} else if (selectedFuelSpeedUnit.equals("mph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_MILE));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_MILE));
			mphFuelRadio.setSelected(true);
		} else if (selectedFuelSpeedUnit.equals("nmph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_KM));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_KM));
			kmphFuelRadio.setSelected(true);
		}

	}

	/**
	 * Builds every control, loads the current config into it and wires the listeners, all with
	 * absolute bounds. The vehicle and driver selections come from the bean stored under
	 * "VEHICLE_INFO" in ScreenHolder.
	 */
	private void initComponents() {
		ReportDateTableModel.DateUploadedBean dataUploadedBean = (ReportDateTableModel.DateUploadedBean) ScreenHolder
				.getInstance().getValue("VEHICLE_INFO");

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		vehicleCombo = new VehicleModelCombo();
		driverCombo = new DriverCombo();
		jLabel1 = new JLabel();
		jLabel9 = new JLabel();
		jPanel3 = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		String stopDurationMM = config.getStopDurationMM() + "";
		String stopDurationSS = config.getStopDurationSS() + "";
		secondF = new TextField();
		secondF.setText(stopDurationSS);
		jLabel6 = new JLabel();
		minuteF = new TextField();
		minuteF.setText(stopDurationMM);
		jLabel7 = new JLabel();
		speedUpperLimit = new JTextField();
		kmphRadio = new JRadioButton();
		mphRadio = new JRadioButton();
		nmRadio = new JRadioButton();

		// Converts the limit already typed from the previous unit into kmph. The unit is recorded
		// only after a successful parse, so the next conversion starts from the unit the text is
		// really in.
		kmphRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (kmphRadio.isSelected()) {
					double speed = 0;
					try {
						speed = Double.parseDouble(speedUpperLimit.getText()
								.trim());

						speedUpperLimit.setText(getShortDouble(getUpperSpeed(
								selectedSpeedUnit, speed, "kmph")));
						selectedSpeedUnit = "kmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry",
								"Error", JOptionPane.ERROR_MESSAGE);

					}

				}
			}
		});
		// Same conversion as the kmph handler, targeting mph.
		mphRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (mphRadio.isSelected()) {
					double speed = 0;
					try {
						speed = Double.parseDouble(speedUpperLimit.getText()
								.trim());

						speedUpperLimit.setText(getShortDouble(getUpperSpeed(
								selectedSpeedUnit, speed, "mph")));
						selectedSpeedUnit = "mph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry",
								"Error", JOptionPane.ERROR_MESSAGE);

					}

				}
			}
		});
		// Same conversion as the kmph handler, targeting nmph.
		nmRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (nmRadio.isSelected()) {
					double speed = 0;
					try {
						speed = Double.parseDouble(speedUpperLimit.getText()
								.trim());

						speedUpperLimit.setText(getShortDouble(getUpperSpeed(
								selectedSpeedUnit, speed, "nmph")));
						selectedSpeedUnit = "nmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry",
								"Error", JOptionPane.ERROR_MESSAGE);

					}

				}
			}
		});
		// Grouping makes the three speed-limit units mutually exclusive, so exactly one "to" unit
		// is active at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(kmphRadio);
		group.add(mphRadio);
		group.add(nmRadio);

		// Maps the stored display unit to a speed unit: "km" gives kmph, while "mile" and "nm"
		// both give mph, for the limit and the fuel range alike. Any other stored value leaves
		// selectedFuelSpeedUnit unset, so setMinMaxSpeed depends on the value being km, mile or
		// nm.
		selectedSpeedUnit = config.getDisplayUnit();
		if (selectedSpeedUnit.equals("nm")) {
			selectedSpeedUnit = "mph";
			selectedFuelSpeedUnit = "mph";
		} else if (selectedSpeedUnit.equals("km")) {
			selectedSpeedUnit = "kmph";
			selectedFuelSpeedUnit = "kmph";
		} else if (selectedSpeedUnit.equals("mile")) {

			selectedSpeedUnit = "mph";
			selectedFuelSpeedUnit = "mph";
		}

		// Shows the stored limit, kept in meters per hour, divided by the meters of the chosen
		// unit, and selects the matching radio.
		double speedUpperLimitL = config.getUpperSpeedLimit();
		double result = 0;
		if (selectedSpeedUnit.equals("kmph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_KM;
			speedUpperLimit.setText(getShortDouble(result));
			kmphRadio.setSelected(true);
		} else if (selectedSpeedUnit.equals("mph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_MILE;
			speedUpperLimit.setText(getShortDouble(result));
			mphRadio.setSelected(true);
		} else if (selectedSpeedUnit.equals("nmph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_MILE;
			speedUpperLimit.setText(getShortDouble(result));
			mphRadio.setSelected(true);
		}

		speed1 = new JTextField();
		jLabel8 = new JLabel();
		speed2 = new JTextField();
		kmphFuelRadio = new JRadioButton();
		mphFuelRadio = new JRadioButton();
		// Converts both fuel range ends from the previous fuel unit to kmph in one step, so the
		// two fields always share one unit.
		kmphFuelRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (kmphFuelRadio.isSelected()) {
					double speed1D = 0;
					double speed2D = 0;
					try {
						String speed1Str = speed1.getText();
						String speed2Str = speed2.getText();
						speed1D = Double.parseDouble(speed1Str);
						speed2D = Double.parseDouble(speed2Str);

						speed1.setText(getShortDouble(getUpperSpeed(
								selectedFuelSpeedUnit, speed1D, "kmph")));
						speed2.setText(getShortDouble(getUpperSpeed(
								selectedFuelSpeedUnit, speed2D, "kmph")));
						selectedFuelSpeedUnit = "kmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry",
								"Error", JOptionPane.ERROR_MESSAGE);

					}
				}
			}
		});

		// Same as the kmph fuel handler, targeting mph.
		mphFuelRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (mphFuelRadio.isSelected()) {
					double speed1D = 0;
					double speed2D = 0;
					try {
						String speed1Str = speed1.getText();
						String speed2Str = speed2.getText();
						speed1D = Double.parseDouble(speed1Str);
						speed2D = Double.parseDouble(speed2Str);

						speed1.setText(getShortDouble(getUpperSpeed(
								selectedFuelSpeedUnit, speed1D, "mph")));
						speed2.setText(getShortDouble(getUpperSpeed(
								selectedFuelSpeedUnit, speed2D, "mph")));
						selectedFuelSpeedUnit = "mph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry",
								"Error", JOptionPane.ERROR_MESSAGE);

					}
				}
			}
		});
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(kmphFuelRadio);
		radioGroup.add(mphFuelRadio);
		setMinMaxSpeed();

		kmDisplayRadio = new JRadioButton();
		mileDisplayRadio = new JRadioButton();
		nmDisplayRadio = new JRadioButton();
		nextButton = new JButton();
		ButtonGroup displayUnitGroup = new ButtonGroup();
		displayUnitGroup.add(kmDisplayRadio);
		displayUnitGroup.add(nmDisplayRadio);
		displayUnitGroup.add(mileDisplayRadio);

		// The display-unit radios follow the stored value directly, independent of the speed-unit
		// mapping above.
		String displayUnitSelected = config.getDisplayUnit();
		if (displayUnitSelected.equals("km")) {
			kmDisplayRadio.setSelected(true);
		} else if (displayUnitSelected.equals("mile")) {
			mileDisplayRadio.setSelected(true);
		} else if (displayUnitSelected.equals("nm")) {
			nmDisplayRadio.setSelected(true);
		}

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		jPanel1.setBorder(BorderFactory
				.createTitledBorder("Current Configuration"));
		jPanel1.setLayout(null);

		jPanel2.setBorder(BorderFactory.createTitledBorder("Vehicle Info"));
		jPanel2.setLayout(null);

		jPanel2.add(vehicleCombo);
		vehicleCombo.setBounds(80, 20, 190, 22);
		// Preselects the vehicle already linked to the upload, read from the VEHICLE_INFO bean.
		vehicleCombo.select(dataUploadedBean.getVehicleId());
		ImageIcon addVehicleIcon = new ImageIcon(ResourceLoader.class
				.getResource("addVehicle-small.gif"));
		Action actionAddVehicle = new AbstractAction("Add Vehicle...",
				addVehicleIcon) {
			public void actionPerformed(ActionEvent e) {

				NewVehicleDialog dialog = new NewVehicleDialog(vehicleCombo);
				// Places the child dialog relative to the main window width; for a width of 1200
				// the x position is 1200 - 800 = 400.
				dialog.setBounds(
						mainScreen.getWidth()
								- (int) (mainScreen.getWidth() / 1.5), 100,
						350, 200);
				dialog.setVisible(true);

			}
		};
		JButton bAddVehicle = new SmallButton(actionAddVehicle, "Add Vehicle");

		jPanel2.add(bAddVehicle);
		bAddVehicle.setBounds(290, 20, 22, 22);

		jPanel2.add(driverCombo);
		driverCombo.setBounds(80, 50, 190, 22);
		driverCombo.select(dataUploadedBean.getDriverId());

		ImageIcon addDriverIcon = new ImageIcon(ResourceLoader.class
				.getResource("addDriver-small.gif"));
		Action actionAddDriver = new AbstractAction("Add Driver...",
				addDriverIcon) {
			public void actionPerformed(ActionEvent e) {

				AddDriverDialog dialog = new AddDriverDialog(driverCombo);
				dialog.setBounds(
						mainScreen.getWidth()
								- (int) (mainScreen.getWidth() / 1.5), 100,
						350, 140);

				dialog.setVisible(true);

			}
		};
		JButton bAddDriver = new SmallButton(actionAddDriver, "Add Driver");

		jPanel2.add(bAddDriver);
		bAddDriver.setBounds(290, 50, 22, 22);

		jLabel1.setText("Driver:");
		jPanel2.add(jLabel1);
		jLabel1.setBounds(20, 50, 50, 20);

		jLabel9.setText("Vehicle:");
		jPanel2.add(jLabel9);
		jLabel9.setBounds(20, 24, 50, 20);

		jPanel1.add(jPanel2);
		jPanel2.setBounds(20, 30, 360, 90);

		jPanel3.setBorder(BorderFactory
				.createTitledBorder("Report Configuration"));
		jPanel3.setLayout(null);

		jLabel2.setText("Display Unit:");
		jPanel3.add(jLabel2);
		jLabel2.setBounds(20, 30, 70, 14);

		jLabel3.setText("Stop Duration:");
		jPanel3.add(jLabel3);
		jLabel3.setBounds(20, 60, 80, 14);

		jLabel4.setText("Speed Upper Limit:");
		jPanel3.add(jLabel4);
		jLabel4.setBounds(20, 90, 110, 14);

		jLabel5.setText("Fuel Efficient Speed Range:");
		jPanel3.add(jLabel5);
		jLabel5.setBounds(20, 120, 150, 14);

		jPanel3.add(secondF);
		secondF.setBounds(260, 60, 30, 20);

		jLabel6.setText("Minute");
		jPanel3.add(jLabel6);
		jLabel6.setBounds(210, 60, 42, 20);

		jPanel3.add(minuteF);
		minuteF.setBounds(170, 60, 30, 20);

		jLabel7.setText("Second");
		jPanel3.add(jLabel7);
		jLabel7.setBounds(295, 60, 45, 20);

		jPanel3.add(speedUpperLimit);
		speedUpperLimit.setBounds(170, 90, 40, 20);

		kmphRadio.setText("kmph");

		jPanel3.add(kmphRadio);
		kmphRadio.setBounds(210, 90, 62, 23);

		mphRadio.setText("mph");

		jPanel3.add(mphRadio);
		mphRadio.setBounds(267, 90, 60, 23);

		nmRadio.setText("nm");

		nmRadio.setBounds(300, 90, 60, 23);

		jPanel3.add(speed1);
		speed1.setBounds(170, 120, 40, 20);

		jLabel8.setText("-");
		jPanel3.add(jLabel8);
		jLabel8.setBounds(220, 120, 10, 20);

		jPanel3.add(speed2);
		speed2.setBounds(230, 120, 40, 20);

		kmphFuelRadio.setText("kmph");
		jPanel3.add(kmphFuelRadio);
		kmphFuelRadio.setBounds(280, 123, 60, 20);

		mphFuelRadio.setText("mph");
		jPanel3.add(mphFuelRadio);
		mphFuelRadio.setBounds(280, 140, 60, 23);

		kmDisplayRadio.setText("km");
		jPanel3.add(kmDisplayRadio);
		kmDisplayRadio.setBounds(170, 30, 50, 20);

		mileDisplayRadio.setText("mile");
		jPanel3.add(mileDisplayRadio);
		mileDisplayRadio.setBounds(220, 30, 50, 23);

		nmDisplayRadio.setText("nm");
		jPanel3.add(nmDisplayRadio);
		nmDisplayRadio.setBounds(270, 30, 50, 23);

		jPanel1.add(jPanel3);
		jPanel3.setBounds(20, 140, 360, 180);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(20, 20, 400, 340);

		nextButton.setText("Save and Next");
		getContentPane().add(nextButton);
		nextButton.setBounds(150, 380, 120, 23);
		// Saves in a fixed order: stop duration, speed limit, display unit, fuel range, then
		// driver and vehicle. A failure in the first two only sets error and carries on, while a
		// bad fuel range returns at once, so the driver and vehicle update is skipped but earlier
		// stores stay saved.
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				boolean error = false;
				// save these configurations to the database

				AppConfigDAO dao = new AppConfigDAO();

				// first is to save the stop time duration .

				try {
					// Catching Exception below covers both a non-numeric field and anything thrown
					// by the DAO call.
					int stopDurationMMI = Integer.parseInt(minuteF.getText()
							.trim());
					int stopDurationSSI = Integer.parseInt(secondF.getText()
							.trim());

					// Built without zero padding, so 2 minutes and 5 seconds are stored as "2:5".
					String durationStr = stopDurationMMI + ":" + stopDurationSSI;

					// The config is updated only when the store reports success, keeping it in
					// step with what was saved.
					if (dao.storeStopDuration(durationStr)) {

						config.setStopDurationMM(stopDurationMMI);
						config.setStopDurationSS(stopDurationSSI);

					}
				} catch (Exception ne) {
					error = true;
					JOptionPane.showMessageDialog(null,
							"Invalid Stop Duration", "Error",
							JOptionPane.ERROR_MESSAGE);

				}

				try {

					// Converts the typed limit back to meters per hour using the unit the field is
					// currently shown in.
					double speed = Double.parseDouble(speedUpperLimit.getText()
							.trim());

					// need to convert to meter hour.
					double result = 0;
					if (selectedSpeedUnit.equals("kmph")) {
						result = speed * AppConstant.METER_PER_KM;
					} else if (selectedSpeedUnit.equals("mph")) {
						result = speed * AppConstant.METER_PER_MILE;
					} else if (selectedSpeedUnit.equals("nmph")) {
						result = speed * AppConstant.METER_PER_NM;
					}

					// The unit is saved with the meter value, and the config's unit and limit
					// change only on success.
					if (dao.storeSpeedLimit(selectedSpeedUnit, result)) {
						config.setSpeedUnit(selectedSpeedUnit);

						config.setUpperSpeedLimit(result);
					}
				} catch (Exception ne) {
					error = true;
					JOptionPane
							.showMessageDialog(null,
									"Invalid Speed Limit per hour", "Error",
									JOptionPane.ERROR_MESSAGE);

				}

				// None of the three branches sets error, so a failed display-unit store does not
				// keep the dialog open.
				if (kmDisplayRadio.isSelected()) {

					if (new AppConfigDAO().setDisplayUnit("km")) {
						config.setDisplayUnit("km");
					}
				} else if (mileDisplayRadio.isSelected()) {
					if (new AppConfigDAO().setDisplayUnit("mile")) {
						config.setDisplayUnit("mile");
					}
				} else {

					if (new AppConfigDAO().setDisplayUnit("nm")) {
						config.setDisplayUnit("nm");
					}
				}

				String useFuelEffec = "N";

				double minSpeedinMeters = 0;
				double maxSpeedinMeters = 0;
				double minSpeed = 0;
				double maxSpeed = 0;

				useFuelEffec = "Y";
				double speed1D = 0;
				double speed2D = 0;
				try {
					String speed1Str = speed1.getText();
					String speed2Str = speed2.getText();
					// The two fields are read crosswise, but the comparison below puts the smaller
					// value in minSpeed whatever order they were read in.
					speed1D = Double.parseDouble(speed2Str);
					speed2D = Double.parseDouble(speed1Str);

					// For fields showing 40 and 90, speed1D is 90 and speed2D is 40, so the first
					// branch gives min 40 and max 90. Equal values are rejected and the handler
					// returns.
					if (speed1D > speed2D) {
						minSpeed = speed2D;
						maxSpeed = speed1D;
					} else if (speed1D < speed2D) {
						minSpeed = speed1D;
						maxSpeed = speed2D;
					} else {
						JOptionPane.showMessageDialog(thisDialog,
								"Invalid Speed Range", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					// Only kmph and mph are converted; any other unit leaves both meter values at
					// 0.
					if (selectedFuelSpeedUnit.equals("kmph")) {
						minSpeedinMeters = minSpeed * AppConstant.METER_PER_KM;
						maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_KM;
					} else if (selectedFuelSpeedUnit.equals("mph")) {
						minSpeedinMeters = minSpeed * AppConstant.METER_PER_MILE;
						maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_MILE;
					}

					// The config's range and fuel unit change only when the store succeeds.
					if (dao.storeFuelSpeed(minSpeedinMeters,
							maxSpeedinMeters, selectedFuelSpeedUnit)) {
						config.setMinSpeed(minSpeedinMeters);
						config.setMaxSpeed(maxSpeedinMeters);
						config.setFuelSpeedUnit(selectedFuelSpeedUnit);
					}
				} catch (NumberFormatException ne) {
					JOptionPane.showMessageDialog(thisDialog,
							"Invalid Speed Range", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// update the driver and vehicle

				ReportDateTableModel.DateUploadedBean dateUploadBean = (ReportDateTableModel.DateUploadedBean) ScreenHolder
						.getInstance().getValue("VEHICLE_INFO");

				// Reuses the VEHICLE_INFO bean, setting the chosen driver and vehicle on it before
				// writing them to the upload record.
				DriverDAO.DriverBean driverBean = driverCombo
						.getSelectedDriver();
				// Stays -1 when no driver is selected; the vehicle id below works the same way.
				long driverId = -1;
				if (driverBean != null) {
					driverId = driverBean.getDriverId();
				}

				dateUploadBean.setDriverId(driverId);

				VehicleDAO.VehicleBean bean = vehicleCombo.getSelectedVehicle();
				long vehicleId = -1;
				if (bean != null) {
					vehicleId = bean.getVehicleId();
				}

				dateUploadBean.setVehicleId(vehicleId);

				// A failed update shows an error and keeps the dialog open through the error flag.
				if (!DeviceUploadInfoDAO.updateDriverVehicle(dateUploadBean)) {
					JOptionPane.showMessageDialog(thisDialog, "System Error",
							"Error", JOptionPane.ERROR_MESSAGE);
					error = true;
				}

				// Hiding the dialog first releases the modal wait; goNext then sets goAhead and
				// disposes it.
				if (!error) {
					setVisible(false);
					goNext();
				}

			}
		});

		JButton skipButton = new JButton("Skip");
		getContentPane().add(skipButton);
		skipButton.setBounds(280, 380, 57, 23);
		// Moves on without saving anything typed in the dialog, still setting goAhead.
		skipButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				goNext();

			}

		});

		JButton cancelButton = new JButton("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(350, 380, 67, 23);

		// Disposes without setting goAhead, so the caller sees false.
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				setVisible(false);
				thisDialog.dispose();

			}
		});

		pack();
	}

	/**
	 * Sets the flag before hiding, so by the time the modal wait ends the caller already reads
	 * true from isGoAhead.
	 */
	private void goNext() {
		goAhead = true;
		setVisible(false);
		thisDialog.dispose();
	}

	/**
	 * Meaningful once the modal dialog has closed; true only after Save and Next succeeded or Skip
	 * was pressed.
	 */
	public boolean isGoAhead() {
		return goAhead;
	}

}
