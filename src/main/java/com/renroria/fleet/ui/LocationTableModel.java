/*
 * Backs the location table with one page of LocationBean rows followed by null entries, which
 * LocationDialog's table appends while painting to fill the viewport; null rows render as blank
 * cells.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LocationTableModel extends AbstractTableModel {
	/**
	 * Beans for the current page, then any null padding rows.
	 */
	private List<LocationBean> result = new ArrayList<LocationBean>();
	
	public int getColumnCount() {
		return 6;
	}

	public int getRowCount() {
		return result.size();
	}

	// The column names
	public String getColumnName(int col) {
		if (col == 0) {
			return "S/No";
		} else if (col == 1) {
			return "Name";
		} else if (col == 2) {
			return "Address";
		} else if (col == 3) {
			return "Street";
		} else if (col == 4) {
			return "City";
		} else if (col == 5) {
			return "State";
		}		
		return null;
	}

	/**
	 * Column 0 is the 1-based position within the page, so each page numbers from 1. Empty text
	 * fields show as --.
	 */
	public Object getValueAt(int rowIndex, int colIndex) {
		LocationBean bean = result.get(rowIndex);
			if (bean == null) {
				return "";
			}

			if (colIndex == 0) {
				return String.valueOf(rowIndex+1);
			} else if (colIndex == 1) {
				return bean.getMarkerName();
			} else if (colIndex == 2) {
				return (bean.getAddress().equals("")) ? "--" : bean.getAddress();
			} else if (colIndex == 3) {
				return (bean.getStreet().equals("")) ? "--" : bean.getStreet();
			} else if (colIndex == 4) {
				return (bean.getCity().equals("")) ? "--" : bean.getCity();
			} else if (colIndex == 5) {
				return (bean.getState().equals("")) ? "--" : bean.getState();
			}
		return null;
	}	

	public void createEmptyRow(int emptyRowCount) {
		for (int i = 0; i < emptyRowCount; i++) {
			result.add(null);
		}
	}

	/**
	 * Removes null entries from the end of the list down to index emptyRowCount, so the argument
	 * works as a lowest index, not a count. Example: 10 beans, 20 nulls and an argument of 5
	 * remove all 20 nulls.
	 */
	public void removeEmptyRow(int emptyRowCount) {
		if (emptyRowCount == 0) {
			return;
		}
		for (int i = result.size() - 1; i >= emptyRowCount; i--) {
			if (i < 0) {
				return;
			}
			if (result.get(i) == null) {
				result.remove(i);
			}
		}
	}
	
	public void resetData(List<LocationBean> list) {
		result.clear();
		result.addAll(list);
	}

	/**
	 * Returns null for -1 and for padding rows, and callers check for null before acting.
	 */
	public LocationBean getBean(int selectedRow) {
		if(selectedRow != -1) {
			return result.get(selectedRow);
		}
		return null;
	}
}
