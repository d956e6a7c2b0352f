package com.renroria.fleet.report;

/**
 * One deviceCompanyInfo row: a logger's serial id and the name the user gave it.
 */
public class DeviceSerialMapBean {

	private String deviceSerialId;
	private String deviceCompanyId;

	public String getDeviceSerialId() {
		return deviceSerialId;
	}
	public void setDeviceSerialId(String deviceSerialId) {
		this.deviceSerialId = deviceSerialId;
	}
	public String getDeviceCompanyId() {
		return deviceCompanyId;
	}
	public void setDeviceCompanyId(String deviceCompanyId) {
		this.deviceCompanyId = deviceCompanyId;
	}
}
