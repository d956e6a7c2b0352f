/*
 * Backs a two-column Swing table of drivers: a serial number derived from the row position, and
 * the driver's name. All rows live in one list. resetData replaces that list wholesale. Null
 * entries act as blank padding rows, which createEmptyRow appends and removeEmptyRow trims.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DriverDAO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DriverTableModel extends AbstractTableModel{
	
	private List<DriverDAO.DriverBean> result;

	public DriverTableModel() {
		super();
		result = new ArrayList<DriverDAO.DriverBean>();
	}

	@Override
	public int getRowCount() {
		return result.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}
	

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DriverDAO.DriverBean bean = result.get(rowIndex);
		
		// Padding rows are null, so they show an empty string in both columns.
		if (bean==null) {
			return "";
		}

		if (columnIndex==0) {
			// The serial number is 1-based, so row 0 shows "1" and row 4 shows "5".
			return String.valueOf(rowIndex + 1);
		}
		if (columnIndex==1) {
			return bean.getDriverName();
		}

		return null;
	}

	public String getColumnName(int col) {
		if (col==0) {
			return "S/No";
		}
		if (col==1) {
			return "Name";
		}
		return null;
	}
	
	public void createEmptyRow(int emptyRowCount){
		for(int i=0;i<emptyRowCount;i++){
			result.add(null);
		}
	}
	
	public void removeEmptyRow(int emptyRowCount){
		if(emptyRowCount==0){
			return;
		}
		int size = result.size() - 1;
		// The scan runs from the end down to index emptyRowCount, so nulls below that index stay.
		// With 5 rows and a count of 2, only indices 4, 3 and 2 are checked. Going backwards keeps
		// the unvisited indices valid after each remove.
		for(int i=size;i>=emptyRowCount && i>=0;i--){
			if(result.get(i)==null){
				result.remove(i);
			}
		}
	}
	
	public void resetData(List<DriverDAO.DriverBean> list){
		this.result.clear();
		this.result.addAll(list);
	}

	public DriverDAO.DriverBean getBean(int selectedRow) {
		
		// -1 is JTable's value for no selection, and it yields null instead of an index error.
		if(selectedRow!=-1){
			DriverDAO.DriverBean bean = result.get(selectedRow);
			return bean;
		}
		return null;
	}

}
