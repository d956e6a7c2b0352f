package com.renroria.fleet.app.constant;

/**
 * This file containes constants related to core handling. Add all common constants here.
 */
public interface AppConstant {
	/**
	 * Meters in one statute mile, so meters divide by this to give miles: 8046.72 m / 1609.344 = 5
	 * miles.
	 */
	double METER_PER_MILE = 1609.344;
	double METER_PER_KM = 1000.00;
	double METER_PER_NM = 1852;
	
	interface SpeedUnit{
		String KMPH="kmph";
		String MPH="mph";
		String NMPH="nmph";
	}
	
	interface DisplayUnit{
		String KM="km";
		String MILE="mile";
		String NM="nm";
	}
	
	interface AppDataConstant{
		String MAIN_SCREEN="MainScreen";
		String APP_CONFIG="APP_CONFIG";
		String APP_UI_CONFIG="APP_UI_CONFIG";
		String DEVICESERIAL_INFO="DEVICE_SERIAL_INFO";
		String VEHICLE_INFO="VEHICLE_INFO";
		String OPENED_REPORT="OpenedReport";
	}
}
