/*
 * Dialog that lets the user choose between the default location server and GeoName. The current
 * choice is read from the application config into useGoogle as "Y" or "N" before the form is
 * built, because initComponents uses it to preselect a radio button. Submit persists the choice
 * through AppConfigDAO and updates the in-memory config only when the store reports success. Both
 * Submit and Cancel then hide and dispose the dialog.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class GeoServerSetting extends JDialog {
	MainScreen mainScreen;

	/**
	 * "Y" when the default server is chosen, "N" for GeoName; this is also the value handed to
	 * storeGoogleGeoServer.
	 */
	private String useGoogle;

	// Variables declaration
	private JButton submitButtonF;

	private JRadioButton geoNameF;

	private JRadioButton googleServerF;

	private JSeparator jSeparator1;
	private JButton cancelButton;

	// End of variables declaration

	public GeoServerSetting(MainScreen parent, boolean modal) {
		super(parent, modal);
		mainScreen = parent;
		this.setTitle("Location Server Setting");
		AppConfig appConfig = ApplicationUtil.getAppConfig();
		this.useGoogle = appConfig.isGoogleServer() ? "Y" : "N";
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		googleServerF = new JRadioButton();

		geoNameF = new JRadioButton();
		
		jSeparator1 = new JSeparator();
		cancelButton = new JButton();
		submitButtonF = new JButton();

		 // Grouping makes the two radio buttons mutually exclusive, so Submit's isSelected check
		 // covers every case.
		 ButtonGroup bs = new ButtonGroup();
		 bs.add(geoNameF);
		 bs.add(googleServerF);
		 if(useGoogle.equals("Y")){
			 this.googleServerF.setSelected(true);
		 }else{
			 this.geoNameF.setSelected(true);
		 }
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// A null layout means each component needs the explicit setBounds calls below to appear.
		getContentPane().setLayout(null);

		googleServerF.setText("Default Server");
		getContentPane().add(googleServerF);
		googleServerF.setBounds(47, 55, 118, 23);

		geoNameF.setText("GeoName (For US Only)");
		getContentPane().add(geoNameF);
		geoNameF.setBounds(47, 96, 152, 23);

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(20, 150, 210, 10);

		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(138, 170, 67, 23);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				GeoServerSetting.this.setVisible(false);				
				GeoServerSetting.this.dispose();				
			}
		});

		submitButtonF.setText("Submit");
		getContentPane().add(submitButtonF);
		submitButtonF.setBounds(47, 170, 67, 23);
		submitButtonF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				AppConfig appConfig = ApplicationUtil.getAppConfig();

				if (googleServerF.isSelected()) {
					String mapKey = appConfig
							.getGoogleMapAPIKey();
					if ((mapKey == null) || mapKey.equals("")) {
					}

					GeoServerSetting.this.useGoogle = "Y";
					boolean status = new AppConfigDAO()
							.storeGoogleGeoServer(useGoogle);
					// If the store fails, the in-memory config keeps its old value, yet the dialog
					// still closes.
					if (status) {
						appConfig.setGoogleServer(true);
					}

				} else {
					// Any state other than the default server being selected, including GeoName,
					// stores "N".
					GeoServerSetting.this.useGoogle = "N";
					boolean status = new AppConfigDAO()
							.storeGoogleGeoServer(useGoogle);
					if (status) {
						appConfig.setGoogleServer(false);
					}

				}				
				GeoServerSetting.this.setVisible(false);
				GeoServerSetting.this.dispose();				
			}
		});
		

		pack();
	}
}
