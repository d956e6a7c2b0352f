/*
 * Stores the GPS points of a report in the reportroute table and reads them back, either as speed
 * statistics or as text for map and GPX output. Every method works on a DB passed in by the caller
 * and never commits or closes it, so the caller owns the transaction and the connection's
 * lifetime. Any failure is wrapped in SystemException. The statistics sort each point into a speed
 * band, add its loctime value to that band's duration, and write averages and durations into the
 * FleetReportBean passed in.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.RoutePoint;
import com.renroria.fleet.utils.ApplicationUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReportRouteDAO {

	// GPX times are ISO 8601 in UTC
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	{
		// The instance initializer runs before any method, so both formatters use UTC and the
		// digits match the "Z" suffix that getGPXRouteStr writes, whatever the JVM's default zone
		// is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Holds the column names used when reading rows. The SQL strings spell the same names as
	 * literals, so renaming a column means changing both.
	 */
	private interface TableConstant {
		String TABLE_NAME = "reportroute";

		interface Columns {
			String REPORT_ID = "reportId";
			String LATITUDE = "latitude";
			String LONGITUDE = "longitude";
			String ALTITUDE = "altitude";
			String LOC_TIME = "loctime";
			String SPEED = "speed";
			String TIME = "time";
			String DISTANCE = "distance";
		}
	}

	/**
	 * Static and non-committing: the delete becomes permanent only when the caller commits db, so
	 * it can run in the same transaction as storeRoute.
	 */
	public static void deleteRoute(long reportId, DB db)
			throws SystemException {
		String sql = "DELETE FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Inserts one row per point by reusing a single prepared statement and resetting all eight
	 * parameters each time, and gathers statistics in the same pass. Over-speed uses the config's
	 * upper speed limit, while the fuel-efficient band is minSpeed to maxSpeed inclusive. A point
	 * counts in both when that limit lies inside the band.
	 */
	public void storeRoute(FleetReportBean report,
			List<RoutePoint> routePoints, long reportId, DB db)
			throws SystemException {
		String sql = "INSERT INTO reportroute (latitude,longitude,altitude,loctime,speed,time,distance,reportId) VALUES (?,?,?,?,?,?,?,?)";
		long overSpeedDuration = 0;
		long fuelEffecientDuration = 0;
		double maxSpeed = 0.0;
		double minSpeed = 0.0;
		double averageSpeed = 0.0;
		double speedSum = 0;
		long speedCount = 0;
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			AppConfig config = ApplicationUtil.getAppConfig();
			maxSpeed = config.getMaxSpeed();
			minSpeed = config.getMinSpeed();
			for (RoutePoint point : routePoints) {
				pst.setDouble(1, point.getLatitude());
				pst.setDouble(2, point.getLongitude());
				pst.setDouble(3, point.getAltitude());
				pst.setDouble(4, point.getLoctime());
				pst.setDouble(5, point.getSpeed());
				pst.setDouble(6, point.getTime());
				pst.setDouble(7, point.getDistance());
				pst.setDouble(8, reportId);
				db.executeUpdate(pst);

				double speed = point.getSpeed();
				long loctime = point.getLoctime();
				speedSum += speed;
				speedCount++;
				// calculate over speeds
				if (speed > config.getUpperSpeedLimit()) {
					// A duration is the sum of each qualifying point's loctime, not a difference
					// between timestamps. With loctimes 5, 5, 10, speeds 80, 40, 90 and an upper
					// limit of 60, overSpeedDuration is 5 + 10 = 15.
					overSpeedDuration += loctime;
				}
				// calculate fuel efficiency
				if (speed >= minSpeed && speed <= maxSpeed) {
					fuelEffecientDuration += loctime;
				}

			} // end of for
			report.setOverSpeedDuration(overSpeedDuration);
			// With an empty list, speedCount is 0 and the double division gives NaN, which becomes
			// the stored average. If any insert throws, none of the report setters run.
			averageSpeed = speedSum / speedCount;
			report.setAvegSpeed(averageSpeed);
			report.setFuelEffecienyDuration(fuelEffecientDuration);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Recomputes storeRoute's statistics from the stored rows instead of an in-memory list. It
	 * sets the average and the fuel-efficient duration on report, but returns the over-speed
	 * duration instead of setting it.
	 */
	public long getOverSpeedDuration(FleetReportBean report, long reportId,
			DB db) throws SystemException {
		AppConfig config = ApplicationUtil.getAppConfig();
		long overSpeedDuration = 0;
		long fuelEffecientDuration = 0;
		double maxSpeed = config.getMaxSpeed();
		double minSpeed = config.getMinSpeed();
		double averageSpeed = 0.0;
		double speedSum = 0;
		long speedCount = 0;
		String sql = "SELECT * FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				double speed = rst.getDouble("speed");
				long loctime = rst.getLong("loctime");
				speedSum += speed;
				speedCount++;
				// calculate over speeds, above the limit as in storeRoute
				if (speed > config.getUpperSpeedLimit()) {
					overSpeedDuration += loctime;
				}
				// calculate fuel efficiency
				if (speed >= minSpeed && speed <= maxSpeed) {
					fuelEffecientDuration += loctime;
				}
			}
			averageSpeed = speedSum / speedCount;
			report.setAvegSpeed(averageSpeed);
			report.setFuelEffecienyDuration(fuelEffecientDuration);
			return overSpeedDuration;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Splits the stored points into three speed bands and sets all four figures on report. Unlike
	 * storeRoute, over-speed here means above maxSpeed rather than above the upper speed limit.
	 */
	public void setSpeedRangeDurationData(FleetReportBean report,
			long reportId, DB db) throws SystemException {
		AppConfig config = ApplicationUtil.getAppConfig();
		// Each fallback bound applies only when the matching configured value is exactly 0.0, and
		// the two bounds are replaced independently.
		double minSpeed = 60000.0;
		double maxSpeed = 70000.0;
		if (config.getMaxSpeed() != 0.0) {
			maxSpeed = config.getMaxSpeed();
		}

		if (config.getMinSpeed() != 0.0) {
			minSpeed = config.getMinSpeed();
		}
		long overSpeedDuration = 0;
		long fuelEffecientDuration = 0;
		long lowerSpeedDuration = 0;
		double averageSpeed = 0.0;
		double speedSum = 0;
		long speedCount = 0;
		String sql = "SELECT * FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				double speed = rst.getDouble("speed");
				long loctime = rst.getLong("loctime");
				speedSum += speed;
				speedCount++;

				// With minSpeed 60 and maxSpeed 70, a point at 75 counts as over, one at 65 as
				// fuel-efficient and one at 50 as lower. When minSpeed is not above maxSpeed, each
				// point lands in exactly one band.
				if (speed > maxSpeed) {
					overSpeedDuration += loctime;
				}
				// calculate fuel efficiency
				if (speed >= minSpeed && speed <= maxSpeed) {
					fuelEffecientDuration += loctime;
				}
				if (speed < minSpeed) {
					lowerSpeedDuration += loctime;
				}
			}
			averageSpeed = speedSum / speedCount;
			report.setAvegSpeed(averageSpeed);
			report.setFuelEffecienyDuration(fuelEffecientDuration);
			report.setLowerSpeedDuration(lowerSpeedDuration);
			report.setOverSpeedDuration(overSpeedDuration);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Builds one space-padded "lon,lat,speed,time,distance,0" group per row in query order, such
	 * as " 1.5,2.5,3.0,100,7,0 ", so neighbouring groups are separated by two spaces. Time and
	 * distance are read as long, and no rows yields "".
	 */
	public String getRouteStr(long reportId, DB db) throws SystemException {
		StringBuffer routeBuffer = new StringBuffer();
		String sql = "SELECT * FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				routeBuffer.append(" ");
				routeBuffer.append(rst.getDouble(TableConstant.Columns.LONGITUDE));
				routeBuffer.append(",");
				routeBuffer.append(rst.getDouble(TableConstant.Columns.LATITUDE));
				routeBuffer.append(",");
				routeBuffer.append(rst.getDouble(TableConstant.Columns.SPEED));
				routeBuffer.append(",");
				routeBuffer.append(rst.getLong(TableConstant.Columns.TIME));
				routeBuffer.append(",");
				routeBuffer.append(rst.getLong(TableConstant.Columns.DISTANCE));
				routeBuffer.append(",");
				routeBuffer.append("0");
				routeBuffer.append(" ");
			}
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return routeBuffer.toString();
	}

	/**
	 * Emits only " lon,lat,0 " per row, longitude first as KML coordinate tuples expect, with a
	 * constant zero altitude in place of the stored one.
	 */
	public String getRouteStrForKML(long reportId, DB db)
			throws SystemException {
		StringBuffer routeBuffer = new StringBuffer();
		String sql = "SELECT * FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				routeBuffer.append(" ");
				routeBuffer
						.append(rst.getDouble(TableConstant.Columns.LONGITUDE));
				routeBuffer.append(",");
				routeBuffer
						.append(rst.getDouble(TableConstant.Columns.LATITUDE));
				routeBuffer.append(",");
				routeBuffer.append("0");
				routeBuffer.append(" ");
			}
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return routeBuffer.toString();
	}

	/**
	 * Writes the same tuple as getRouteStrForKML, prefixed with Y when the speed is above maxSpeed
	 * and N otherwise, as in " Y,1.5,2.5,0 ". maxSpeed uses the same 0.0 fallback as
	 * setSpeedRangeDurationData.
	 */
	public String getRouteStrForOverSpeed(long reportId, DB db)
			throws SystemException {
		AppConfig config = ApplicationUtil.getAppConfig();
		double minSpeed = 60000.0;
		double maxSpeed = 70000.0;
		if (config.getMaxSpeed() != 0.0) {
			maxSpeed = config.getMaxSpeed();
		}
		if (config.getMinSpeed() != 0.0) {
			minSpeed = config.getMinSpeed();
		}
		StringBuffer routeBuffer = new StringBuffer();
		String sql = "SELECT * FROM reportroute WHERE reportId=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setLong(1, reportId);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				routeBuffer.append(" ");
				double speed = rst.getDouble(TableConstant.Columns.SPEED);
				if (speed > maxSpeed) {
					routeBuffer.append("Y");
				} else {
					routeBuffer.append("N");
				}
				routeBuffer.append(",");
				routeBuffer.append(rst
						.getDouble(TableConstant.Columns.LONGITUDE));
				routeBuffer.append(",");
				routeBuffer.append(rst
						.getDouble(TableConstant.Columns.LATITUDE));
				routeBuffer.append(",");
				routeBuffer.append("0");
				routeBuffer.append(" ");
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
        return routeBuffer.toString();
    }

    /**
     * Produces only a run of trkpt elements, with no enclosing track or document element.
     * Elevation is always 0, and the time column is read as epoch milliseconds.
     */
    public String getGPXRouteStr(long reportId, DB db) throws SystemException {
        StringBuffer routeBuffer = new StringBuffer();
        String sql = "SELECT * FROM reportroute WHERE reportId=?";
        try {
            PreparedStatement pst = db.prepareStatement(sql);
            pst.setLong(1, reportId);
            ResultSet rst = db.executeQuery(pst);
            while (rst.next()) {
                routeBuffer.append("<trkpt lat=\""+rst.getDouble(TableConstant.Columns.LATITUDE)+"\" lon=\""+rst.getDouble(TableConstant.Columns.LONGITUDE)+"\">");
                routeBuffer.append("<ele>0</ele>");
                Date dateARDate = new Date(rst.getLong(TableConstant.Columns.TIME));
                // Date and time are formatted separately and joined as yyyy-MM-ddTHH:mm:ssZ, so 0
                // ms becomes 1970-01-01T00:00:00Z; milliseconds are dropped.
                routeBuffer.append("<time>"+dateFormat.format(dateARDate)+"T"+timeFormat.format(dateARDate)+"Z</time>");
                routeBuffer.append("<speed>"+rst.getDouble(TableConstant.Columns.SPEED)+"</speed>");
                routeBuffer.append("</trkpt>");
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
        return routeBuffer.toString();
    }
}
