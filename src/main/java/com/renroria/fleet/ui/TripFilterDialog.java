/*
 * Modal date-range filter for the trips of the device currently selected on the main screen. The
 * submit listener validates and parses the two DatePicker values and asks DeviceUploadInfoDAO for
 * that device's upload dates in the range. It hands the list to MainScreen.filteredTrip and
 * closes; any parse or lookup failure keeps the dialog open with an error message.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.report.DeviceSerialMapBean;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TripFilterDialog extends JDialog {
	private MainScreen mainScreen;
	/**
	 * Holds this dialog so the anonymous listeners can use it as the parent of their message
	 * boxes.
	 */
	private TripFilterDialog dialog;
	/**
	 * Pattern that the DatePicker text must match; text that does not parse throws, and the submit
	 * handler reports that as an error.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	/** Creates new form TripFilterDialog */
	public TripFilterDialog(MainScreen parent, boolean modal) {
		super(parent, modal);
		this.mainScreen = parent;
		dialog = this;
		
		// The main screen must already have a device bean, since its company id is read for the
		// title.
		DeviceSerialMapBean deviceBean = mainScreen.getDeviceBean();
		setTitle("Filter Trip : " + deviceBean.getDeviceCompanyId());
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		label1 = new Label();
		startDate = new DatePicker();
		label2 = new Label();
		endDate = new DatePicker();
		submitButton = new JButton();
		cancelButton = new JButton();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Filter Trip"));
		jPanel1.setLayout(null);

		label1.setText("Start Date:");
		jPanel1.add(label1);
		label1.setBounds(16, 30, 74, 20);
		jPanel1.add(startDate);
		startDate.setBounds(100, 20, 180, 30);
		label2.setText("End Date:");
		jPanel1.add(label2);
		label2.setBounds(16, 74, 74, 20);
		jPanel1.add(endDate);
		endDate.setBounds(100, 64, 180, 30);
		getContentPane().add(jPanel1);
		jPanel1.setBounds(20, 20, 290, 110);
		submitButton.setText("Submit");
		getContentPane().add(submitButton);
		submitButton.setBounds(80, 150, 80, 24);
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String startDateStr = startDate.getDate();
					String endDateStr = endDate.getDate();
					Date startDateInput = null;
					Date endDateInput = null;
					// A start date is required; an empty value stops here with the dialog still
					// open.
					if(startDateStr.equals("")) {
						JOptionPane.showMessageDialog(dialog, "Invalid Start Date", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					else {
						startDateInput = dateFormat.parse(startDateStr);
					}

					// An empty end date means up to the current moment.
					if(endDateStr.equals("")) {
						endDateInput = new Date();
					}
					else {
						endDateInput = dateFormat.parse(endDateStr);
					}
					
					DeviceSerialMapBean bean = mainScreen.getDeviceBean();
					// The device serial id is re-read from the main screen at submit time rather
					// than taken from the bean read for the title.
					List<ReportDateTableModel.DateUploadedBean> filterData = DeviceUploadInfoDAO.getUploadedDates(bean.getDeviceSerialId(), startDateInput, endDateInput);
					mainScreen.filteredTrip(filterData, true);
					setVisible(false);
					dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(dialog, "Trips are not filtered. Please check the dates.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		cancelButton.setText("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(180, 150, 80, 24);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		pack();
	}

	private JButton cancelButton;
	private DatePicker endDate;
	private JPanel jPanel1;
	private Label label1;
	private Label label2;
	private DatePicker startDate;
	private JButton submitButton;
}
