/*
 * Stores and reads trip reports in the fleetreport table, keyed by report id and grouped by device
 * serial id and upload id. Inserts take the next id as the current maximum plus one. Reads rebuild
 * each FleetReportBean from its row, add route text, KML, GPX and overspeed data through
 * ReportRouteDAO, and flag reports whose arrival and departure fall on different days. The delete
 * methods remove the route data of every matching report before deleting the report rows. Every
 * method except getUploadedDates works on a DB passed in by the caller and wraps failures in
 * SystemException; getUploadedDates creates its own DB.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.ui.ReportDateTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public class FleetReportDAO {
	/**
	 * Shared by all instances and static methods, and used only to cut dates down to month, day
	 * and year for the overnight check in both getReports methods.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * Inserts one report row for the given device. The id comes from getNextReportId and is
	 * written back to the bean before the insert, so the caller can read it afterwards. Any
	 * failure, including a null date on the bean, surfaces as a SystemException that carries only
	 * the message text.
	 */
	public void createReport(DB db, FleetReportBean report, String deviceSerialId)
			throws SystemException {
		// The sixteen placeholders follow the column order listed here, so the setter indexes
		// below must keep the same order if a column is added or moved.
		String sql = "INSERT INTO " + TableConstant.TABLE_NAME + "("
				+ TableConstant.Columns.REPORT_ID + ","
				+ TableConstant.Columns.DISTANCE_TRAVEL + ","
				+ TableConstant.Columns.ARRIVE_LATITUDE + ","
				+ TableConstant.Columns.ARRIVE_LONGITUDE + ","
				+ TableConstant.Columns.REPORT_DATE + ","
				+ TableConstant.Columns.STAY_DURATION + ","
				+ TableConstant.Columns.DEPART_LATITUDE + ","
				+ TableConstant.Columns.DEPART_LONGITUDE + ","
				+ TableConstant.Columns.MAXIMUM_SPEED + ","
				+ TableConstant.Columns.TOTAL_DRIVING_TIME + ","
				+ TableConstant.Columns.UPLOADED_DATE + ","
				+ TableConstant.Columns.DEPARTED_DATE + ","
				+ TableConstant.Columns.OVERSPEED_DURATION + ","
				+ TableConstant.Columns.REPORT_TYPE + ","
				+ TableConstant.Columns.DEVICE_SERIAL_ID + ","
				+ TableConstant.Columns.UPLOADED_ID + ")" + "VALUES(" + "?,?,"
				+ "?,?," + "?,?,"
				+ "?,?," + "?,?,"
				+ "?,?," + "?," + "?,?,?" + ")";

		try {
			PreparedStatement pst = db.prepareStatement(sql);
			long reportId = getNextReportId(db);
			report.setReportId(reportId);
			pst.setLong(1, reportId);
			pst.setDouble(2, report.getDistancetravel());
			pst.setDouble(3, report.getArriveLatitude());
			pst.setDouble(4, report.getArriveLongitude());
			// The arrival date is stored in the reportdate column, and both getReports methods
			// read that column back as the arrival date.
			pst.setTimestamp(5, new Timestamp(report.getArriveDate().getTime()));
			pst.setDouble(6, report.getStayduration());
			pst.setDouble(7, report.getDepartLatitude());
			pst.setDouble(8, report.getDepartLongitude());

			pst.setDouble(9, report.getMaxspeed());
			pst.setDouble(10, report.getTotaldrivingtime());
			pst.setTimestamp(11, new Timestamp(report.getUploadedDate()
					.getTime()));
			pst.setTimestamp(12, new Timestamp(report.getDepartedDate()
					.getTime()));
			// The overspeed duration is stored here, but both read methods recompute it through
			// ReportRouteDAO rather than reading this column.
			pst.setLong(13, report.getOverSpeedDuration());
			pst.setString(14, report.getReportType());
			pst.setString(15, deviceSerialId);
			pst.setString(16, report.getUploadedId());
			db.executeUpdate(pst);

		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}
	}

	/**
	 * Returns one more than the largest reportId in the table, for example 42 when the maximum is
	 * 41. On an empty table MAX yields SQL NULL, which getLong turns into 0, so the first id is 1.
	 * The -1 default is returned only if the query yields no row at all.
	 */
	private long getNextReportId(DB db) throws SystemException {
		long reportId = -1;
		String sql = "select max(reportId) as maxReportId from "
				+ TableConstant.TABLE_NAME;
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			ResultSet rst = db.executeQuery(pst);

			if (rst.next()) {
				reportId = rst.getLong("maxReportId") + 1;
			}
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return reportId;
	}

	/**
	 * Lists each upload of the device once, with the uploaded date of the first row seen for it.
	 * For rows (U2, 10:05), (U2, 10:00), (U1, 09:00) the result is U2 at 10:05, then U1 at 09:00.
	 * Errors are only printed, and the entries collected so far are returned, so a failure can
	 * give a short or empty list.
	 */
	public static List<ReportDateTableModel.DateUploadedBean> getUploadedDates(String deviceSerialId) {
		List<ReportDateTableModel.DateUploadedBean> dates = new ArrayList<ReportDateTableModel.DateUploadedBean>();
		LinkedHashSet<String> dateSet = new LinkedHashSet<String>();
		String sql = "SELECT  * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=? ORDER BY "
				+ TableConstant.Columns.UPLOADED_DATE + " DESC";
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				String uploadedId = rst.getString(TableConstant.Columns.UPLOADED_ID);
				Date date = new Date(rst.getTimestamp(
						TableConstant.Columns.UPLOADED_DATE).getTime());

				// one entry per upload, newest first
				if (dateSet.add(uploadedId)) {
					ReportDateTableModel.DateUploadedBean bean = new ReportDateTableModel.DateUploadedBean();
					bean.setDate(date);
					bean.setUploadedId(uploadedId);
					dates.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so it happens on success and on failure alike for the DB
			// created in this method.
			db.closeAll();
		}
		return dates;

	}

	/**
	 * Deletes every report of the device. The route data of each report is deleted first, because
	 * the reportIds can only be read while the report rows still exist.
	 */
	public static void deleteReport(String deviceSerialId, DB db)
			throws SystemException {
		
		String selectSql = "SELECT * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		String deleteSQL = "DELETE FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		try {
			
			PreparedStatement pst = db.prepareStatement(selectSql);
			pst.setString(1, deviceSerialId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				long reportId = rst.getLong(TableConstant.Columns.REPORT_ID);
				ReportRouteDAO.deleteRoute(reportId, db);
			}
			
			PreparedStatement pst1 = db.prepareStatement(deleteSQL);
			pst1.setString(1, deviceSerialId);
			db.executeUpdate(pst1);
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}
	}

	/**
	 * Same two-step delete as deleteReport, but limited to the reports of one upload.
	 */
	public static void deleteTrip(String uploadedId, DB db)
			throws SystemException {
		String selectSql = "SELECT * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.UPLOADED_ID + "=?";
		String deleteSQL = "DELETE FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.UPLOADED_ID + "=?";
		
		try {
			
			PreparedStatement pst = db.prepareStatement(selectSql);
			pst.setString(1, uploadedId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				long reportId = rst.getLong(TableConstant.Columns.REPORT_ID);
				ReportRouteDAO.deleteRoute(reportId, db);
			}
			
			PreparedStatement pst1 = db.prepareStatement(deleteSQL);
			pst1.setString(1, uploadedId);
			db.executeUpdate(pst1);
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}
		
		
	}

	/**
	 * Returns the device's reports whose report date lies between startDate and endDate, with both
	 * ends included as BETWEEN does, sorted by that date. Each report costs four extra
	 * ReportRouteDAO calls: overspeed, route text, KML and GPX.
	 */
	public List<FleetReportBean> getReports(String deviceSerialId,
			Date startDate, Date endDate, DB db) throws SystemException {
		List<FleetReportBean> reports = new ArrayList<FleetReportBean>();
		String sql = "SELECT  * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=? AND ("
				+ TableConstant.Columns.REPORT_DATE
				+ " BETWEEN ? AND ?)  ORDER BY "
				+ TableConstant.Columns.REPORT_DATE;
		ReportRouteDAO routeDAO = new ReportRouteDAO();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			pst.setTimestamp(2, new Timestamp(startDate.getTime()));
			pst.setTimestamp(3, new Timestamp(endDate.getTime()));
			ResultSet rst = db.executeQuery(pst);

			while (rst.next()) {
				FleetReportBean report = new FleetReportBean();
				report.setDistancetravel(rst
						.getDouble(TableConstant.Columns.DISTANCE_TRAVEL));
				report.setArriveLatitude(rst
						.getDouble(TableConstant.Columns.ARRIVE_LATITUDE));
				report.setArriveLongitude(rst
						.getDouble(TableConstant.Columns.ARRIVE_LONGITUDE));
				report.setArrivalDate(new Date(rst.getTimestamp(
						TableConstant.Columns.REPORT_DATE).getTime()));
				long reportId = rst.getInt(TableConstant.Columns.REPORT_ID);
				report.setReportId(reportId);
				report.setStayduration(rst.getLong(TableConstant.Columns.STAY_DURATION));
				report.setUploadedDate(new Date(rst.getTimestamp(
						TableConstant.Columns.UPLOADED_DATE).getTime()));
				report.setDepartLatitude(rst
						.getDouble(TableConstant.Columns.DEPART_LATITUDE));
				report.setDepartLongitude(rst
						.getDouble(TableConstant.Columns.DEPART_LONGITUDE));
				report.setMaxspeed(rst.getDouble(TableConstant.Columns.MAXIMUM_SPEED));
				report.setTotaldrivingtime(rst
						.getDouble(TableConstant.Columns.TOTAL_DRIVING_TIME));
				report.setDepartedDate(new Date(rst.getTimestamp(
						TableConstant.Columns.DEPARTED_DATE).getTime()));
				// ReportRouteDAO receives the bean as filled so far, so the fields set above are
				// already present when it computes the overspeed duration.
				report.setOverSpeedDuration(routeDAO.getOverSpeedDuration(
						report, reportId, db));
				report.setRouteStr(routeDAO.getRouteStr(reportId, db));
				report.setRouteStrForKML(routeDAO.getRouteStrForKML(reportId,
						db));
				report.setGpxRoute(routeDAO.getGPXRouteStr(reportId, db));
				report.setReportType(rst.getString(TableConstant.Columns.REPORT_TYPE));
				// compare arrival and departure calendar days in local time
				// Reduces each date to its local calendar day. For example, an arrival at 23:30
				// and a departure at 00:15 the next day give different days, so the report is
				// marked overnight.
				Date formatedArrDate = dateFormat
						.parse(dateFormat.format(report.getArriveDate()));
				Date formatedDepDate = dateFormat
						.parse(dateFormat.format(report.getDepartedDate()));
				// Only sets the flag; a report whose arrival and departure fall on the same day
				// keeps the bean's default value.
				if (!formatedArrDate.equals(formatedDepDate)) {
					report.setOvernightTravel(true);
				}
				reports.add(report);
			}
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}

		return reports;
	}

	/**
	 * Changes only the report type of the row with this id; all other columns stay as they were.
	 */
	public void updateReportType(long reportId, String reportType, DB db)
			throws SystemException {
		String sql = "UPDATE " + TableConstant.TABLE_NAME + " SET "
				+ TableConstant.Columns.REPORT_TYPE + "=? WHERE "
				+ TableConstant.Columns.REPORT_ID + "=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, reportType);
			pst.setLong(2, reportId);
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}
	}

	/**
	 * Loads all reports of one upload and builds them the same way as the date-range version. No
	 * ORDER BY is given, so the order is whatever the database returns.
	 */
	public List<FleetReportBean> getReports(String uploadedId, DB db)
			throws SystemException {
		ReportRouteDAO routeDAO = new ReportRouteDAO();
		List<FleetReportBean> reports = new ArrayList<FleetReportBean>();
		String sql = "SELECT  * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.UPLOADED_ID + "=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, uploadedId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				FleetReportBean report = new FleetReportBean();
				report.setDistancetravel(rst
						.getDouble(TableConstant.Columns.DISTANCE_TRAVEL));
				report.setArriveLatitude(rst
						.getDouble(TableConstant.Columns.ARRIVE_LATITUDE));
				report.setArriveLongitude(rst
						.getDouble(TableConstant.Columns.ARRIVE_LONGITUDE));
				report.setArrivalDate(new Date(rst.getTimestamp(
						TableConstant.Columns.REPORT_DATE).getTime()));
				long reportId = rst.getInt(TableConstant.Columns.REPORT_ID);
				report.setReportId(reportId);
				report.setStayduration(rst.getLong(TableConstant.Columns.STAY_DURATION));
				report.setUploadedDate(new Date(rst.getTimestamp(
						TableConstant.Columns.UPLOADED_DATE).getTime()));
				report.setDepartLatitude(rst.getDouble(TableConstant.Columns.DEPART_LATITUDE));
				report.setDepartLongitude(rst
						.getDouble(TableConstant.Columns.DEPART_LONGITUDE));
				report.setMaxspeed(rst.getDouble(TableConstant.Columns.MAXIMUM_SPEED));
				report.setTotaldrivingtime(rst
						.getDouble(TableConstant.Columns.TOTAL_DRIVING_TIME));
				report.setDepartedDate(new Date(rst.getTimestamp(
						TableConstant.Columns.DEPARTED_DATE).getTime()));
				report.setOverSpeedDuration(routeDAO.getOverSpeedDuration(
						report, reportId, db));
				report.setRouteStr(routeDAO.getRouteStr(reportId, db));
				report.setRouteStrForKML(routeDAO.getRouteStrForKML(reportId,
						db));
				report.setGpxRoute(routeDAO.getGPXRouteStr(reportId, db));
				report.setReportType(rst.getString(TableConstant.Columns.REPORT_TYPE));
				Date formatedArrDate = dateFormat
						.parse(dateFormat.format(report.getArriveDate()));
				Date formatedDepDate = dateFormat
						.parse(dateFormat.format(report.getDepartedDate()));
				if (!formatedArrDate.equals(formatedDepDate)) {
					report.setOvernightTravel(true);
				}
				// Reports with a distance of zero or less are dropped here, unlike the date-range
				// getReports, which keeps them.
				if (report.getDistancetravel() > 0) {
					reports.add(report);
				}
			}
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		}

		return reports;
	}

	/**
	 * Table and column names used to build the SQL in this class. Some constant names differ from
	 * the stored names: DEPARTED_DATE maps to departedtime, and REPORT_DATE holds the arrival
	 * date.
	 */
	private interface TableConstant {
		public static final String TABLE_NAME = "fleetreport";

		public interface Columns {
			public static final String REPORT_ID = "reportId";
			public static final String STAY_DURATION = "stayduration";
			public static final String REPORT_DATE = "reportdate";
			public static final String UPLOADED_DATE = "uploadeddate";
			public static final String ARRIVE_LATITUDE = "arrivelatitude";
			public static final String ARRIVE_LONGITUDE = "arrivelongitude";
			public static final String DEPART_LATITUDE = "departlatitude";
			public static final String DEPART_LONGITUDE = "departlongitude";
			public static final String MAXIMUM_SPEED = "maximumspeed";
			public static final String TOTAL_DRIVING_TIME = "totaldrivingtime";
			public static final String DISTANCE_TRAVEL = "distancetravel";
			public static final String DEPARTED_DATE = "departedtime";
			public static final String OVERSPEED_DURATION = "overspeedduration";
			public static final String DEVICE_SERIAL_ID = "deviceSerialId";
			public static final String REPORT_TYPE = "reportType";
			public static final String UPLOADED_ID = "uploadedId";

		}

	}

}
