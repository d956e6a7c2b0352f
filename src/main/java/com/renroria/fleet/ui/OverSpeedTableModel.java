/*
 * Backs the over-speed table with a list of OverSpeedBean rows in four columns: a 1-based
 * position, the start location, the end location and the distance. The list may hold null entries
 * that createEmptyRow appends as padding. Every row accessor returns an empty string or null for
 * such an entry instead of failing. resetData replaces the whole list with the caller's rows.
 */
package com.renroria.fleet.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OverSpeedTableModel extends AbstractTableModel {

	
	/**
	 * Contains Over Speed Data
	 * 
	 * 
	 */
	public static class OverSpeedBean{
		
		/**
		 * Text shown as the over-speed duration in the route popup.
		 */
		private String overSpeedDuration;
		
		/**
		 * Passed as text to the page's createStartRouteMarker.
		 */
		private String startCoordinate;
		
		private String endCoordinate;
		
		/**
		 * Info text for the start marker; getStartInfoHTML returns it.
		 */
		private String startLocInfo;
		
		private String startLocation;
		
		private String endLocInfo;
		
		private String endLocation;
		
		private String startDate;
		
		private String startTime;
		
		private String endDate;
		
		private String endTime;
		
		/**
		 * getValueAt does not read this field; the S/No column is numbered by list position.
		 */
		private int sNo;
		
		/**
		 * Passed as text to the page's createRoutePath.
		 */
		private String routeStr;
		
		/**
		 * Shown in the Distance column and in the route popup.
		 */
		private String distance;

		public String getRouteStr() {
			return routeStr;
		}

		public void setRouteStr(String routeStr) {
			this.routeStr = routeStr;
		}

		public String getOverSpeedDuration() {
			return overSpeedDuration;
		}

		public void setOverSpeedDuration(String overSpeedDuration) {
			this.overSpeedDuration = overSpeedDuration;
		}

		public String getStartCoordinate() {
			return startCoordinate;
		}

		public void setStartCoordinate(String startCoordinate) {
			this.startCoordinate = startCoordinate;
		}

		public String getEndCoordinate() {
			return endCoordinate;
		}

		public void setEndCoordinate(String endCoordinate) {
			this.endCoordinate = endCoordinate;
		}

		public String getStartLocInfo() {
			return startLocInfo;
		}

		public void setStartLocInfo(String startLocInfo) {
			this.startLocInfo = startLocInfo;
		}

		public String getStartLocation() {
			return startLocation;
		}

		public void setStartLocation(String startLocation) {
			this.startLocation = startLocation;
		}

		public String getEndLocation() {
			return endLocation;
		}

		public void setEndLocation(String endLocation) {
			this.endLocation = endLocation;
		}

		public String getEndLocInfo() {
			return endLocInfo;
		}

		public void setEndLocInfo(String endLocInfo) {
			this.endLocInfo = endLocInfo;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public int getSNo() {
			return sNo;
		}

		public void setSNo(int no) {
			sNo = no;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}
		
		
	}

	private List<OverSpeedBean> result = new ArrayList<OverSpeedBean>();
	
	/**
	 * There are always four columns; getColumnName maps any index of 3 or more to "Distance".
	 */
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		return result.size();
	}
	
	public String getColumnName(int col) {
		if(col == 0){
			return "S/No";
		}
		if(col == 1){
			return "Start Location";
		}
		if(col == 2){
			return "End Location";
		}
		return "Distance";
	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		
		// An index outside the list throws IndexOutOfBoundsException; a null padding entry shows
		// as an empty cell.
		OverSpeedBean bean = result.get(rowIndex); 
		if(bean == null){
			return "";
		}
		if(colIndex == 0){
			// S/No comes from the position, so row 0 shows "1" whatever the bean's sNo is.
			return String.valueOf((rowIndex + 1));
		}
		if(colIndex == 1){
			return bean.getStartLocation();
		}
		if(colIndex == 2){
			return bean.getEndLocation();
		}
		if(colIndex == 3){
			return bean.getDistance();
		}
		
		return null;
	}

	/**
	 * Returns null for a padding row.
	 */
	public String getStartCordinate(int rowIndex) {
		OverSpeedBean bean = result.get(rowIndex); 
		if(bean == null){
			return null;
		}
		return bean.getStartCoordinate();
	}

	public String getEndCordinate(int rowIndex) {
		OverSpeedBean bean = result.get(rowIndex); 
		if(bean == null){
			return null;
		}
		return bean.getEndCoordinate();
	}

	/**
	 * Appends nulls at the end of the list; a count of zero or less appends nothing.
	 */
	public void createEmptyRow(int emptyRowCount) {
		for(int i = 0; i < emptyRowCount; i++){
			result.add(null);
		}
	}

	public void removeEmptyRow(int emptyRowCount) {
		// A count of zero removes nothing.
		if( emptyRowCount == 0){
			return;
		}
		 
		// Walks from the last index down to index emptyRowCount and removes each null entry found.
		// For example, with 10 entries where indexes 5 to 9 are null and a count of 7, indexes 9,
		// 8 and 7 are removed, leaving 7 entries. Non-null beans in that range are kept.
		for(int i = result.size() - 1; i >= emptyRowCount && i >= 0; i--){
			OverSpeedBean bean = result.get(i); 
			if(bean == null){
				result.remove(i);
			}
		}
		
	}

	public void resetData(List<OverSpeedBean> list) {
		// Clearing first drops old beans and padding rows. The entries are then copied into the
		// model's own list, and a null list makes addAll throw NullPointerException.
		this.result.clear();
		this.result.addAll(list);
	}

	public String getStartInfoHTML(int selectedRow) {
		OverSpeedBean bean = result.get(selectedRow); 
		if(bean == null){
			return null;
		}
		return bean.getStartLocInfo();
	}

	public String getEndInfoHTML(int selectedRow) {
		OverSpeedBean bean = result.get(selectedRow); 
		if(bean == null){
			return null;
		}
		return bean.getEndLocInfo();
	}

	public OverSpeedBean getBean(int selectedRow) {
		// -1 means no selection and gives null; any other index outside the list throws.
		if(selectedRow != -1){
			return result.get(selectedRow); 
		}
		return null;
	}


}
