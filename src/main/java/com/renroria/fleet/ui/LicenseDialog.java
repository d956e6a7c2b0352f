/*
 * Modal activation dialog that collects a software key and an activation key and checks them with
 * a remote service. Next runs the check inside a GuiPanel processing callback. Both fields must be
 * non-blank, an internet check must pass, and ServiceCall must accept the pair. Each failure
 * queues an error message and returns, leaving the dialog open. On success the keys are saved
 * through AppConfigDAO and the in-memory config, registerSuccessfully is set and the dialog hides.
 * Callers read the outcome through isRegisterSuccessfully. Cancel hides the dialog only after the
 * user confirms.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.TestURLUtil;
import com.renroria.fleet.ws.ServiceCall;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LicenseDialog extends JDialog{
    /**
     * Resolved once at class initialization, so "MainScreen" must be in ScreenHolder before this
     * class is first used. The same value is the owner of the dialog and the parent of every
     * message box.
     */
    private static MainScreen mainScreen = (MainScreen)ScreenHolder.getInstance().getValue("MainScreen");
    
    /**
     * Stays false unless a key pair has been validated and stored; cancelling never sets it.
     */
    private boolean registerSuccessfully;
    
    public LicenseDialog(){
        // Modal, so setVisible(true) blocks the caller until the dialog is hidden, and
        // isRegisterSuccessfully can be read right after.
        super(mainScreen,true);
        setTitle("iTrail Activation");
        initComponents();
    }
        
    private void initComponents() {
    	jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        nextButton = new JButton();
        cancelButton = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        serialNumberField = new JTextField();
        softwareKeyField = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(null);

        jLabel1.setText("iTrail is not activated yet. Please enter Software key (printed in iTrail insaller CD)");
        jLabel1.setName("jLabel1"); // NOI18N
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 10, 430, 20);

        jLabel2.setText("and activation key received from the vendor.");
        jLabel2.setName("jLabel2"); // NOI18N
        getContentPane().add(jLabel2);
        jLabel2.setBounds(20, 30, 380, 20);

        jSeparator1.setName("jSeparator1"); // NOI18N
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(10, 60, 450, 10);

        jSeparator2.setName("jSeparator2"); // NOI18N
        getContentPane().add(jSeparator2);
        jSeparator2.setBounds(10, 190, 450, 10);

        nextButton.setText("Next");
        nextButton.setName("nextButton"); // NOI18N
        getContentPane().add(nextButton);
        nextButton.setBounds(377, 210, 70, 23);
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
            	try {
					// All validation happens in this callback, and each error dialog is queued
					// with invokeLater instead of being shown inline.
					GuiPanel.doProcessingDialog("Activating iTrail", null,"", new ProcessingCallback() {
                    
                        public void doCallback(Object data) throws Throwable {
                            // serialNumberField is the field beside the "Activation Key:" label.
                            // Both values are trimmed, so whitespace-only input counts as empty.
                            final String activationKey = serialNumberField.getText().trim();
                            final String softwareKey = softwareKeyField.getText().trim();

							if (activationKey.equals("")) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(mainScreen,
												"Invalid Activation Key",
												"Invalid Key",
												JOptionPane.ERROR_MESSAGE);
									}
								});

								return;
							}

							if (softwareKey.equals("")) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(mainScreen,
												"Invalid Software Key",
												"Invalid Key",
												JOptionPane.ERROR_MESSAGE);
									}
								});				
								return;
							}
							
							// The connectivity check comes after both field checks, so blank input
							// is reported without any network access.
							if (!TestURLUtil.isInternetConnectionAvailable()) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(mainScreen,
												"Connect Internet to activate iTrail.",
												"Internet Error",
												JOptionPane.ERROR_MESSAGE);
									}
								});
								return;
							}

							boolean validKey = false;

							try {
								
								// Any exception from the service is reported as a connection
								// failure and ends the attempt, so the keys are not saved.
								validKey = ServiceCall.isValidActivationKey(activationKey, softwareKey);
								
							} catch (Exception e) {
			
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(mainScreen,
												"Unable to connect with license server. Please check internet connection.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
									}
								});
								
								return;
							}

							// The keys are persisted first, then the flag is set, then the
							// in-memory config is updated, and only then is the dialog hidden,
							// which releases the modal caller.
							if (validKey) {
								AppConfigDAO.setActivationKey(activationKey);
								AppConfigDAO.setSoftwareKey(softwareKey);
								registerSuccessfully = true;
								ApplicationUtil.getAppConfig().setActivationKey(
										activationKey);
								ApplicationUtil.getAppConfig().setSoftwarekey(
										softwareKey);
								
                                setVisible(false);
							} else {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(mainScreen,
												"Invalid Activation Key/Software Key",
												"Invalid Key",
												JOptionPane.ERROR_MESSAGE);
									}
								});							
							}
                        }
                    
                    });

		} catch (Throwable tr) {
			// A Throwable that escapes the processing dialog is only printed; the activation
			// dialog stays open.
			tr.printStackTrace();
		}

            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        getContentPane().add(cancelButton);
        cancelButton.setBounds(290, 210, 67, 23);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Answering No or closing the prompt keeps the dialog open; Yes hides it with
                // registerSuccessfully still false.
                int ans = JOptionPane.showConfirmDialog(mainScreen,"iTrail is not activated yet. Do you really want to close it?","Confirmation",JOptionPane.YES_NO_OPTION);
                if(ans==JOptionPane.YES_OPTION){
                    setVisible(false);
                }
            }
        });

        jLabel3.setText("Activation Key:");
        getContentPane().add(jLabel3);
        // The activation key row sits below the software key row (y 130 vs 100), matching the
        // field bounds further down.
        jLabel3.setBounds(20, 135, 80, 14);

        jLabel4.setText("Software Key:");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(20, 100, 80, 14);

        serialNumberField.setName("serialNumberField"); // NOI18N
        getContentPane().add(serialNumberField);
        serialNumberField.setBounds(110, 130, 290, 20);
        getContentPane().add(softwareKeyField);
        softwareKeyField.setBounds(110, 100, 290, 20);

        pack();
    }

	/**
	* @return the registerSuccessfully
	*/
	public boolean isRegisterSuccessfully() {
		return registerSuccessfully;
	}

	private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JButton nextButton;
    private JTextField serialNumberField;
    private JTextField softwareKeyField;
}
