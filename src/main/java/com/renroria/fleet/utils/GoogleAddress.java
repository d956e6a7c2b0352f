package com.renroria.fleet.utils;

/**
 * An address line as the Google geo service returns it (see LocationUtil.getGoogleAddress).
 */
public class GoogleAddress {

	private String addressStr = "";

	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}

	public String toString() {
		return addressStr == null ? "" : addressStr;
	}
}
