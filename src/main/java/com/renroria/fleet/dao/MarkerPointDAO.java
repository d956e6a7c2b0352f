/*
 * Reads and writes a marker's points in the markerpoints table on a DB the caller passes in. None
 * of these methods commit or close it, so MarkerInfoDAO decides when the work is committed or
 * rolled back and closes the connection; errors are rethrown unchanged.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.db.core.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MarkerPointDAO {
	
	
	private interface TableConstant{
		String TABLE_NAME="markerpoints";
		
		interface Columns{
			String MARKER_ID="markerId";
			String LATITUDE="latitude";
			String LONGITUDE="longitude";
		}
	}
	
	/**
	 * Executes one insert per point, reusing the statement. Each point must already carry its
	 * markerId, and an empty list writes nothing.
	 */
	public static void storeMarkerPoints(List<LocationBean.LocationPoint> points,DB db) throws Exception{
		String sql="INSERT INTO markerpoints(markerId,latitude,longitude) VALUES (?,?,?)";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			for (LocationBean.LocationPoint point : points) {
				pst.setLong(1, point.getMarkerId());
				pst.setDouble(2, point.getLatitude());
				pst.setDouble(3, point.getLongitude());
				db.executeUpdate(pst);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * The query has no ORDER BY, so points come back in whatever order the database returns them,
	 * and MarkerInfoDAO uses that order as the polygon's vertex order.
	 */
	public static List<LocationBean.LocationPoint> getMarkerPoints(long markerId,DB db)throws Exception{
	
		List<LocationBean.LocationPoint> points=new ArrayList<LocationBean.LocationPoint>();
		
		String sql="SELECT * FROM markerpoints WHERE markerId=?";
		
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setLong(1, markerId);
			ResultSet rst=db.executeQuery(pst);
			while(rst.next()){
				LocationBean.LocationPoint point=new LocationBean.LocationPoint();
				point.setMarkerId(markerId);
				point.setLatitude(rst.getDouble("latitude"));
				point.setLongitude(rst.getDouble("longitude"));
				points.add(point);
			}
		} catch (Exception ex) {
			throw ex;
		}	
		return points;	
	}
	
	public static void deleteMarkerPoints(long markerId,DB db) throws Exception {
		String sql="DELETE FROM markerpoints WHERE markerId=?";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setLong(1,markerId);
			db.executeUpdate(pst);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Replaces a marker's points by deleting all rows for markerId and then inserting the list;
	 * the caller's rollback undoes the delete if the insert fails.
	 */
	public static void updateMarkerPoints(long markerId,List<LocationBean.LocationPoint> points,DB db)throws Exception {
		try {
			deleteMarkerPoints(markerId, db);
			storeMarkerPoints(points,db);
		} catch (Exception ex) {
			throw ex;
		}
	}
}
