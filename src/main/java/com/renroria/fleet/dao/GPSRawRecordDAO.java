/*
 * Writes and reads rows of the gps_raw_record table, one row per GPS fix. storeGpsData inserts a
 * fix under a composite record id and returns false for duplicates instead of failing. getGPSId
 * maps that record id back to the numeric gps_id, and the range methods use inclusive gps_id
 * bounds to delete rows or export them as CSV lines or XML elements. The delete, lookup and store
 * methods use the caller's DB and throw SystemException; the two export methods create their own
 * DB and only print errors.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.report.GPSData;
import com.renroria.fleet.utils.ApplicationUtil;

import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GPSRawRecordDAO {
	/**
	 * The device serial id is matched against the userId column, the same column storeGpsData
	 * fills from its userId argument.
	 */
	public static void deleteRawRecord(String deviceSerialId, DB db)
			throws SystemException {
		String sql = "DELETE FROM gps_raw_record WHERE userId=?";
		try {

			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e);
		}

	}

	public static void deleteRawRecord(long startGpsId, long endGpsId, DB db)
			throws SystemException {

		// Both bounds are inclusive, so passing the same id twice deletes a single row.
		String sql = "DELETE FROM gps_raw_record WHERE gps_id>=? AND gps_id<= ?";
		try {

			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, startGpsId);
			pst.setLong(2, endGpsId);
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Returns -1 when no row has this record id.
	 */
	public long getGPSId(String gpsRecordId, DB db) throws SystemException {
		long gpsId = -1;
		String sql = "SELECT gps_id FROM gps_raw_record WHERE gps_record_id=?";

		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, gpsRecordId);

			ResultSet rst = db.executeQuery(pst);

			if (rst.next()) {
				gpsId = rst.getLong("gps_id");
			}

		} catch (Exception e) {
			throw new SystemException(e);
		}
		return gpsId;
	}

	/**
	 * Returns true when the row was inserted and false when the database rejected it as a
	 * duplicate; any other error becomes a SystemException. The record id is written back to
	 * gpsData even when the insert turns out to be a duplicate.
	 */
	public boolean storeGpsData(GPSData gpsData, String userId, DB db)
			throws SystemException {
		boolean validGpsData = true;

		String sql = "INSERT INTO gps_raw_record (gps_record_id,userId,longitude,latitude,altitude,distance,speed,cource,EHPE,TIME,UTIME,STATUS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(2, userId);

			long miliseconds = gpsData.getTime().getTime();
			Timestamp timeStamp = new Timestamp(miliseconds);

			double altitude = gpsData.getAlt();
			double longitude = gpsData.getLng();
			double latitude = gpsData.getLat();

			// The record id joins userId, a colon, Timestamp.toString and the numeric sum of
			// longitude and latitude, which is added before it is appended. Longitude 100.5 with
			// latitude 13.25 appends the text 113.75. Two fixes from the same user at the same
			// instant whose coordinates have the same sum get the same id.
			pst.setString(1, userId + ":" + timeStamp + (longitude + latitude));

			pst.setDouble(3, longitude);
			pst.setDouble(4, latitude);
			pst.setDouble(5, altitude);
			pst.setDouble(6, gpsData.getDistance());
			pst.setDouble(7, gpsData.getSpeed());
			pst.setDouble(8, gpsData.getCourse());
			pst.setDouble(9, gpsData.getEHPE());

			pst.setTimestamp(10, new Timestamp(miliseconds));
			pst.setLong(11, gpsData.getRawTime());
			pst.setInt(12, gpsData.getStatus());

			gpsData.setGpsRecordId(userId + ":" + timeStamp
					+ (longitude + latitude));

			try {
				db.executeUpdate(pst);
			} catch (SQLException se) {
				// an already stored record is reported as invalid instead of failing
				if (se.getMessage().indexOf("Duplicate key") != -1
						|| se.getMessage().indexOf("Duplicate entry") != -1
						|| se.getMessage().indexOf("duplicate key") != -1) {
					// A null exception message would throw inside this check and be wrapped by the
					// outer catch instead.
					validGpsData = false;
				} else {

					throw se;
				}

			}
		} catch (Exception e) {
			throw new SystemException(e);
		}

		return validGpsData;
	}

	/**
	 * Writes one comma-separated line per row in this order: date, 12-hour time with AM/PM marker,
	 * latitude, longitude, altitude, formatted speed, formatted distance, then course, EHPE and
	 * status as integers. Each line carries its own \n before println adds the line separator.
	 * Errors are only printed, and lines already written stay in out.
	 */
	public static void createCSVForRange(PrintStream out, long startGpsId,
			long endGpsId) {

		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		DB db = new DB();

		String sql = "SELECT * FROM gps_raw_record WHERE gps_id>= ? AND gps_id<= ?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, startGpsId);
			pst.setLong(2, endGpsId);

			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {

				Date dateR = new Date(rst.getTimestamp("TIME").getTime());
				// Both formatters print the stored instant in the default zone.

				out.println(dateFormat.format(dateR)
						+ ","
						+ timeFormat.format(dateR)
						+ ","
						+ rst.getDouble("latitude")
						+ ","
						+ rst.getDouble("longitude")
						+ ","
						+ rst.getDouble("altitude")
						+ ","
						+ ApplicationUtil.getMaxSpeedString(rst
								.getDouble("speed"))
						+ ","
						+ ApplicationUtil.getDistance(rst
								.getDouble("distance")) + ","
						+ rst.getInt("cource") + "," + rst.getInt("EHPE")
						+ "," + rst.getInt("STATUS") + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.closeAll();
		}
	}

	/**
	 * Appends one gpsData element per row to the caller's buffer, each followed by CRLF. The time
	 * comes from the UTIME column, and distance is read as a whole number. Elements appended
	 * before an error stay in the buffer.
	 */
	public static void createRawXML(StringBuffer buffer, long startGpsId,
			long endGpsId) {
		DB db = new DB();

		String sql = "SELECT * FROM gps_raw_record WHERE gps_id>= ? AND gps_id<= ?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, startGpsId);
			pst.setLong(2, endGpsId);

			ResultSet rst = db.executeQuery(pst);

			while (rst.next()) {

				buffer.append("<gpsData>");
				buffer.append("<lat>" + rst.getDouble("latitude") + "</lat>");
				buffer.append("<lng>" + rst.getDouble("longitude") + "</lng>");
				buffer.append("<alt>" + rst.getDouble("altitude") + "</alt>");
				buffer.append("<speed>" + rst.getDouble("speed") + "</speed>");
				buffer.append("<time>" + rst.getLong("UTIME") + "</time>");
				buffer.append("<course>" + rst.getInt("cource") + "</course>");
				buffer.append("<distance>" + rst.getLong("distance")
						+ "</distance>");
				buffer.append("<EHPE>" + rst.getInt("EHPE") + "</EHPE>");
				buffer.append("<status>" + rst.getInt("STATUS") + "</status>");
				buffer.append("</gpsData>\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.closeAll();
		}
	}
}
