/*
 * Editor for one uploaded trip's name, vehicle and driver. initComponents fills the name field
 * from the DateUploadedBean and offers combos, plus small buttons that open dialogs for adding a
 * vehicle or a driver. next copies the edited values into the same bean and stores it through
 * DeviceUploadInfoDAO in its own DB session. It runs both when Next is pressed and when the window
 * is being closed, so closing the window also saves the current choices.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.resources.ResourceLoader;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class TripInfoDialog extends JDialog {
	private MainScreen mainScreen;
	/**
	 * Edited in place by next, so the caller holding this bean sees the new name and ids even if
	 * storing fails.
	 */
	private ReportDateTableModel.DateUploadedBean dateUploadBean;

	/** Creates new form TripInfoDialog */
	public TripInfoDialog(MainScreen mainScreen, boolean modal, final ReportDateTableModel.DateUploadedBean dateUploadBean) {
		super(mainScreen, modal);
		setTitle("Trip Info");
		this.mainScreen = mainScreen;
		this.dateUploadBean = dateUploadBean;
		initComponents();
		addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window saves too; the JDialog then applies DISPOSE_ON_CLOSE after
				// this listener returns.
				next();
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		tripNameTextField = new JTextField();
		tripNameTextField.setText(dateUploadBean.getTripName());
		label1 = new Label();
		vehicleModelCombo = new VehicleModelCombo();
		jLabel3 = new javax.swing.JLabel();
		driverCombo = new DriverCombo();
		submitButton = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();

		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		jLabel1.setText("Trip Name:");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(30, 40, 80, 20);

		getContentPane().add(tripNameTextField);
		tripNameTextField.setBounds(140, 40, 190, 20);

		label1.setText("Vehicle Model:");
		getContentPane().add(label1);
		label1.setBounds(30, 80, 83, 20);

		getContentPane().add(vehicleModelCombo);
		vehicleModelCombo.setBounds(140, 80, 190, 22);
		// Not editable, so a vehicle can only be picked from the combo's list.
		vehicleModelCombo.setEditable(false);
		ImageIcon addVehicleIcon = new ImageIcon(ResourceLoader.class.getResource("addVehicle-small.gif"));
		Action actionAddVehicle = new AbstractAction("Add Vehicle...", addVehicleIcon) {
			public void actionPerformed(ActionEvent e) {
				NewVehicleDialog dialog = new NewVehicleDialog(vehicleModelCombo);
				// Places the dialog left of the main screen's centre: for a 1200-pixel-wide
				// screen, x is 1200 - 800 = 400.
				dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 200);
				dialog.setVisible(true);
			}
		};
		JButton bAddVehicle = new SmallButton(actionAddVehicle, "Add Vehicle");
		getContentPane().add(bAddVehicle);
		bAddVehicle.setBounds(340, 80, 22, 22);
		jLabel3.setText("Driver:");
		getContentPane().add(jLabel3);
		jLabel3.setBounds(30, 120, 90, 20);

		getContentPane().add(driverCombo);
		driverCombo.setBounds(140, 120, 190, 22);

		ImageIcon addDriverIcon = new ImageIcon(ResourceLoader.class.getResource("addDriver-small.gif"));
		Action actionAddDriver = new AbstractAction("Add Driver...", addDriverIcon) {
			public void actionPerformed(ActionEvent e) {
				// Same pattern as the vehicle button, with a shorter 140-pixel dialog that
				// receives the driver combo.
				AddDriverDialog dialog = new AddDriverDialog(driverCombo);
				dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 140);
				dialog.setVisible(true);
			}
		};
		JButton bAddDriver = new SmallButton(actionAddDriver, "Add Driver");
		getContentPane().add(bAddDriver);
		bAddDriver.setBounds(340, 120, 22, 22);

		submitButton.setText("Next");
		getContentPane().add(submitButton);
		submitButton.setBounds(250, 220, 67, 23);
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
				// Saving happens before the dialog hides; a failed save is only printed, so the
				// dialog closes either way.
				setVisible(false);
				dispose();
			}
		});

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(20, 200, 320, 10);

		pack();
	}

	private void next() {
		// A fresh DB per call; closeAll in finally runs whether the store succeeds or throws.
		DB db = new DB();
		try {
			//trip name
			String tripName = tripNameTextField.getText().trim();
			// A blank name keeps the bean's existing trip name rather than storing an empty one.
			if(tripName.equals(""))
				tripName = dateUploadBean.getTripName();

			dateUploadBean.setTripName(tripName);

			//driver
			DriverDAO.DriverBean driverBean = driverCombo.getSelectedDriver();
			// -1 is stored when no driver is selected; the vehicle id below follows the same
			// convention.
			long driverId = -1;
			if(driverBean != null)
				driverId = driverBean.getDriverId();

			dateUploadBean.setDriverId(driverId);

			//Vehicle
			VehicleDAO.VehicleBean bean = vehicleModelCombo.getSelectedVehicle();
			long vehicleId = -1;
			if(bean != null)
				vehicleId = bean.getVehicleId();

			dateUploadBean.setVehicleId(vehicleId);

			new DeviceUploadInfoDAO().storeTripUploadInfo(dateUploadBean, db);
			// Commit runs only after storeTripUploadInfo returns normally; an exception skips it
			// and is only printed.
			db.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.closeAll();
		}
	}

	private DriverCombo driverCombo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JSeparator jSeparator1;
	private Label label1;
	private javax.swing.JButton submitButton;
	private JTextField tripNameTextField;
	private VehicleModelCombo vehicleModelCombo;
}
