package com.renroria.fleet.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one page of marked locations with its start index, offset and total count, all set by the
 * caller. Nothing here is checked or derived.
 */
public class LocationResult {

	private long startIndex;
	private int offset;
	private List<LocationBean> results = new ArrayList<LocationBean>();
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
	public List<LocationBean> getResults() {
		return results;
	}
	public void setResults(List<LocationBean> results) {
		this.results = results;
	}
	public int getTotalData() {
		return totalData;
	}
	public void setTotalData(int totalData) {
		this.totalData = totalData;
	}
	
	
}
