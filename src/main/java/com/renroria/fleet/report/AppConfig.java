/*
 * Plain holder for the application settings, with one field per setting and a getter and setter
 * that store and return the value unchanged. No field has a default, so String fields stay null
 * and numbers 0 or false until set. The only derived value is getStopDuration, which joins the two
 * stop-duration parts into one millisecond count.
 */
package com.renroria.fleet.report;

/**
 * The single app_config row (recordId 1) as AppConfigDAO reads it.
 */
public class AppConfig {

	private String displayUnit;
	/**
	 * Counts whole 60-second units of the stop duration, since getStopDuration multiplies it by
	 * 60.
	 */
	private int stopDurationMM;
	/**
	 * Added to stopDurationMM*60 by getStopDuration; nothing limits it to below 60, so a value of
	 * 90 simply adds 90 seconds.
	 */
	private int stopDurationSS;
	private double upperSpeedLimit;
	private String speedUnit;
	private boolean googleServer;
	private String googleMapAPIKey;
	/**
	 * minSpeed and maxSpeed are stored independently; nothing here checks that minSpeed is not
	 * above maxSpeed.
	 */
	private double minSpeed;
	private double maxSpeed;
	private String fuelSpeedUnit;
	private String appVersion;
	private String selectedThemeClass;
	private String activationKey;
	private String softwarekey;
	private String productId;
	private boolean autoDetect;
	private String userName;
	private String emailId;
	private String proxyHost;
	/**
	 * Text like the other proxy fields, not a number; code that needs an int port must parse it.
	 */
	private String proxyPort;
	private String proxyUser;
	private String proxyPassword;
	private double speedoMeterMaxSpeed;

	public String getDisplayUnit() {
		return displayUnit;
	}
	public void setDisplayUnit(String displayUnit) {
		this.displayUnit = displayUnit;
	}
	public int getStopDurationMM() {
		return stopDurationMM;
	}
	public void setStopDurationMM(int stopDurationMM) {
		this.stopDurationMM = stopDurationMM;
	}
	public int getStopDurationSS() {
		return stopDurationSS;
	}
	public void setStopDurationSS(int stopDurationSS) {
		this.stopDurationSS = stopDurationSS;
	}
	/**
	 * The stop duration in milliseconds, (MM*60+SS)*1000, as it is compared with stay durations.
	 */
	public long getStopDuration() {
		// The 60L and 1000L make the arithmetic long before any multiplication, so large int field
		// values cannot overflow here. Example: MM=2 and SS=30 give (120+30)*1000 = 150000.
		return (stopDurationMM * 60L + stopDurationSS) * 1000L;
	}
	public double getUpperSpeedLimit() {
		return upperSpeedLimit;
	}
	public void setUpperSpeedLimit(double upperSpeedLimit) {
		this.upperSpeedLimit = upperSpeedLimit;
	}
	public String getSpeedUnit() {
		return speedUnit;
	}
	public void setSpeedUnit(String speedUnit) {
		this.speedUnit = speedUnit;
	}
	public boolean isGoogleServer() {
		return googleServer;
	}
	public void setGoogleServer(boolean googleServer) {
		this.googleServer = googleServer;
	}
	public String getGoogleMapAPIKey() {
		return googleMapAPIKey;
	}
	public void setGoogleMapAPIKey(String googleMapAPIKey) {
		this.googleMapAPIKey = googleMapAPIKey;
	}
	public double getMinSpeed() {
		return minSpeed;
	}
	public void setMinSpeed(double minSpeed) {
		this.minSpeed = minSpeed;
	}
	public double getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public String getFuelSpeedUnit() {
		return fuelSpeedUnit;
	}
	public void setFuelSpeedUnit(String fuelSpeedUnit) {
		this.fuelSpeedUnit = fuelSpeedUnit;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getSelectedThemeClass() {
		return selectedThemeClass;
	}
	public void setSelectedThemeClass(String selectedThemeClass) {
		this.selectedThemeClass = selectedThemeClass;
	}
	public String getActivationKey() {
		return activationKey;
	}
	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}
	public String getSoftwarekey() {
		return softwarekey;
	}
	public void setSoftwarekey(String softwarekey) {
		this.softwarekey = softwarekey;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public boolean isAutoDetect() {
		return autoDetect;
	}
	public void setAutoDetect(boolean autoDetect) {
		this.autoDetect = autoDetect;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getProxyHost() {
		return proxyHost;
	}
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}
	public String getProxyPort() {
		return proxyPort;
	}
	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}
	public String getProxyUser() {
		return proxyUser;
	}
	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}
	public String getProxyPassword() {
		return proxyPassword;
	}
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}
	public double getSpeedoMeterMaxSpeed() {
		return speedoMeterMaxSpeed;
	}
	public void setSpeedoMeterMaxSpeed(double speedoMeterMaxSpeed) {
		this.speedoMeterMaxSpeed = speedoMeterMaxSpeed;
	}
}
