/*
 * Edits three report settings held in the shared AppConfig: a stop duration in minutes and
 * seconds, an upper speed limit, and a fuel-efficient speed range. initComponents reads the config
 * and fills the fields in a speed unit derived from the config's display unit. It then wires
 * listeners: the radio listeners convert the values on screen through getUpperSpeed when the unit
 * changes, and track the unit now shown in selectedSpeedUnit and selectedFuelSpeedUnit. Submit
 * parses each group and converts speeds by multiplying by AppConstant per-unit factors. It stores
 * each group through AppConfigDAO and copies it into the config only when that store reports
 * success.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;

public class ReportSetupNewDialog extends javax.swing.JDialog {

	/**
	 * The object returned by ApplicationUtil.getAppConfig. It is read to fill the fields and is
	 * updated in place after each successful DAO store, so other holders of the same object see
	 * the new values.
	 */
	private AppConfig config;
	/**
	 * Unit in which speedUpperLimit currently shows its value ("kmph", "mph" or "nmph"). The radio
	 * listeners convert from it before overwriting it, and submit uses it to choose the conversion
	 * factor.
	 */
	private String selectedSpeedUnit;
	/**
	 * Plays the same role for speed1 and speed2. setMinMaxSpeed reads it, so it must be set before
	 * that call.
	 */
	private String selectedFuelSpeedUnit;
	/**
	 * Lets the anonymous listeners pass the dialog as the JOptionPane parent, since inside them
	 * this refers to the listener.
	 */
	private ReportSetupNewDialog thisDialog;

	public ReportSetupNewDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		this.thisDialog = this;
		setTitle("Report Setup");
		initComponents();
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		// Loaded first because the initial text and selection of every field below come from it.
		config = ApplicationUtil.getAppConfig();

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		minField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		secondF = new javax.swing.JTextField();
		cancelButton = new javax.swing.JButton();
		submitButton = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		speedUpperLimit = new javax.swing.JTextField();
		kmRadio = new javax.swing.JRadioButton();
		mileRadio = new javax.swing.JRadioButton();
		nmRadio = new javax.swing.JRadioButton();
		jPanel3 = new javax.swing.JPanel();
		speed1 = new TextField();
		speed2 = new TextField();
		jLabel3 = new javax.swing.JLabel();
		kmFRadio = new javax.swing.JRadioButton();
		mFuelRadio = new javax.swing.JRadioButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// With a null layout, each component is placed by its own setBounds call; only jPanel2 and
		// jPanel3 arrange their children with GroupLayout.
		getContentPane().setLayout(null);

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Stop Duration"));
		jPanel1.setLayout(null);

		jLabel1.setText("Minute");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(50, 30, 40, 20);
		jPanel1.add(minField);
		minField.setBounds(10, 30, 30, 20);

		// Pads a single-digit value to two digits: 5 becomes "05" and 12 stays "12". The value is
		// not limited to 59.
		String stopMM = "" + config.getStopDurationMM();
		if (stopMM.length() == 1)
			stopMM = "0" + stopMM;

		minField.setText(stopMM);
		minField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			// Only an exactly empty field is reset to "00"; spaces or letters are left for
			// submit's parseInt to reject.
			public void focusLost(FocusEvent e) {
				String minText = minField.getText();

				if (minText.equals("")) {
					minField.setText("00");
				}
			}
		});

		jLabel2.setText("Second");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(160, 30, 40, 20);
		jPanel1.add(secondF);
		secondF.setBounds(120, 30, 30, 20);

		String secondSS = "" + config.getStopDurationSS();
		if (secondSS.length() == 1)
			secondSS = "0" + secondSS;
		secondF.setText(secondSS);
		secondF.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				String minText = secondF.getText();

				if (minText.equals("")) {
					secondF.setText("00");
				}
			}
		});

		getContentPane().add(jPanel1);
		jPanel1.setBounds(10, 10, 270, 80);

		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(300, 70, 67, 23);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog without storing anything, so the config keeps its earlier
				// values.
				setVisible(false);
			}
		});

		submitButton.setText("Submit");
		getContentPane().add(submitButton);
		submitButton.setBounds(300, 30, 67, 23);

		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Set by the stop-duration and speed-limit blocks, which fail independently, so
				// one bad entry does not stop the other from being stored.
				boolean error = false;
				AppConfigDAO dao = new AppConfigDAO();

				try {
					int stopDurationMMI = Integer.parseInt(minField.getText().trim());
					int stopDurationSSI = Integer.parseInt(secondF.getText().trim());

					// The numbers are joined without padding, so "05" and "30" give "5:30".
					// Negative values also pass parseInt.
					String durationStr = "" + (stopDurationMMI) + ":" + (stopDurationSSI);

					// The config changes only when the DAO reports that the store succeeded, which
					// keeps it in step with what was saved.
					if (dao.storeStopDuration(durationStr)) {
						config.setStopDurationMM(stopDurationMMI);
						config.setStopDurationSS(stopDurationSSI);
					}

				} catch (Exception ne) {
					error = true;
					JOptionPane.showMessageDialog(null, "Invalid Stop Duration", "Error", JOptionPane.ERROR_MESSAGE);
				}

				try {

					double speed = Double.parseDouble(speedUpperLimit.getText().trim());
					double result = 0.0;

					// Converts the entered speed to the stored form by multiplying by the unit's
					// AppConstant factor; the division in initComponents reverses this. If the
					// unit matches no branch, result stays 0.0 and that value is stored.
					if (selectedSpeedUnit.equals("kmph")) {
						result = speed * AppConstant.METER_PER_KM;
					} else if (selectedSpeedUnit.equals("mph")) {
						result = speed * AppConstant.METER_PER_MILE;
					} else if (selectedSpeedUnit.equals("nmph")) {
						result = speed * AppConstant.METER_PER_NM;
					}
					if (dao.storeSpeedLimit(selectedSpeedUnit, result)) {
						config.setSpeedUnit(selectedSpeedUnit);
						config.setUpperSpeedLimit(result);
					}
				} catch (Exception ne) {
					error = true;
					JOptionPane.showMessageDialog(null, "Invalid Speed Limit per hour", "Error", JOptionPane.ERROR_MESSAGE);
				}

				String useFuelEffec = "N";
				double minSpeedinMeters = 0.0;
				double maxSpeedinMeters = 0.0;
				double minSpeed = 0.0;
				double maxSpeed = 0.0;

				useFuelEffec = "Y";

				try {
					String speed1Str = speed1.getText();
					String speed2Str = speed2.getText();

					// It does not matter which field feeds which variable, because the comparison
					// below puts the smaller value in minSpeed: entries 60 and 40 give a minimum
					// of 40 and a maximum of 60.
					double speed1D = Double.parseDouble(speed2Str);
					double speed2D = Double.parseDouble(speed1Str);

					if (speed1D > speed2D) {
						minSpeed = speed2D;
						maxSpeed = speed1D;
					} else if (speed1D < speed2D) {
						minSpeed = speed1D;
						maxSpeed = speed2D;
					} else {
						// Equal endpoints are refused. Returning here leaves the dialog open and
						// skips storing the range, although the stop duration and speed limit
						// above may already be saved.
						JOptionPane.showMessageDialog(thisDialog, "Invalid Speed Range", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Only kmph and mph are handled; any other unit leaves both values at 0.0.
					if (selectedFuelSpeedUnit.equals("kmph")) {
						minSpeedinMeters = minSpeed * AppConstant.METER_PER_KM;
						maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_KM;
					} else if (selectedFuelSpeedUnit.equals("mph")) {
						minSpeedinMeters = minSpeed * AppConstant.METER_PER_MILE;
						maxSpeedinMeters = maxSpeed * AppConstant.METER_PER_MILE;
					}

					if (dao.storeFuelSpeed(minSpeedinMeters, maxSpeedinMeters, selectedFuelSpeedUnit)) {
						config.setMinSpeed(minSpeedinMeters);
						config.setMaxSpeed(maxSpeedinMeters);
						config.setFuelSpeedUnit(selectedFuelSpeedUnit);
					}

				} catch (NumberFormatException ne) {
					// A parse failure in either field also returns early, so the dialog stays open
					// whatever the error flag holds. Other exception types from this block are not
					// caught here.
					JOptionPane.showMessageDialog(thisDialog, "Invalid Speed Range", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Reached only after the range block finishes. The dialog closes only if neither
				// the stop-duration block nor the speed-limit block failed.
				if (!error) {
					setVisible(false);
				}

			}
		});

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Speed Upper Limit"));

		kmRadio.setText("kmph");
		mileRadio.setText("mph");
		nmRadio.setText("nm");

		// Two separate groups keep each set of unit buttons mutually exclusive while leaving the
		// two sets independent of each other.
		ButtonGroup group = new ButtonGroup();
		group.add(kmRadio);
		group.add(mileRadio);
		group.add(nmRadio);

		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(kmFRadio);
		radioGroup.add(mFuelRadio);

		// Maps the config's distance display unit to a speed unit for both sections: "km" gives
		// kmph, while "mile" and "nm" both give mph. For any other value, selectedSpeedUnit keeps
		// the raw display unit and selectedFuelSpeedUnit stays null.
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
		// Holds the value in the form that submit writes, so dividing by the unit factor gives the
		// shown value; a limit saved from 80 kmph shows "80" again.
		double speedUpperLimitL = config.getUpperSpeedLimit();

		double result = 0.0;

		if (selectedSpeedUnit.equals("kmph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_KM;
			speedUpperLimit.setText(getShortDouble(result));
			kmRadio.setSelected(true);

		} else if (selectedSpeedUnit.equals("mph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_MILE;
			speedUpperLimit.setText(getShortDouble(result));
			mileRadio.setSelected(true);

		} else if (selectedSpeedUnit.equals("nmph")) {
			result = speedUpperLimitL / AppConstant.METER_PER_NM;
			speedUpperLimit.setText(getShortDouble(result));
			nmRadio.setSelected(true);

		}

		// Must come after the unit mapping above, because it reads selectedFuelSpeedUnit.
		setMinMaxSpeed();

		kmRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (kmRadio.isSelected()) {
					double speed = 0.0;
					try {
						// Converts the typed value from the previously shown unit to kmph before
						// updating selectedSpeedUnit; this order matters because getUpperSpeed
						// needs the old unit. If the text does not parse, the text and the tracked
						// unit stay unchanged even though the new button is selected.
						speed = Double.parseDouble(speedUpperLimit.getText().trim());

						speedUpperLimit.setText(getShortDouble(getUpperSpeed(selectedSpeedUnit, speed, "kmph")));
						selectedSpeedUnit = "kmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);
					}

				}
			}
		});

		mileRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mileRadio.isSelected()) {
					double speed = 0.0;
					try {
						speed = Double.parseDouble(speedUpperLimit.getText().trim());

						// Same conversion as for kmRadio, with mph as the target.
						speedUpperLimit.setText(getShortDouble(getUpperSpeed(selectedSpeedUnit, speed, "mph")));
						selectedSpeedUnit = "mph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});

		nmRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (nmRadio.isSelected()) {
					double speed = 0.0;
					try {
						speed = Double.parseDouble(speedUpperLimit.getText().trim());

						// Same conversion, with nmph as the target.
						speedUpperLimit.setText(getShortDouble(getUpperSpeed(selectedSpeedUnit, speed, "nmph")));
						selectedSpeedUnit = "nmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(speedUpperLimit, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(kmRadio)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(mileRadio)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel2Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(speedUpperLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(kmRadio).addComponent(mileRadio))));

		getContentPane().add(jPanel2);
		jPanel2.setBounds(10, 90, 270, 80);

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Fuel Efficient Speed Range"));

		jLabel3.setText("-");

		kmFRadio.setText("kmph");

		mFuelRadio.setText("mph");

		// Converts both range endpoints from selectedFuelSpeedUnit to kmph and then records the
		// new unit. If either field fails to parse, neither field is changed.
		kmFRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (kmFRadio.isSelected()) {
					try {
						String speed1Str = speed1.getText();
						String speed2Str = speed2.getText();

						double speed1D = Double.parseDouble(speed1Str);
						double speed2D = Double.parseDouble(speed2Str);

						speed1.setText(getShortDouble(getUpperSpeed(selectedFuelSpeedUnit, speed1D, "kmph")));
						speed2.setText(getShortDouble(getUpperSpeed(selectedFuelSpeedUnit, speed2D, "kmph")));
						selectedFuelSpeedUnit = "kmph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);
					}

				}

			}
		});

		mFuelRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same conversion as for kmFRadio, with mph as the target.
				if (mFuelRadio.isSelected()) {
					try {
						String speed1Str = speed1.getText();
						String speed2Str = speed2.getText();

						double speed1D = Double.parseDouble(speed1Str);
						double speed2D = Double.parseDouble(speed2Str);

						speed1.setText(getShortDouble(getUpperSpeed(selectedFuelSpeedUnit, speed1D, "mph")));
						speed2.setText(getShortDouble(getUpperSpeed(selectedFuelSpeedUnit, speed2D, "mph")));
						selectedFuelSpeedUnit = "mph";
					} catch (NumberFormatException en) {
						JOptionPane.showMessageDialog(null, "Invalid Entry", "Error", JOptionPane.ERROR_MESSAGE);
					}

				}
			}
		});

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(speed1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
										.addGap(21, 21, 21).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(speed2, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
										.addGap(37, 37, 37)
										.addGroup(
												jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(mFuelRadio, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
														.addComponent(kmFRadio, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(39, Short.MAX_VALUE)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout
						.createSequentialGroup()
						.addGroup(
								jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(speed1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(speed2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3).addComponent(kmFRadio))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE).addComponent(mFuelRadio).addContainerGap()));

		getContentPane().add(jPanel3);
		jPanel3.setBounds(10, 180, 270, 85);

		pack();
	}

	/**
	 * Fills speed1 and speed2 from the config's stored minimum and maximum, dividing by the factor
	 * for selectedFuelSpeedUnit, and selects the matching fuel radio button.
	 */
	private void setMinMaxSpeed() {
		double minSpeed = config.getMinSpeed();
		double maxSpeed = config.getMaxSpeed();

		if (selectedFuelSpeedUnit.equals("kmph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_KM));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_KM));
			kmFRadio.setSelected(true);

		} else if (selectedFuelSpeedUnit.equals("mph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_MILE));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_MILE));
			mFuelRadio.setSelected(true);

		} else if (selectedFuelSpeedUnit.equals("nmph")) {
			speed1.setText(getShortDouble(minSpeed / AppConstant.METER_PER_KM));
			speed2.setText(getShortDouble(maxSpeed / AppConstant.METER_PER_KM));
			kmFRadio.setSelected(true);
		}

	}

	/**
	 * Converts through the common stored form: multiplies by the current unit's factor, then
	 * divides by the target unit's factor. When both units are the same, the input comes back
	 * unchanged. An unrecognised currentUnit or changeUnit makes the result 0.0.
	 */
	private double getUpperSpeed(String currentUnit, double speed, String changeUnit) {

		double result = 0.0;
		double speedInMeter = 0.0;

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
	 * Formats with at most two fraction digits and no forced zeros: 27.777 gives "27.78", 80.0
	 * gives "80", and 0.5 gives ".5" because the pattern requires no integer digit. Rounding is
	 * HALF_EVEN and the decimal separator follows the default locale.
	 */
	private String getShortDouble(double d) {
		DecimalFormat format = new DecimalFormat("##.##");
		return format.format(d);
	}

	// Variables declaration - do not modify
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JRadioButton kmFRadio;
	private javax.swing.JRadioButton kmRadio;
	private javax.swing.JRadioButton mFuelRadio;
	private javax.swing.JRadioButton mileRadio;
	private javax.swing.JTextField minField;
	private javax.swing.JRadioButton nmRadio;
	private javax.swing.JTextField secondF;
	private TextField speed1;
	private TextField speed2;
	private javax.swing.JTextField speedUpperLimit;
	private javax.swing.JButton submitButton;
	// End of variables declaration
}
