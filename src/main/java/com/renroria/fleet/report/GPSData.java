/*
 * Mutable holder for one track point; every getter returns exactly what its setter stored. time
 * and rawTime are set separately, and nothing here keeps them in agreement. RoutePoint's
 * constructor reads getTime() from both points it is given, so time must be set and non-null
 * before a point becomes a RoutePoint.
 */
package com.renroria.fleet.report;

import java.util.Date;

/**
 * One point of a logger's track, as parsed from the uploader's XML and kept in gps_raw_record.
 * Speed is in metres per hour; rawTime is the UNIX time in seconds.
 */
public class GPSData {

	private double lat;
	private double lng;
	private double alt;
	private double speed;
	private double course;
	private double distance;
	private double EHPE;
	private int status;
	/**
	 * Null by default; building a RoutePoint from a point whose time was never set throws
	 * NullPointerException.
	 */
	private Date time;
	private long rawTime;
	private long sequence;
	/**
	 * Text, separate from the numeric sequence; neither is derived from the other.
	 */
	private String gpsRecordId;

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getAlt() {
		return alt;
	}
	public void setAlt(double alt) {
		this.alt = alt;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public double getCourse() {
		return course;
	}
	public void setCourse(double course) {
		this.course = course;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getEHPE() {
		return EHPE;
	}
	public void setEHPE(double EHPE) {
		this.EHPE = EHPE;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public long getRawTime() {
		return rawTime;
	}
	public void setRawTime(long rawTime) {
		this.rawTime = rawTime;
	}
	public long getSequence() {
		return sequence;
	}
	public void setSequence(long sequence) {
		this.sequence = sequence;
	}
	public String getGpsRecordId() {
		return gpsRecordId;
	}
	public void setGpsRecordId(String gpsRecordId) {
		this.gpsRecordId = gpsRecordId;
	}
}
