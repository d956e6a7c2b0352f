/*
 * A modal dialog owned by the main screen that collects one driver name, stores it as a new driver
 * through DriverDAO and then refreshes the combo box it was opened from. The owner window is read
 * from ScreenHolder's "MainScreen" entry once, when the class is first initialised, and that same
 * window is then used for every dialog built afterwards. On Submit the name is trimmed and
 * checked. A blank name or one already configured shows an error box and leaves the dialog open
 * for correction. Otherwise a DriverBean is created and saved, the combo is refreshed when one was
 * given, and the dialog closes.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DriverDAO;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AddDriverDialog extends JDialog {

	/**
	 * Static, so it holds whatever ScreenHolder returned at class initialisation, even if the
	 * entry is replaced later.
	 */
	private static MainScreen mainScreen = (MainScreen) ScreenHolder
			.getInstance().getValue("MainScreen");
	
	/**
	 * May be null; the submit handler refreshes it only when it is set.
	 */
	private DriverCombo combo;
	private JButton cancelButton;
	private TextField driverNameField;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JButton submitButton;

	/**
	 * Creates new form AddDriverDialog
	 */
	public AddDriverDialog(DriverCombo combo) {
		// Modal, so input to the main screen is blocked until this dialog is disposed.
		super(mainScreen, true);
		setTitle("Add Driver");
		this.combo = combo;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		driverNameField = new TextField();
		cancelButton = new JButton();
		submitButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// With no layout manager, each component below is placed by its own setBounds call.
		getContentPane().setLayout(null);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Add Driver"));

		jLabel1.setText("Driver Name:");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addComponent(jLabel1,
												GroupLayout.PREFERRED_SIZE,
												73, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(driverNameField,
												GroupLayout.DEFAULT_SIZE, 145,
												Short.MAX_VALUE)
										.addGap(20, 20, 20)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jLabel1)
														.addComponent(
																driverNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(34, Short.MAX_VALUE)));

		getContentPane().add(jPanel1);
		// The panel takes the left area, and both buttons sit in a column at x=260 to its right.
		jPanel1.setBounds(10, 10, 240, 80);

		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(260, 60, 60, 23);
		
		// Cancel Button listener
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Closing needs both calls: the window is hidden, and dispose releases it so the
				// instance is not reused.
				setVisible(false);
				dispose();
			}
		});

		submitButton.setText("Submit");
		getContentPane().add(submitButton);
		submitButton.setBounds(260, 20, 60, 23);

		// Submit Button Listener
		submitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Trimming turns "  Ann " into "Ann" and a whitespace-only entry into "", which
				// the blank check then rejects.
				String driverName = driverNameField.getText().trim();
				if (driverName.equals("")) {
					// The dialog stays open so the name can be corrected.
					JOptionPane.showMessageDialog(mainScreen,
							"Invalid Driver Name", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The duplicate check uses the trimmed name, so "Ann" and " Ann" count as the same
				// driver.
				if (DriverDAO.isDriverNameAlreadyConfigured(driverName)) {
					JOptionPane.showMessageDialog(mainScreen,
							"Driver Name is already added", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				DriverDAO.DriverBean bean = new DriverDAO.DriverBean();
				bean.setDriverName(driverName);
				DriverDAO.createDriver(bean);
				// The new driver is saved before the refresh, so the reloaded combo already
				// contains it.
				if (combo != null) { // refresh Driver combo box
					combo.refresh();
				}

				setVisible(false);
				dispose();
			}
		});
		
		pack();
	}
}
