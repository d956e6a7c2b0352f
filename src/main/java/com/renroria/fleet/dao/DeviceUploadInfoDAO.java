/*
 * Reads and writes rows of the upload-info table, one row per uploaded trip of a device, each
 * mapped to and from a DateUploadedBean. The insert and the two deletes run on a DB passed in by
 * the caller and neither commit nor close it, so the caller can group them into one transaction.
 * The two queries and the two updates open their own DB and always close it in finally, and the
 * updates commit or roll back themselves. All SQL text is built from the TableConstant names, and
 * values are bound as parameters.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.ui.ReportDateTableModel;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceUploadInfoDAO {

	
	/**
	 * Binds the nine bean fields by position in the same order as the column list, so reordering
	 * the columns means reordering the setters too. Any failure is rethrown as a SystemException
	 * carrying only the original message.
	 */
	public void storeTripUploadInfo( ReportDateTableModel.DateUploadedBean dateUploadBean, DB db) throws SystemException {
		 
		String sql = "INSERT INTO "+TableConstant.TABLE_NAME+"("+
				  TableConstant.Columns.DEVICE_SERIAL_ID+","+
				  TableConstant.Columns.TRIP_NAME+","+
				  TableConstant.Columns.UPLOADED_DATE+","+
				  TableConstant.Columns.START_GPS_ID+","+
				  TableConstant.Columns.END_GPS_ID+","+
				  TableConstant.Columns.VEHICLE_ID+","+
				  TableConstant.Columns.DRIVER_ID+","+
				  TableConstant.Columns.UPLOADED_ID+","+
				  TableConstant.Columns.PULSE_RATE+")"+
				  "VALUES(?,?,?,?,?,?,?,?,?)";
		try {
		    PreparedStatement pst     = db.prepareStatement(sql);
		    pst.setString(1, dateUploadBean.getDeviceSerialId());
		    pst.setString(2, dateUploadBean.getTripName());
		    // The bean's Date is stored through its millisecond value, so the full time of day is
		    // kept, not only the day.
		    pst.setTimestamp(3, new Timestamp(dateUploadBean.getDate().getTime()));
		    pst.setLong(4, dateUploadBean.getStartGpsId());
		    pst.setLong(5, dateUploadBean.getEndGpsId());
		    pst.setLong(6, dateUploadBean.getVehicleId());
		    pst.setLong(7, dateUploadBean.getDriverId());
		    pst.setString(8, dateUploadBean.getUploadedId());
		    // The bean's interval goes into the column named interval, which the PULSE_RATE
		    // constant holds.
		    pst.setInt(9, dateUploadBean.getInterval());    
		    db.executeUpdate(pst);
		
		} catch (Exception e) {
			throw new SystemException(e.getMessage());
		} 
		
	}	
	
	
	/**
	 * Returns every upload of the device, newest first, each in a fresh bean. On any exception the
	 * stack trace is printed and the rows read so far are returned, so an empty list can mean
	 * either no uploads or a failed query.
	 */
	public static List<DateUploadedBean> getUploadedDates(String deviceSerialId){
		List<DateUploadedBean> dates =  new ArrayList<DateUploadedBean>();	
		String uploadedId = null;
		Date date = null;
		String sql = "SELECT " +  
					 " * " +
					 "FROM "+  TableConstant.TABLE_NAME +
					" WHERE "+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?"+ 
					" ORDER BY "+ TableConstant.Columns.UPLOADED_DATE +" DESC";
		
		DB db = new DB();
		try {
				PreparedStatement pst = db.prepareStatement(sql);
				pst.setString(1, deviceSerialId);
				ResultSet rst = db.executeQuery(pst);
				DateUploadedBean bean = null;
				while(rst.next()){			
					uploadedId = rst.getString(TableConstant.Columns.UPLOADED_ID);
					// Copies the timestamp into a plain Date by its millisecond value.
					date       = new Date(rst.getTimestamp(TableConstant.Columns.UPLOADED_DATE).getTime());
					bean                = new DateUploadedBean();
					bean.setDate(date);
					// Uses the argument rather than reading the column; the WHERE clause makes the
					// two equal.
					bean.setDeviceSerialId(deviceSerialId);
					bean.setUploadedId(uploadedId);		
					bean.setTripName(rst.getString(TableConstant.Columns.TRIP_NAME));
					bean.setStartGpsId(rst.getLong(TableConstant.Columns.START_GPS_ID));
					bean.setEndGpsId(rst.getLong(TableConstant.Columns.END_GPS_ID));
					bean.setVehicleId(rst.getLong(TableConstant.Columns.VEHICLE_ID));
					bean.setDriverId(rst.getLong(TableConstant.Columns.DRIVER_ID));
					bean.setInterval(rst.getInt(TableConstant.Columns.PULSE_RATE));
					dates.add(bean);
				}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			db.closeAll();
		}
		
		return dates;
	}
	
	/**
	 * Uses the same row mapping as the one-argument form, but keeps only uploads inside the SQL
	 * BETWEEN range. BETWEEN includes both ends, so an upload stamped exactly at startDate or
	 * endDate is returned. A startDate later than endDate matches nothing.
	 */
	public static List<DateUploadedBean> getUploadedDates(String deviceSerialId , Date startDate , Date endDate){
		List<DateUploadedBean> dates =  new ArrayList<DateUploadedBean>();	
		String uploadedId = null;
		Date date = null;
		String sql = "SELECT " +  
				 " * " +
				 "FROM "+  TableConstant.TABLE_NAME +
				" WHERE "+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?"+
				" AND ("+ TableConstant.Columns.UPLOADED_DATE +" BETWEEN ? AND ?)"+
				" ORDER BY "+ TableConstant.Columns.UPLOADED_DATE +" DESC";
	
	      DB db = new DB();
		try {
			       PreparedStatement pst = db.prepareStatement(sql);
			       pst.setString(1, deviceSerialId);
			       pst.setTimestamp(2, new Timestamp(startDate.getTime()));
			       pst.setTimestamp(3, new Timestamp(endDate.getTime()));
			       ResultSet rst = db.executeQuery(pst);
			       DateUploadedBean bean = null;
			        while(rst.next()){			
						uploadedId = rst.getString(TableConstant.Columns.UPLOADED_ID);
						date       = 	new Date(rst.getTimestamp(TableConstant.Columns.UPLOADED_DATE).getTime());
						bean       		= new DateUploadedBean();
						bean.setDate(date);
						bean.setDeviceSerialId(deviceSerialId);
						bean.setUploadedId(uploadedId);		
						bean.setTripName(rst.getString(TableConstant.Columns.TRIP_NAME));
						bean.setStartGpsId(rst.getLong(TableConstant.Columns.START_GPS_ID));
						bean.setEndGpsId(rst.getLong(TableConstant.Columns.END_GPS_ID));
						bean.setVehicleId(rst.getLong(TableConstant.Columns.VEHICLE_ID));
						bean.setDriverId(rst.getLong(TableConstant.Columns.DRIVER_ID));
						bean.setInterval(rst.getInt(TableConstant.Columns.PULSE_RATE));
						dates.add(bean);
				}

		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			db.closeAll();
		}
		
		return dates;
	}
	
	/**
	 * Sets vehicle and driver on every row with the bean's uploadedId, then commits. It returns
	 * true once the update and commit finish without an exception, whatever number of rows
	 * matched. On failure it prints the error, rolls back and returns false.
	 */
	public static boolean updateDriverVehicle(DateUploadedBean bean){
		DB db = new DB();	
		
		String sql = "UPDATE "+TableConstant.TABLE_NAME+" SET "										
									+ TableConstant.Columns.VEHICLE_ID+ "=?,"
									+ TableConstant.Columns.DRIVER_ID+ "=?"
									+" WHERE "+TableConstant.Columns.UPLOADED_ID+ "=? ";
		try {
			
			PreparedStatement pst = db.prepareStatement(sql);				
			pst.setLong(1, bean.getVehicleId());
			pst.setLong(2, bean.getDriverId());
			pst.setString(3, bean.getUploadedId());
			db.executeUpdate(pst);
			db.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			db.rollback();
			return false;
		} finally {
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Follows the same commit, rollback and return pattern as updateDriverVehicle, but changes
	 * only the trip name.
	 */
	public static boolean updateTripName(DateUploadedBean bean){
		DB db = new DB();	
			
			String sql = "UPDATE "+TableConstant.TABLE_NAME+" SET "										
										+ TableConstant.Columns.TRIP_NAME+ "=?"			
										+" WHERE "+TableConstant.Columns.UPLOADED_ID+ "=? ";
			try {
				
				PreparedStatement pst = db.prepareStatement(sql);				
				pst.setString(1, bean.getTripName());
				pst.setString(2, bean.getUploadedId());
				db.executeUpdate(pst);
				db.commit();
				
			} catch (Exception e) {
				e.printStackTrace();
				db.rollback();
				return false;
			} finally {
				db.closeAll();
			}
		
		return true;
	}
	
	/**
	 * Removes every upload row of the device on the caller's DB without committing, and wraps any
	 * failure together with its cause.
	 */
	public static void deleteData(String deviceSerialId, DB db) throws SystemException{
		String sql = "DELETE FROM "+TableConstant.TABLE_NAME+" WHERE "+TableConstant.Columns.DEVICE_SERIAL_ID+"=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			db.executeUpdate(pst);				
		}catch(Exception e) {
			throw new SystemException(e);
		}		
	}
	
	/**
	 * Removes only the rows carrying this uploadedId, on the caller's DB and without committing.
	 */
	public static void deleteTrip(String uploadedId, DB db) throws SystemException{
		String sql = "DELETE FROM "+TableConstant.TABLE_NAME+" WHERE "+TableConstant.Columns.UPLOADED_ID+"=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, uploadedId);
			db.executeUpdate(pst);				
		}catch(Exception e) {
			throw new SystemException(e);
		}		
	}
	
	
	/**
	 * These names are pasted directly into the SQL text, so each one must match the real table or
	 * column name exactly.
	 */
	private interface TableConstant {
		public static final String TABLE_NAME = "deviceUploadingInfo";
		
		public interface Columns{
			public static final String DEVICE_SERIAL_ID = "deviceSerialId";
			public static final String TRIP_NAME = "tripName";
			public static final String UPLOADED_DATE = "uploadeddate";
			public static final String UPLOADED_ID   = "uploadedId";
			public static final String START_GPS_ID  = "start_gps_id";
			public static final String END_GPS_ID    = "end_gps_id";
			public static final String DRIVER_ID     = "driverId";
			public static final String VEHICLE_ID    = "vehicleId";
			/**
			 * The constant's name differs from the column it holds. The stored column is interval,
			 * which maps to the bean's interval property.
			 */
			public static final String PULSE_RATE    = "interval";
		}
	}

}
