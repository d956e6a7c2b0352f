/*
 * Mutable value object for one report row plus the data built from it. The no-argument constructor
 * leaves reportType as "", every other object field null, numbers 0 and overnightTravel false. The
 * copy constructor gives a second bean that can be changed without touching the first, except
 * through shared Date objects and shared RoutePoint elements. setReportType is the only setter
 * that alters its input, turning null into "", so getReportType never returns null while every
 * other object getter can.
 */
package com.renroria.fleet.report;

import java.util.ArrayList;
import java.util.Date;

/**
 * One fleetreport row (one leg of a trip and the stop after it), with the route strings that
 * ReportRouteDAO builds and the durations it computes.
 */
public class FleetReportBean {

	private long reportId;
	private String reportType = "";
	private String uploadedId;
	private Date uploadedDate;
	private Date arriveDate;
	private double arriveLatitude;
	private double arriveLongitude;
	private Date departedDate;
	private double departLatitude;
	private double departLongitude;
	private double distancetravel;
	private double maxspeed;
	private double avegSpeed;
	private double totaldrivingtime;
	private long stayduration;
	private long overSpeedDuration;
	private long fuelEffecienyDuration;
	private long lowerSpeedDuration;
	private boolean overnightTravel;
	/**
	 * The three route strings are stored as given; this class never builds them from routePoints,
	 * so they can differ from it.
	 */
	private String routeStr;
	private String routeStrForKML;
	private String gpxRoute;
	private ArrayList<RoutePoint> routePoints;

	/**
	 * Leaves routePoints null, not empty, so callers must set it before iterating getRoutePoints.
	 */
	public FleetReportBean() {
	}

	/**
	 * Copies every field; the route-point list is copied too, so changing the copy leaves this
	 * bean as it was.
	 */
	public FleetReportBean(FleetReportBean other) {
		reportId = other.reportId;
		reportType = other.reportType;
		uploadedId = other.uploadedId;
		// Date fields copy the reference, so both beans share one Date: calling setTime on it
		// changes both, while replacing it through a setter changes only one.
		uploadedDate = other.uploadedDate;
		arriveDate = other.arriveDate;
		arriveLatitude = other.arriveLatitude;
		arriveLongitude = other.arriveLongitude;
		departedDate = other.departedDate;
		departLatitude = other.departLatitude;
		departLongitude = other.departLongitude;
		distancetravel = other.distancetravel;
		maxspeed = other.maxspeed;
		avegSpeed = other.avegSpeed;
		totaldrivingtime = other.totaldrivingtime;
		stayduration = other.stayduration;
		overSpeedDuration = other.overSpeedDuration;
		fuelEffecienyDuration = other.fuelEffecienyDuration;
		lowerSpeedDuration = other.lowerSpeedDuration;
		overnightTravel = other.overnightTravel;
		routeStr = other.routeStr;
		routeStrForKML = other.routeStrForKML;
		gpxRoute = other.gpxRoute;
		// A null list stays null in the copy rather than becoming empty.
		if (other.routePoints != null) {
			// A new list holding the same RoutePoint objects, so adding or removing points in the
			// copy leaves the original's list alone.
			routePoints = new ArrayList<RoutePoint>(other.routePoints);
		}
	}

	public long getReportId() {
		return reportId;
	}
	public void setReportId(long reportId) {
		this.reportId = reportId;
	}
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		// NULL in the table (a middle report) reads as ""
		this.reportType = reportType == null ? "" : reportType;
	}
	public String getUploadedId() {
		return uploadedId;
	}
	public void setUploadedId(String uploadedId) {
		this.uploadedId = uploadedId;
	}
	public Date getUploadedDate() {
		return uploadedDate;
	}
	public void setUploadedDate(Date uploadedDate) {
		this.uploadedDate = uploadedDate;
	}
	public Date getArriveDate() {
		return arriveDate;
	}
	/**
	 * Named setArrivalDate while the getter is getArriveDate, so tools that pair accessors by
	 * name, such as JavaBeans introspection, see two separate properties.
	 */
	public void setArrivalDate(Date arriveDate) {
		this.arriveDate = arriveDate;
	}
	public double getArriveLatitude() {
		return arriveLatitude;
	}
	public void setArriveLatitude(double arriveLatitude) {
		this.arriveLatitude = arriveLatitude;
	}
	public double getArriveLongitude() {
		return arriveLongitude;
	}
	public void setArriveLongitude(double arriveLongitude) {
		this.arriveLongitude = arriveLongitude;
	}
	public Date getDepartedDate() {
		return departedDate;
	}
	public void setDepartedDate(Date departedDate) {
		this.departedDate = departedDate;
	}
	public double getDepartLatitude() {
		return departLatitude;
	}
	public void setDepartLatitude(double departLatitude) {
		this.departLatitude = departLatitude;
	}
	public double getDepartLongitude() {
		return departLongitude;
	}
	public void setDepartLongitude(double departLongitude) {
		this.departLongitude = departLongitude;
	}
	public double getDistancetravel() {
		return distancetravel;
	}
	public void setDistancetravel(double distancetravel) {
		this.distancetravel = distancetravel;
	}
	public double getMaxspeed() {
		return maxspeed;
	}
	public void setMaxspeed(double maxspeed) {
		this.maxspeed = maxspeed;
	}
	public double getAvegSpeed() {
		return avegSpeed;
	}
	public void setAvegSpeed(double avegSpeed) {
		this.avegSpeed = avegSpeed;
	}
	public double getTotaldrivingtime() {
		return totaldrivingtime;
	}
	public void setTotaldrivingtime(double totaldrivingtime) {
		this.totaldrivingtime = totaldrivingtime;
	}
	public long getStayduration() {
		return stayduration;
	}
	public void setStayduration(long stayduration) {
		this.stayduration = stayduration;
	}
	public long getOverSpeedDuration() {
		return overSpeedDuration;
	}
	public void setOverSpeedDuration(long overSpeedDuration) {
		this.overSpeedDuration = overSpeedDuration;
	}
	public long getFuelEffecienyDuration() {
		return fuelEffecienyDuration;
	}
	public void setFuelEffecienyDuration(long fuelEffecienyDuration) {
		this.fuelEffecienyDuration = fuelEffecienyDuration;
	}
	public long getLowerSpeedDuration() {
		return lowerSpeedDuration;
	}
	public void setLowerSpeedDuration(long lowerSpeedDuration) {
		this.lowerSpeedDuration = lowerSpeedDuration;
	}
	public boolean isOvernightTravel() {
		return overnightTravel;
	}
	public void setOvernightTravel(boolean overnightTravel) {
		this.overnightTravel = overnightTravel;
	}
	public String getRouteStr() {
		return routeStr;
	}
	public void setRouteStr(String routeStr) {
		this.routeStr = routeStr;
	}
	public String getRouteStrForKML() {
		return routeStrForKML;
	}
	public void setRouteStrForKML(String routeStrForKML) {
		this.routeStrForKML = routeStrForKML;
	}
	public String getGpxRoute() {
		return gpxRoute;
	}
	public void setGpxRoute(String gpxRoute) {
		this.gpxRoute = gpxRoute;
	}
	/**
	 * Returns the live list, or null, and not a copy.
	 */
	public ArrayList<RoutePoint> getRoutePoints() {
		return routePoints;
	}
	public void setRoutePoints(ArrayList<RoutePoint> routePoints) {
		this.routePoints = routePoints;
	}
}
