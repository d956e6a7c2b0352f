/*
 * Dialog for entering the Google Maps API key, with the field prefilled from the in-memory config.
 * Submit rejects a blank or whitespace-only key with an error and keeps the dialog open. Otherwise
 * it stores the trimmed key through AppConfigDAO and copies it into the config only if storing
 * succeeded. After any submit that passes validation, and after Cancel, the dialog is hidden and
 * disposed.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class GoogleMapAPIDialog extends JDialog {

	/**
	 * Self-reference that lets the anonymous listener parent the error message on this dialog.
	 */
	GoogleMapAPIDialog dialog = this;

	// ===============================================================
	// Variables declaration

	private Button submitButton1;

	private JLabel jLabel1;

	private JSeparator jSeparator1;

	private JTextField mapAPIKeyF;

	private Button cancelButton;

	// End of variables declaration

	public GoogleMapAPIDialog(MainScreen parent, boolean modal) {
		super(parent, modal);
		setTitle("Google MAP API Key");
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		mapAPIKeyF = new JTextField();
		jSeparator1 = new JSeparator();
		cancelButton = new Button();
		submitButton1 = new Button();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		jLabel1.setText("Google MAP API Key:");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(10, 50, 110, 20);

		getContentPane().add(mapAPIKeyF);
		// Set the earlier key , if any
		String mapKey = ApplicationUtil.getAppConfig().getGoogleMapAPIKey();
		// A null stored key leaves the field empty, since JTextField treats null text as clearing
		// it.
		mapAPIKeyF.setText(mapKey);
		mapAPIKeyF.setBounds(120, 50, 330, 20);

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(40, 100, 390, 10);

		cancelButton.setLabel("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(370, 120, 55, 24);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				GoogleMapAPIDialog.this.setVisible(false);
				GoogleMapAPIDialog.this.dispose();
			}
		});

		submitButton1.setLabel("Submit");
		submitButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String apiKey = mapAPIKeyF.getText();

				// A key of "   " trims to "" and is rejected here, so nothing is stored.
				if (apiKey.trim().equals("")) {
					JOptionPane.showMessageDialog(dialog, "Invalid Key",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The stored key and the in-memory one are both trimmed; the in-memory config
				// receives it only on success.
				boolean status = new AppConfigDAO()
						.storeGoogleMAPAPIKey(apiKey.trim());
				if (status) {
					ApplicationUtil.getAppConfig().setGoogleMapAPIKey(apiKey.trim());
				}
				// The dialog closes even when storing failed; that outcome is not reported to the
				// user.
				GoogleMapAPIDialog.this.setVisible(false);
				GoogleMapAPIDialog.this.dispose();
			}
		});
		getContentPane().add(submitButton1);
		submitButton1.setBounds(280, 120, 57, 24);

		pack();
	}
}
