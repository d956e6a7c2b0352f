/*
 * Loads and saves the UI feature switches kept in the app_ui_config table, each stored as a
 * "Y"/"N" string and held as a boolean in AppUIConfig. getAppUIConfig maps the first row returned
 * into booleans, and updateAppUiConfig writes all fifteen flags back to the row with configId 1.
 * Each call opens its own DB and closes it in finally; errors are printed and not reported to the
 * caller.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.ui.AppUIConfig;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AppUIConfigDAO {

	/**
	 * The SELECT has no WHERE clause, so only the first row the query returns is used; with no
	 * rows, or on an exception, the AppUIConfig keeps its constructor defaults for every flag not
	 * yet set. Only exactly "Y" gives true, and a NULL flag column throws here and stops the copy.
	 */
	public static AppUIConfig getAppUIConfig(){
		AppUIConfig appUIConfig=new AppUIConfig();
		String sql="SELECT * "+
					" from app_ui_config";
		DB db = new DB();
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			ResultSet rst = db.executeQuery(pst);
			if(rst.next()){
				appUIConfig.setDashboardCompass(rst.getString("dashboard_compass").equals("Y"));
				appUIConfig.setDashboardDistance(rst.getString("dashboard_distance").equals("Y"));
				appUIConfig.setDashboardSpeedometer(rst.getString("dashboard_speedometer").equals("Y"));
				appUIConfig.setDashboardTime(rst.getString("dashboard_time").equals("Y"));
				appUIConfig.setExportCSV(rst.getString("export_csv").equals("Y"));
				appUIConfig.setExportGPX(rst.getString("export_gpx").equals("Y"));
				appUIConfig.setExportHTML(rst.getString("export_html").equals("Y"));
				appUIConfig.setExportKML(rst.getString("export_kml").equals("Y"));
				appUIConfig.setExportPDF(rst.getString("export_pdf").equals("Y"));
				appUIConfig.setExportSKX(rst.getString("export_skx").equals("Y"));
				appUIConfig.setExportWORD(rst.getString("export_word").equals("Y"));
				appUIConfig.setGoogleEarth(rst.getString("google_earth").equals("Y"));
				appUIConfig.setMapViewRoute(rst.getString("view_route").equals("Y"));
				appUIConfig.setMapViewStay(rst.getString("view_stay").equals("Y"));
				appUIConfig.setSpeedAnalysis(rst.getString("speed_analysis").equals("Y"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.closeAll();
		}
		return appUIConfig;
	}
	
	/**
	 * Bind positions 1 to 15 follow the column order in the SQL string, so a new column must be
	 * added at the same position in both. Each boolean becomes "Y" or "N", the form getAppUIConfig
	 * reads back. Failures are only printed; the caller gets no signal.
	 */
	public static void updateAppUiConfig(AppUIConfig appUIConfig){
		String sql="UPDATE app_ui_config SET dashboard_compass=?,dashboard_distance=?,dashboard_speedometer=?,dashboard_time=?," +
				"export_csv=?,export_gpx=?,export_html=?,export_kml=?,export_pdf=?,export_skx=?,export_word=?,google_earth=?," +
				"view_route=?,view_stay=?,speed_analysis=? WHERE configId=1";
		DB db = new DB();
		try{
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1,appUIConfig.isDashboardCompass()?"Y":"N");
			pst.setString(2,appUIConfig.isDashboardDistance()?"Y":"N");
			pst.setString(3,appUIConfig.isDashboardSpeedometer()?"Y":"N");
			pst.setString(4,appUIConfig.isDashboardTime()?"Y":"N");
			pst.setString(5,appUIConfig.isExportCSV()?"Y":"N");
			pst.setString(6,appUIConfig.isExportGPX()?"Y":"N");
			pst.setString(7,appUIConfig.isExportHTML()?"Y":"N");
			pst.setString(8,appUIConfig.isExportKML()?"Y":"N");
			pst.setString(9,appUIConfig.isExportPDF()?"Y":"N");
			pst.setString(10,appUIConfig.isExportSKX()?"Y":"N");
			pst.setString(11,appUIConfig.isExportWORD()?"Y":"N");
			pst.setString(12,appUIConfig.isGoogleEarth()?"Y":"N");
			pst.setString(13,appUIConfig.isMapViewRoute()?"Y":"N");
			pst.setString(14,appUIConfig.isMapViewStay()?"Y":"N");
			pst.setString(15,appUIConfig.isSpeedAnalysis()?"Y":"N");
			db.executeUpdate(pst);
			db.commit();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.closeAll();
		}
		
	}
}
