/*
 * Mutable bean for one marked location and its outline. Every String field starts as "" and the
 * point list starts as an empty ArrayList, so a fresh bean can be read without null checks until a
 * setter is given null. The four corner fields hold a north-east and a south-west
 * latitude/longitude pair, but nothing here derives them from the points or checks that they
 * agree. Setters store what they are given: setLocationPoints keeps the caller's list itself, so
 * later changes to that list show through getLocationPoints.
 */
package com.renroria.fleet.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One marked location: a markerinfo row with its outline points from markerpoints.
 */
public class LocationBean {

	/**
	 * The same key that each nested LocationPoint carries in its own markerId; nothing in this
	 * class keeps the two equal.
	 */
	private long markerId;
	private String markerName = "";
	private String address = "";
	private String street = "";
	private String city = "";
	private String state = "";
	private String country = "";
	private String postalCode = "";
	private double northEastLatitude;
	private double northEastLongitude;
	private double southWestLatitude;
	private double southWestLongitude;
	private double locationArea;
	private boolean restrictedArea;
	/**
	 * Stays non-null unless setLocationPoints is given null.
	 */
	private List<LocationPoint> locationPoints = new ArrayList<LocationPoint>();

	public long getMarkerId() {
		return markerId;
	}
	public void setMarkerId(long markerId) {
		this.markerId = markerId;
	}
	public String getMarkerName() {
		return markerName;
	}
	public void setMarkerName(String markerName) {
		this.markerName = markerName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public double getNorthEastLatitude() {
		return northEastLatitude;
	}
	public void setNorthEastLatitude(double northEastLatitude) {
		this.northEastLatitude = northEastLatitude;
	}
	public double getNorthEastLongitude() {
		return northEastLongitude;
	}
	public void setNorthEastLongitude(double northEastLongitude) {
		this.northEastLongitude = northEastLongitude;
	}
	public double getSouthWestLatitude() {
		return southWestLatitude;
	}
	public void setSouthWestLatitude(double southWestLatitude) {
		this.southWestLatitude = southWestLatitude;
	}
	public double getSouthWestLongitude() {
		return southWestLongitude;
	}
	public void setSouthWestLongitude(double southWestLongitude) {
		this.southWestLongitude = southWestLongitude;
	}
	public double getLocationArea() {
		return locationArea;
	}
	public void setLocationArea(double locationArea) {
		this.locationArea = locationArea;
	}
	public boolean isRestrictedArea() {
		return restrictedArea;
	}
	public void setRestrictedArea(boolean restrictedArea) {
		this.restrictedArea = restrictedArea;
	}
	/**
	 * Returns the live list, not a copy, so adding to it changes this bean.
	 */
	public List<LocationPoint> getLocationPoints() {
		return locationPoints;
	}
	public void setLocationPoints(List<LocationPoint> locationPoints) {
		this.locationPoints = locationPoints;
	}

	/**
	 * One markerpoints row: a vertex of a marked location's outline.
	 */
	public static class LocationPoint {

		/**
		 * Holds the owning location's key, as the markerpoints row does; a point has no reference
		 * back to its LocationBean object.
		 */
		private long markerId;
		private double latitude;
		private double longitude;

		public long getMarkerId() {
			return markerId;
		}
		public void setMarkerId(long markerId) {
			this.markerId = markerId;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}
}
