/*
 * Shows the device list from DeviceSerialMapDAO.getVehicles() as a one-column Swing table, where
 * each cell holds a company id or, if that is blank, the serial id. The constructor loads the list
 * once and refresh() reloads it in place. The lookup methods take model row indexes into that same
 * list, and getRowIndex maps a serial id back to its row.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.report.DeviceSerialMapBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LoggerTableModel extends AbstractTableModel {
	
	/**
	 * The constructor replaces this initial list with the list the DAO returns, so refresh() later
	 * clears and refills that returned list object.
	 */
	private List<DeviceSerialMapBean> results = new ArrayList<DeviceSerialMapBean>();

	
	public LoggerTableModel() {
		DeviceSerialMapDAO deviceDAO = new DeviceSerialMapDAO();
		this.results = deviceDAO.getVehicles();
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return results.size();
	}

	public String getColumnName(int col) {
		return "Logger";
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		DeviceSerialMapBean deviceVehicle = results.get(rowIndex);
		String tableLabel = "";
		// A company id of "T-12" is shown as "T-12"; a null or empty company id falls back to the
		// serial id.
		if(deviceVehicle.getDeviceCompanyId() != null && !deviceVehicle.getDeviceCompanyId().equals("")) {
			tableLabel = deviceVehicle.getDeviceCompanyId();
		}
		else {
			tableLabel = deviceVehicle.getDeviceSerialId();
		}
		return tableLabel;

	}

	public String getDeviceSerialId( int modelRowIndex) {
		DeviceSerialMapBean deviceVehicle = results.get(modelRowIndex);
		return deviceVehicle.getDeviceSerialId();
	}

	public DeviceSerialMapBean getDeviceSerialMapBean( int rowIndex) {
		return results.get(rowIndex);
	}
	
	/**
	 * The list object stays the same and only its contents are replaced by the newly loaded
	 * devices.
	 */
	public void refresh() {
	    DeviceSerialMapDAO deviceDAO = new DeviceSerialMapDAO();
	    List<DeviceSerialMapBean> deviceList = deviceDAO.getVehicles();
	    results.clear();
	    results.addAll(deviceList);	    
	}

	
	/**
	 * Scans in order and returns the position of the first non-null bean whose serial id equals
	 * the argument, or -1 if none matches. Null entries still advance the index, so the result is
	 * always a list position.
	 */
	public int getRowIndex(String deviceSerialId) {
		int index = 0;
		for(DeviceSerialMapBean bean : results) {
			if(bean != null) {
				if(bean.getDeviceSerialId().equals(deviceSerialId)) {
					return index;
				}
			}
			++index;
		}
		return -1;
	}
}
