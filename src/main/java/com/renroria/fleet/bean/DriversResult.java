/*
 * Plain holder for one page of driver rows: it carries a start index, an offset, a list of
 * DriverDAO.DriverBean results and a total count, with no logic of its own, and each setter stores
 * its value exactly as given, null lists included.
 */
package com.renroria.fleet.bean;

import com.renroria.fleet.dao.DriverDAO;

import java.util.List;

public class DriversResult {
	private long startIndex;
	private int offset;
	private List<DriverDAO.DriverBean> results;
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
	public List<DriverDAO.DriverBean> getResults() {
		return results;
	}
	public void setResults(List<DriverDAO.DriverBean> results) {
		this.results = results;
	}
	public int getTotalData() {
		return totalData;
	}
	public void setTotalData(int totalData) {
		this.totalData = totalData;
	}
	
	
}
