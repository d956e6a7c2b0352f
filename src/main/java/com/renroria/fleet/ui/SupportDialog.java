/*
 * Builds a modal support form with fixed pixel positions, prefilled with the user name and email
 * from the application config. Submit first checks the stored activation key, then passes
 * validation and sending to GuiPanel.doProcessingDialog through a callback. Inside the callback
 * the fields are checked in order, and each failure posts its own error message onto the event
 * thread and returns. After that, the internet connection is tested, name and email are stored,
 * the in-memory config is updated and the query is sent. Any Throwable that escapes
 * doProcessingDialog is printed and reported with a generic failure message.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.TestURLUtil;
import com.renroria.fleet.ws.ServiceCall;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class represent the Dialog to invoke the support form
 * 
 */
public class SupportDialog extends JDialog {
	/**
	 * Looked up once, when the class is initialized, under the key "MainScreen"; it owns every
	 * instance of this dialog and is the parent of its message boxes.
	 */
	private static MainScreen mainScreen = (MainScreen) ScreenHolder
			.getInstance().getValue("MainScreen");
	private JButton cancelButton;
	private JTextField emailIdField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JTextArea queryField;
	private JTextField nameField;
	private JTextField subjectField;
	private JButton submitButton;
	
	/**
	 * Modal, so input to the owner screen is blocked until the dialog is hidden.
	 */
	public SupportDialog() {
		super(mainScreen,true);
		setTitle("Contact Customer Support");
		initComponents();
	}

	private void initComponents() {
		// Read once to prefill the form; the submit handler fetches the config again for its own
		// use.
		com.renroria.fleet.report.AppConfig config = ApplicationUtil.getAppConfig();
		jLabel1 = new JLabel();
		jSeparator1 = new JSeparator();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		nameField = new JTextField();
		jLabel5 = new JLabel();
		emailIdField = new JTextField();
		jLabel6 = new JLabel();
		subjectField = new JTextField();
		jLabel7 = new JLabel();
		jScrollPane1 = new JScrollPane();
		queryField = new JTextArea();
		jSeparator2 = new JSeparator();
		cancelButton = new JButton();
		submitButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setName("Form");
		// With no layout manager, each component is placed by its setBounds call below.
		getContentPane().setLayout(null);

		jLabel1.setFont(new Font("Arial", Font.BOLD, 12)); 
		jLabel1.setText("Contact Customer Support");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(10, 10, 450, 20);
		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(10, 40, 490, 10);
		jLabel2.setText("You can use the form below to contact us about iTrail.");
		getContentPane().add(jLabel2);
		jLabel2.setBounds(10, 50, 480, 20);
		jLabel3.setText("Please be as detailed as possible with any questions, comments, or issues you are describing.");
		getContentPane().add(jLabel3);
		jLabel3.setBounds(10, 74, 490, 20);
		jLabel4.setText("Name:");
		jLabel4.setName("jLabel4"); // NOI18N
		getContentPane().add(jLabel4);
		jLabel4.setBounds(10, 100, 60, 20);
		getContentPane().add(nameField);
		// A null or empty stored value becomes an empty field, so setText is never given null.
		String str = config.getUserName();
		if (str == null || str.equals(""))
			str = "";
		nameField.setText(str);
		nameField.setBounds(90, 100, 330, 20);
		jLabel5.setText("Email Id:");
		getContentPane().add(jLabel5);
		jLabel5.setBounds(10, 130, 60, 14);
		getContentPane().add(emailIdField);
		str = config.getEmailId();
		if (str == null || str.equals(""))
			str = "";
		emailIdField.setText(str);
		emailIdField.setBounds(90, 130, 330, 20);
		jLabel6.setText("Subject:");
		getContentPane().add(jLabel6);
		jLabel6.setBounds(10, 160, 60, 20);
		getContentPane().add(subjectField);
		subjectField.setBounds(90, 160, 330, 20);
		jLabel7.setText("Query:");
		getContentPane().add(jLabel7);
		jLabel7.setBounds(10, 194, 60, 30);
		jScrollPane1.setName("jScrollPane1"); // NOI18N
		queryField.setColumns(20);
		queryField.setRows(5);
		jScrollPane1.setViewportView(queryField);
		getContentPane().add(jScrollPane1);
		jScrollPane1.setBounds(90, 190, 330, 96);
		jSeparator2.setName("jSeparator2"); // NOI18N
		getContentPane().add(jSeparator2);
		jSeparator2.setBounds(10, 300, 490, 10);
		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(410, 310, 67, 23);
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Hides the dialog without disposing it; dispose happens only through the window's
				// close control.
				setVisible(false);

			}
		});
		submitButton.setText("Submit");
		getContentPane().add(submitButton);
		submitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				com.renroria.fleet.report.AppConfig config = ApplicationUtil
						.getAppConfig();
				// Only a null key counts as not activated. In that case the form closes without
				// validating or sending anything.
				if (config.getActivationKey() == null) {
					JOptionPane
							.showMessageDialog(
									(MainScreen) ScreenHolder.getInstance()
											.getValue("MainScreen"),
									"iTrail is not activated yet. Please go to Help->Activate to activate it.",
									"Warning", JOptionPane.INFORMATION_MESSAGE);
					setVisible(false);
					return;
				}


				try {
					GuiPanel.doProcessingDialog("Contacting iTrail Support", null,
							"", new ProcessingCallback() {

								@Override
								public void doCallback(Object obj)
										throws Throwable {
									// Every field is read trimmed, so input made only of spaces
									// counts as empty. Each failed check posts its message through
									// invokeLater and returns normally, so the generic error in
									// the catch below is not shown for it.
									if (nameField.getText().trim()
											.equals("")) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Invalid Name. Please enter valid name.",
																		"Invalid Name",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}

									if (emailIdField
											.getText()
											.trim()
											.equals("")) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Invalid Email Id. Please enter valid email id.",
																		"Invalid Email Id",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}
									// validations
									String patternStr = "([a-z0-9!#$%&'*+/=?^_`{|}~-])+(?:\\.([a-z0-9!#$%&'*+/=?^_`{|}~-])+)*@([a-z0-9!#$%&'*+/=?^_`{|}~-])+(?:\\.([a-z0-9!#$%&'*+/=?^_`{|}~-])+)+";
									// The pattern is matched case-insensitively against the whole
									// trimmed text. It needs one or more dot-separated runs of
									// allowed characters before the @ and at least two
									// dot-separated runs after it, so a domain without a dot is
									// rejected. The @ is not among the allowed characters, so a
									// second @ also fails.
									Pattern p = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
									Matcher m = p.matcher(emailIdField
											.getText().trim());
									if (!m.matches()) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Invalid Email Id. Please enter valid email id.",
																		"Invalid Email Id",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}

									if (subjectField
											.getText()
											.trim()
											.equals("")) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Invalid Subject. Please enter valid subject.",
																		"Invalid Subject",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}

									if (queryField.getText()
											.trim()
											.equals("")) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Invalid Query. Please enter valid query.",
																		"Invalid Query",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}

									// Connectivity is tested only after every field check passes,
									// so invalid input never triggers a network test.
									if (!TestURLUtil
											.isInternetConnectionAvailable()) {
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Connect Internet to submit your query.",
																		"Internet Error",
																		JOptionPane.ERROR_MESSAGE);
													}
												});
										return;
									}

									// The name and email are stored first. The in-memory config is
									// updated and the query sent only when that store reports
									// success. Otherwise the failure is reported and the dialog
									// stays open.
									if (AppConfigDAO.setNameAndEmail(
											nameField.getText().trim(),
											emailIdField.getText().trim())) {
										config.setEmailId(emailIdField
												.getText().trim());
										config.setUserName(nameField.getText()
												.trim());
										// If sendQueryToSupport throws, the exception leaves the
										// callback before the success message and the hide, so the
										// dialog stays open.
										ServiceCall
												.sendQueryToSupport(
														nameField.getText().trim(),
														emailIdField.getText()
																.trim(), subjectField
																.getText().trim(),
														queryField.getText().trim());

										// The success message is queued onto the event thread, and
										// the dialog is then hidden directly from the callback.
										SwingUtilities
												.invokeLater(new Runnable() {

													@Override
													public void run() {
														JOptionPane
																.showMessageDialog(
																		mainScreen,
																		"Your query has been submitted to the support team. Will get back to you soon.",
																		"Success",
																		JOptionPane.INFORMATION_MESSAGE);
													}
												});
										setVisible(false);
									} else {
										// Leaves doCallback as a Throwable; the catch below
										// handles it only if doProcessingDialog passes it on.
										throw new Exception("Name and email are not stored");
									}

								}
							});
				} catch (Throwable e1) {
					// Also reached by any Throwable that doProcessingDialog raises itself. The
					// dialog is left open so that the user can retry.
					e1.printStackTrace();
					JOptionPane.showMessageDialog(mainScreen,
							"Your query is not submitted. Please try again.",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		// Submit sits to the left of Cancel on the same row at y 310, both 67 by 23 pixels.
		submitButton.setBounds(310, 310, 67, 23);

		pack();
	}
}
