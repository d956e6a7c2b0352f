/*
 * Modal dialog owned by the main screen that edits the HTTP proxy settings. The host and port
 * fields are pre-filled from ApplicationUtil.getAppConfig(); the user name and password fields
 * start empty. Submit stores the settings through AppConfigDAO.setProxy, or clears all four when
 * the host is blank, then tells the user a restart is needed. Host, user and password use AWT
 * TextField, while the port uses a Swing JTextField.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Proxy Dialog
 * 
 */
public class ProxyDialog extends JDialog {

	/**
	 * Resolved once when the class is initialised; it stays null if "MainScreen" is not registered
	 * in ScreenHolder at that moment.
	 */
	private static MainScreen mainScreen = (MainScreen)ScreenHolder.getInstance().getValue("MainScreen");
	
	/** Creates new form ProxyDialog */
	public ProxyDialog() {
		super(mainScreen, true);
		this.setTitle("Set Proxy");
		initComponents();
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		// The config is read once, when the components are built, so a dialog shows the values
		// stored at the time it was created.
		AppConfig config = ApplicationUtil.getAppConfig();
		
		jLabel1 = new JLabel();
		jSeparator1 = new JSeparator();
		jLabel2 = new JLabel();
		proxyHost = new TextField();
		proxyHost.setText(config.getProxyHost());
		jLabel3 = new JLabel();
		proxyPort = new JTextField();
		proxyPort.setText(config.getProxyPort());
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		proxyUser = new TextField();
		proxyPassword = new TextField();
		// Masks the typed password on screen; getText still returns the plain text.
		proxyPassword.setEchoChar('*');
		jSeparator2 = new JSeparator();
		submitButton = new JButton();
		
		submitButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				String host = proxyHost.getText().trim();
				String port = proxyPort.getText().trim();
				String userName = proxyUser.getText().trim();
				String password = proxyPassword.getText().trim();
				
				// Only the host decides whether settings are saved. A blank port becomes "80",
				// e.g. host "proxy" with an empty port is saved with port "80". The port is not
				// checked to be a number.
				if(!host.equals("")){
					if(port.equals("")){
						port = "80";
					}
					AppConfigDAO.setProxy(host, port, userName, password);
				}else{
					// A blank host clears all four stored values, whatever was typed in the other
					// fields.
					AppConfigDAO.setProxy("", "", "", "");
					// This system property is set only when clearing; the save branch leaves it
					// unchanged.
					System.setProperty("http.proxySet", "false");
				}
				JOptionPane.showMessageDialog(ProxyDialog.this, "Proxy Successfully Stored. Please restart the iTrail to activate the proxy.", "Success", JOptionPane.INFORMATION_MESSAGE);
				
				// Submit only hides the dialog, while Cancel also disposes it.
				ProxyDialog.this.setVisible(false);
			}
			
		});
		cancelButton = new JButton();
		cancelButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				ProxyDialog.this.setVisible(false);
				ProxyDialog.this.dispose();
			}
			
		});

		// With a null layout, every component below is placed with an explicit setBounds call.
		getContentPane().setLayout(null);

		jLabel1.setText("Please Enter Proxy settings");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(20, 10, 350, 30);

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(10, 40, 360, 10);

		jLabel2.setText("HTTP Proxy Host:");
		getContentPane().add(jLabel2);
		jLabel2.setBounds(20, 70, 100, 14);

		getContentPane().add(proxyHost);
		proxyHost.setBounds(120, 70, 250, 20);

		jLabel3.setText("Port:");
		getContentPane().add(jLabel3);
		jLabel3.setBounds(50, 130, 30, 14);

		getContentPane().add(proxyPort);
		proxyPort.setBounds(120, 130, 60, 20);

		jLabel4.setText("User Name:");
		getContentPane().add(jLabel4);
		jLabel4.setBounds(20, 180, 80, 14);

		jLabel5.setText("Password:");
		getContentPane().add(jLabel5);
		jLabel5.setBounds(30, 230, 60, 14);

		getContentPane().add(proxyUser);
		proxyUser.setBounds(120, 180, 130, 20);

		getContentPane().add(proxyPassword);
		proxyPassword.setBounds(120, 230, 130, 20);

		getContentPane().add(jSeparator2);
		jSeparator2.setBounds(20, 290, 350, 10);

		submitButton.setText("Submit");
		getContentPane().add(submitButton);
		submitButton.setBounds(200, 330, 67, 23);

		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(300, 330, 67, 23);

		pack();
	}// GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	/**
	 * AWT TextField is used here; setEchoChar on it masks the password field.
	 */
	private java.awt.TextField proxyHost;
	private java.awt.TextField proxyPassword;
	private javax.swing.JTextField proxyPort;
	private java.awt.TextField proxyUser;
	private javax.swing.JButton submitButton;
	// End of variables declaration//GEN-END:variables

}
