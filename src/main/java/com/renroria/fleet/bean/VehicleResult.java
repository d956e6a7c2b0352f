/*
 * Plain holder for one page of vehicle rows: it carries a start index, an offset, a list of
 * VehicleDAO.VehicleBean results and a total count, with no logic of its own, and each setter
 * stores its value exactly as given, null lists included.
 */
package com.renroria.fleet.bean;

import com.renroria.fleet.dao.VehicleDAO;

import java.util.List;

public class VehicleResult {

	private long startIndex;
	private int offset;
	private List<VehicleDAO.VehicleBean> results;
	private int totalData;
	public long getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public List<VehicleDAO.VehicleBean> getResults() {
		return results;
	}
	public void setResults(List<VehicleDAO.VehicleBean> results) {
		this.results = results;
	}
	public int getTotalData() {
		return totalData;
	}
	public void setTotalData(int totalData) {
		this.totalData = totalData;
	}
	
	
}
