package com.renroria.fleet.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of stays. A null entry in the list is a filler row that pads the visible area and shows
 * blank.
 */
public class StayTableModel extends AbstractTableModel {
	
	private List<StayBean> result=new ArrayList<StayBean>();

	public static class StayBean{
		
		private String coordinate;
		private String info;
		private String location;
		private String date;
		private String time;
		private int sNo;
		
		/**
		 * @return the coordinate
		 */
		public String getCoordinate() {
			return coordinate;
		}
		/**
		 * @param coordinate the coordinate to set
		 */
		public void setCoordinate(String coordinate) {
			this.coordinate = coordinate;
		}
		/**
		 * @return the info
		 */
		public String getInfo() {
			return info;
		}
		/**
		 * @param info the info to set
		 */
		public void setInfo(String info) {
			this.info = info;
		}
		/**
		 * @return the location
		 */
		public String getLocation() {
			return location;
		}
		/**
		 * @param location the location to set
		 */
		public void setLocation(String location) {
			this.location = location;
		}
		/**
		 * @return the date
		 */
		public String getDate() {
			return date;
		}
		/**
		 * @param date the date to set
		 */
		public void setDate(String date) {
			this.date = date;
		}
		/**
		 * @return the time
		 */
		public String getTime() {
			return time;
		}
		/**
		 * @param time the time to set
		 */
		public void setTime(String time) {
			this.time = time;
		}
		/**
		 * @return the sNo
		 */
		public int getSNo() {
			return sNo;
		}
		/**
		 * @param no the sNo to set
		 */
		public void setSNo(int no) {
			sNo = no;
		}
		
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// Columns are S/No, Location, Date and Time. Any index above 2 is named "Time".
		return 4;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return  result.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		if(col==0){
			return "S/No";
		}else if(col==1){
			return "Location";
		}else if(col==2){
			return "Date";
		}else{
			return "Time";
		}
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		StayBean bean=result.get(rowIndex);
		if(bean==null){
			return "";
		}
		if(colIndex==0){
			// The serial number is the row position plus one, so row 0 shows "1". The bean's sNo
			// is not used.
			return String.valueOf(rowIndex+1);
		}else if(colIndex==1){
			return bean.getLocation();
		}else if(colIndex==2){
			return bean.getDate();
		}else if(colIndex==3){
			return bean.getTime();
		}
		// Reached only for column indexes outside 0..3.
		return null;
	}

	/**
	 * @param rowIndex the row
	 * @return the coordinate of the row, or null for an empty row
	 */
	public String getCordinate(int rowIndex) {
		// ArrayList.get throws for an index outside 0..size-1.
		StayBean bean=result.get(rowIndex);
		if(bean==null){
			return null;
		}
		return bean.getCoordinate();
	}


	/**
	 * This will create empty row in the table
	 * @param emptyRowCount
	 */
	public void createEmptyRow(int emptyRowCount) {
		// A zero or negative count adds nothing.
		for (int i = 0; i < emptyRowCount; i++) {
			result.add(null);
		}
		
	}


	/**
	 * This will remove empty row from the table
	 * @param emptyRowCount
	 */
	public void removeEmptyRow(int emptyRowCount) {
		// Zero is a no-op.
		if(emptyRowCount==0){
			return;
		}
		// Scans from the end down to index emptyRowCount, removing only null entries. With size 10
		// and count 3, indices 9 to 3 are checked.
		for (int i = result.size() - 1; i >= emptyRowCount && i >= 0; i--) {
			if(result.get(i)==null){
				result.remove(i);
			}
		}
	}


	/**
	 * The list must not be null, because addAll rejects it. The elements are copied into this
	 * model's own list, so later changes to the caller's list are not seen.
	 */
	public void resetData(List<StayBean> list) {
		result.clear();
		result.addAll(list);
	}


	/**
	 * @param selectedRow the row
	 * @return the info HTML of the row, or null for an empty row
	 */
	public String getInfoHTML(int selectedRow) {
		StayBean bean=result.get(selectedRow);
		if(bean==null){
			return null;
		}
		return bean.getInfo();
	}
	
}
