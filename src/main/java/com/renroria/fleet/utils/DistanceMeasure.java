/*
 * Stateless singleton; the result is in metres because the radius is given in metres.
 */
package com.renroria.fleet.utils;

/**
 * Great-circle (haversine) distance between two latitude/longitude points.
 */
public class DistanceMeasure {

	public enum Unit {
		METERS
	}

	private static final double EARTH_RADIUS_METERS = 6371000;
	private static final DistanceMeasure instance = new DistanceMeasure();

	private DistanceMeasure() {
	}

	public static DistanceMeasure getInstance() {
		return instance;
	}

	public double getDistance(double lat1, double lon1, double lat2, double lon2, Unit unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Example: two points one degree of latitude apart on one meridian give a = sin²(0.5°),
		// and the result is about 111195 m.
		return EARTH_RADIUS_METERS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
