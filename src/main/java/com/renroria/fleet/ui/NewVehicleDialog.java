/*
 * Collects a vehicle model and number in a modal dialog owned by the main screen, checks them, and
 * stores a new vehicle through VehicleDAO. The main screen is looked up once from ScreenHolder
 * when the class is first initialised, so it must be registered there before any dialog is built.
 * On a successful add, the model combo passed to the constructor is refreshed if there is one, and
 * the dialog closes. Each failed check shows an error and returns, leaving the dialog open for
 * correction.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.VehicleDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog to add a new vehicle to the application.
 * 
 */
public class NewVehicleDialog extends JDialog {
	
	/**
	 * Static, so the lookup runs once per class load; if "MainScreen" is not registered at that
	 * moment, the cast yields null and the field stays null.
	 */
	private static MainScreen mainScreen = (MainScreen)ScreenHolder.getInstance().getValue("MainScreen");

	/** Creates new form NewVehicleDialog */
	public NewVehicleDialog(VehicleModelCombo vehicleCombo) {
		// Modal, so the caller's setVisible(true) blocks until Add succeeds or the dialog is
		// closed.
		super(mainScreen, true);
		this.setTitle("Add Vehicle");
		this.vehicleCombo = vehicleCombo;
		initComponents();
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		
		jPanel1 = new javax.swing.JPanel();
		label1 = new java.awt.Label();
		label2 = new java.awt.Label();
		modelField = new javax.swing.JTextField();
		numberField = new javax.swing.JTextField();
		addButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// With a null layout, every component must be placed with an explicit setBounds call, as
		// below.
		getContentPane().setLayout(null);

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Add Vehicle"));
		jPanel1.setLayout(null);

		label1.setText("Model:");
		jPanel1.add(label1);
		label1.setBounds(10, 30, 60, 20);

		label2.setText("Number:");
		jPanel1.add(label2);
		label2.setBounds(10, 70, 60, 20);

		jPanel1.add(modelField);
		modelField.setBounds(80, 30, 130, 20);

		jPanel1.add(numberField);
		numberField.setBounds(80, 70, 130, 20);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(10, 20, 230, 120);

		addButton.setText("Add");
		getContentPane().add(addButton);
		addButton.setBounds(260, 40, 67, 23);
		
		addButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Trimming makes input of only spaces count as empty, so it is rejected by the
				// checks below.
				String model = modelField.getText().trim();
				String number = numberField.getText().trim();
				
				// The checks run in order: model, then number, then duplicate number. Only the
				// first failure is reported.
				if(model.equals("")){
					JOptionPane.showMessageDialog(mainScreen, "Invalid Vehicle Model", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(number.equals("")){
					JOptionPane.showMessageDialog(mainScreen, "Invalid Vehicle Number", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A vehicle number belongs to one vehicle, so a number already added is rejected
				// whatever its model.
				if(VehicleDAO.isVehicleNumberAlreadyConfigured(number)){
					// The message echoes both trimmed values, e.g. "Van 12" for model "Van" and
					// number "12".
					JOptionPane.showMessageDialog(mainScreen, model + " " + number + " is already added.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				
				VehicleDAO.VehicleBean bean = new VehicleDAO.VehicleBean();
				bean.setVehicleModel(model);
				bean.setVehicleNumber(number);
				VehicleDAO.createVehicle(bean);
				// The combo is optional; it is refreshed after createVehicle so the new vehicle is
				// already stored when the combo reloads.
				if(vehicleCombo != null){
					vehicleCombo.refresh();
				}
				// Disposing after hiding frees the window and ends the modal wait in the caller.
				setVisible(false);
				dispose();
			}
			
		});

		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(260, 80, 67, 23);
		
		cancelButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();

			}
			
		});

		pack();
	}// GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel jPanel1;
	private java.awt.Label label1;
	private java.awt.Label label2;
	private javax.swing.JTextField modelField;
	private javax.swing.JTextField numberField;
	// End of variables declaration//GEN-END:variables
	private VehicleModelCombo vehicleCombo;

}
