/*
 * Reads and updates the single settings row of the app_config table, the row whose recordId is 1.
 * getAppConfig copies every mapped column into a new AppConfig, while each setter or store method
 * issues one UPDATE against that same row for one or a few columns. Each method opens its own DB,
 * binds values through a PreparedStatement and calls closeAll in a finally block, so no connection
 * state is shared between calls. Failures are printed and swallowed: the read returns whatever it
 * filled so far, and every writer but setProxy reports them as a false return.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.report.AppConfig;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AppConfigDAO {
	
	/**
	 * Table and column names spliced into the SQL strings below, so each value must match the real
	 * column name in app_config. The Y/N flag columns and the MM:SS stop duration are decoded only
	 * in getAppConfig.
	 */
	private interface TableConstant {
		public static final String TABLE_NAME = "app_config";

		public interface Columns
		{
			public static final String DISPLAY_UNIT = "displayUnit";
			public static final String STOP_DURATION = "stopDuration";
			public static final String RECORD_ID = "recordId";
			public static final String HIGEST_SPEED_LIMIT = "highestSpeedLimit";
			public static final String UPPER_SPEED_UNIT = "upperspeedunit";
			public static final String GOOGLE_GEO_SERVER = "googlegeoserver";
			public static final String GOOGLE_MAP_API_KEY = "googlemapapikey";
			public static final String USE_FUEL_EFFECIENCY = "useFuelEffec";
			public static final String MAX_FUEL_SPEED = "maxSpeed";
			public static final String MIN_FULE_SPEED = "minSpeed";
			public static final String FUEL_SPEED_UNIT = "fuelspeedunit";
			public static final String APPLICATION_VERSION = "appversion";
			public static final String SELECTED_THEME = "selectedTheme";
			public static final String APP_VENDOR_KEY = "appvendorkey";
			public static final String APP_SOFTWARE_KEY = "softwarekey";
			public static final String AUTO_DETECT_ON = "autodetect";
			public static final String MAX_SPEEDOMETER_SPEED = "speedometerMaxSpeed";
			public static final String PRODUCT_ID = "productId";
			public static final String USER_NAME = "userName";
			public static final String EMAIL_ID = "emailId";
			public static final String PROXY_HOST = "proxy_host";
			public static final String PROXY_PORT = "proxy_port";
			public static final String PROXY_USER_NAME = "proxy_user";
			public static final String PROXY_PASSWORD = "proxy_password";
		}
	}
	
	/**
	 * Binds recordId 1 and, if that row exists, copies it column by column into a fresh AppConfig;
	 * with no row the AppConfig comes back as newly constructed. Copying stops at the first
	 * exception, so fields after the failing column keep their defaults while earlier ones are
	 * already set, and the partly filled object is still returned.
	 */
	public AppConfig getAppConfig(){
		DB db = new DB();
		AppConfig config=new AppConfig();
		String sql = "SELECT * " +
					 "FROM " +
					 TableConstant.TABLE_NAME +
					 " WHERE recordId=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setInt(1, 1);
			ResultSet rst = db.executeQuery(pst);
			if(rst.next()){
				config.setDisplayUnit(rst.getString(TableConstant.Columns.DISPLAY_UNIT));
				// stop duration is stored as "MM:SS"
				String stopStr=rst.getString(TableConstant.Columns.STOP_DURATION);
				// A stored "05:30" splits into "05" and "30" and gives 5 minutes and 30 seconds; a
				// value without a colon throws ArrayIndexOutOfBoundsException and a non-numeric
				// part throws NumberFormatException, both caught below, leaving the rest of the
				// config unset.
				String []parts=stopStr.split(":");
				config.setStopDurationMM(Integer.parseInt(parts[0]));
				config.setStopDurationSS(Integer.parseInt(parts[1]));
				config.setUpperSpeedLimit(rst.getInt(TableConstant.Columns.HIGEST_SPEED_LIMIT));
				config.setSpeedUnit(rst.getString(TableConstant.Columns.UPPER_SPEED_UNIT));
				// Flag columns are compared with "Y" exactly, so "y", "N" or any other text maps
				// to false, and a NULL column throws NullPointerException here, aborting the copy.
				config.setGoogleServer(rst.getString(TableConstant.Columns.GOOGLE_GEO_SERVER).equals("Y"));
				config.setGoogleMapAPIKey(rst.getString(TableConstant.Columns.GOOGLE_MAP_API_KEY));
				config.setMinSpeed(rst.getDouble(TableConstant.Columns.MIN_FULE_SPEED));
				config.setMaxSpeed(rst.getDouble(TableConstant.Columns.MAX_FUEL_SPEED));
				config.setFuelSpeedUnit(rst.getString(TableConstant.Columns.FUEL_SPEED_UNIT));
				config.setAppVersion(rst.getString(TableConstant.Columns.APPLICATION_VERSION));
				config.setSelectedThemeClass(rst.getString(TableConstant.Columns.SELECTED_THEME));
				config.setActivationKey(rst.getString(TableConstant.Columns.APP_VENDOR_KEY));
				config.setSoftwarekey(rst.getString(TableConstant.Columns.APP_SOFTWARE_KEY));
				config.setProductId(rst.getString(TableConstant.Columns.PRODUCT_ID));
				config.setAutoDetect(rst.getString(TableConstant.Columns.AUTO_DETECT_ON).equals("Y"));
				
				config.setUserName(rst.getString(TableConstant.Columns.USER_NAME));
				config.setProxyHost(rst.getString(TableConstant.Columns.PROXY_HOST));
				config.setProxyPassword(rst.getString(TableConstant.Columns.PROXY_PASSWORD));
				config.setProxyPort(rst.getString(TableConstant.Columns.PROXY_PORT));
				config.setProxyUser(rst.getString(TableConstant.Columns.PROXY_USER_NAME));
				
				config.setEmailId(rst.getString(TableConstant.Columns.EMAIL_ID));
				config.setSpeedoMeterMaxSpeed(rst.getDouble(TableConstant.Columns.MAX_SPEEDOMETER_SPEED));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs on both success and failure, so the DB opened at the top of the method is
			// released before the config is returned.
			db.closeAll();
		}
		return config;
	}
	
	/**
	 * Writes all four proxy columns in one UPDATE, then commits; on any failure it rolls back and
	 * prints the trace, and because the method is void the caller cannot tell the write failed.
	 * The port goes in as text, matching the getString read in getAppConfig.
	 */
	public static void setProxy(String hostName,String port,String userName,String passWord){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.PROXY_HOST+"=?,"+TableConstant.Columns.PROXY_PORT+"=?,"+
				TableConstant.Columns.PROXY_USER_NAME+"=?,"+TableConstant.Columns.PROXY_PASSWORD+"=? WHERE "+
				TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, hostName);
			pst.setString(2, port);
			pst.setString(3, userName);
			pst.setString(4, passWord);
			pst.setInt(5, 1);
			db.executeUpdate(pst);
			db.commit();
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
		}finally{
			db.closeAll();
		}
	}
	
	/**
	 * Updates user name and email together and commits. The return false inside catch still passes
	 * through finally, so closeAll runs on both paths; true means executeUpdate and commit raised
	 * nothing, since the count of changed rows is not examined.
	 */
	public static boolean setNameAndEmail(String name,String email){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.USER_NAME+"=?,"+TableConstant.Columns.EMAIL_ID+"=? WHERE "+
				TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, name);
			pst.setString(2, email);
			pst.setInt(3, 1);
			db.executeUpdate(pst);
			db.commit();
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Stores the key in the column that getAppConfig hands to setActivationKey, on row 1 only;
	 * returns false after a rollback if preparing or executing the UPDATE throws.
	 */
	public static boolean setActivationKey(String key){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.APP_VENDOR_KEY+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, key);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Stores the speedometer upper bound as a double, which getAppConfig reads back with getDouble
	 * into speedoMeterMaxSpeed.
	 */
	public static boolean setSpeedometerMaxSpeed(double maxSpeed){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.MAX_SPEEDOMETER_SPEED+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setDouble(1, maxSpeed);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	/**
	 * Same single-column pattern as setActivationKey, writing the software key column instead.
	 */
	public static boolean setSoftwareKey(String key){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.APP_SOFTWARE_KEY+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, key);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Encodes the boolean as "Y" or "N", the form getAppConfig compares against "Y" to rebuild
	 * autoDetect.
	 */
	public static boolean setAutoDetect(boolean isOn){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.AUTO_DETECT_ON+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, isOn?"Y":"N");
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Stores the theme string unchecked; getAppConfig hands it back through setSelectedThemeClass.
	 */
	public static boolean setTheme(String theme){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.SELECTED_THEME+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, theme);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Instance method, unlike the static setters above, so callers need an AppConfigDAO object;
	 * the unit string is written as given.
	 */
	public boolean setDisplayUnit(String unit){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.DISPLAY_UNIT+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, unit);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Expects the MM:SS form that getAppConfig splits on the colon, for example "10:00"; the
	 * string is stored without checking, so a malformed value surfaces only on the next read,
	 * where it stops the copy.
	 */
	public boolean storeStopDuration(String duration){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.STOP_DURATION+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, duration);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Static writer for the application version text on row 1; returns false after a rollback if
	 * the UPDATE throws.
	 */
	public static boolean storeAppVersion(String version){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.APPLICATION_VERSION+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, version);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	/**
	 * Writes the unit and the limit in one statement so the two columns change together; bind 1 is
	 * the unit and bind 2 the speed, following the column order in the SQL.
	 */
	public boolean storeSpeedLimit(String selectedUnit,double speed){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.UPPER_SPEED_UNIT+"=?,"+TableConstant.Columns.HIGEST_SPEED_LIMIT+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, selectedUnit);
			pst.setDouble(2, speed);
			pst.setInt(3, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	/**
	 * Bind positions follow the column order in the SQL, not the parameter order: maxSp goes to
	 * position 1, unit to 2 and minSp to 3. Reordering the SQL columns without moving the binds
	 * would store min and max in each other's columns.
	 */
	public boolean storeFuelSpeed(double minSp,double maxSp,String unit){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.MAX_FUEL_SPEED+"=?,"+TableConstant.Columns.FUEL_SPEED_UNIT+"=?,"+
				 TableConstant.Columns.MIN_FULE_SPEED +"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setDouble(1, maxSp);
			pst.setString(2, unit);
			pst.setDouble(3, minSp);
			pst.setInt(4, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	/**
	 * Stores val verbatim; getAppConfig treats only "Y" as enabling the Google geo server, so any
	 * other string, such as "N", reads back as false.
	 */
	public boolean storeGoogleGeoServer(String val){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.GOOGLE_GEO_SERVER+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, val);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	/**
	 * Writes the Maps API key to row 1; returns false after a rollback if the UPDATE throws.
	 */
	public boolean storeGoogleMAPAPIKey(String apiKey){
		DB db = new DB();
		String sql="UPDATE "+TableConstant.TABLE_NAME+
				" SET "+TableConstant.Columns.GOOGLE_MAP_API_KEY+"=? WHERE "+TableConstant.Columns.RECORD_ID+"=?";
		try
		{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, apiKey);
			pst.setInt(2, 1);
			db.executeUpdate(pst);
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
}
