package com.renroria.fleet.report;

/**
 * One reportroute row of a report's route.
 */
public class RoutePoint {

	private double latitude;
	private double longitude;
	private double altitude;
	private double speed;
	private double distance;
	private long time;
	private long loctime;

	/**
	 * The route point at current; loctime is the milliseconds since previous (0 when both are the
	 * same point).
	 */
	public RoutePoint(GPSData current, GPSData previous) {
		latitude = current.getLat();
		longitude = current.getLng();
		altitude = current.getAlt();
		speed = current.getSpeed();
		distance = current.getDistance();
		time = current.getTime().getTime();
		loctime = current == previous ? 0 : time - previous.getTime().getTime();
	}

	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getAltitude() {
		return altitude;
	}
	public double getSpeed() {
		return speed;
	}
	public double getDistance() {
		return distance;
	}
	public long getTime() {
		return time;
	}
	public long getLoctime() {
		return loctime;
	}
}
