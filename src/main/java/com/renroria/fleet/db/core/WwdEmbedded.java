/*
 * Creates or upgrades the fleet application's embedded Derby database when run as a standalone
 * program. main loads the Derby embedded driver and obtains conn from db.getConnection(). For each
 * of twelve tables, it runs the CREATE statement only when WwdUtils.wwdChk4Table returns false for
 * that name, so existing tables are left alone on a second run. If app_config is absent it is
 * created with one seeded row; if present it is migrated according to its stored version string.
 * app_ui_config and registeredDevices also get seed rows, and any Throwable stops the remaining
 * steps and is printed through errorPrint.
 */
package com.renroria.fleet.db.core;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.dao.RegistredDeviceDAO;
import com.renroria.fleet.report.AppConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class WwdEmbedded
{
    /**
     * This value is written into app_config.appversion on a fresh install and passed to
     * storeAppVersion after a migration. The upgrade checks below compare against literal version
     * strings, not against this constant.
     */
    private static final String APP_VERSION = "3.8";

    public static void main(String[] args)
    {
    	// Loading this class by name lets the Derby embedded driver register itself with
    	// java.sql.DriverManager, as JDBC drivers do when their class is initialised.
    	String driver = "org.apache.derby.jdbc.EmbeddedDriver";

        Connection		conn = null;
        // reportId has no identity clause, so every insert must supply its own unique value for
        // it.
        String createFleetReport = 
        		"CREATE TABLE fleetreport " +
        		"(reportId BIGINT NOT NULL," +
        		"reportType varchar(50)," +
        		"uploadedId varchar(200)," +
        		"deviceSerialId varchar(100) NOT NULL," +
        		"stayduration double NOT NULL," +
        		"reportdate timestamp NOT NULL default CURRENT_TIMESTAMP ," +
        		"uploadeddate timestamp NOT NULL default '0000-00-00 00:00:00'," +
        		"arrivelatitude double NOT NULL," +
        		"arrivelongitude double NOT NULL," +
        		"distancetravel double NOT NULL," +
        		"departlatitude double NOT NULL," +
        		"departlongitude double NOT NULL," +
        		"maximumspeed double NOT NULL," +
        		"totaldrivingtime double NOT NULL," +
        		"departedtime timestamp NOT NULL default '0000-00-00 00:00:00'," +
        		"overspeedduration double, " +
        		"PRIMARY KEY  (reportId)" +
        		")";
        // Derby generates MarkerId starting at 1, and GENERATED ALWAYS rejects an insert that
        // supplies a value for it.
        String createMarkerInfo = "CREATE TABLE markerinfo (" +
        		"MarkerId BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," +
        		"address varchar(400)," +
        		"markerName varchar(400)," +
        		"city varchar(200)," +
        		"country varchar(200)," +
        		"state varchar(200)," +
        		"postalcode varchar(200)," +
        		"street varchar(200)," +
        		"northEastLatitude double," +
        		"northEastLongitude double," +
        		"southWestLongitude double, " +
        		"southWestLatitude double," +
        		"locationArea double,"+
        		"restrictedArea varchar(1), " +
        		"PRIMARY KEY  (MarkerId)" +
        		")";
        // No primary key or constraint is declared, so duplicate point rows are stored exactly as
        // given.
        String createMarkerPoints = "CREATE TABLE markerpoints(" +
        	      		"markerId BIGINT," +
        	      		"latitude double," +
        	      		"longitude double" +
        	      		")";

        // The primary key is the string gps_record_id. gps_id is a separate generated counter
        // starting at 1, which inserts must leave out.
        String createGpsRawRecord = "CREATE TABLE gps_raw_record ( " +
        		"gps_record_id varchar(400) NOT NULL, "+
        		"userId varchar(100) NOT NULL, "+
        		"longitude double NOT NULL, "+
        		"latitude double NOT NULL, "+
        		"altitude double NOT NULL, "+
        		"distance double NOT NULL, "+
        		"speed double NOT NULL, "+
        		"cource double NOT NULL, "+
        		"EHPE double NOT NULL, "+
        		"TIME timestamp NOT NULL, "+
        		"UTIME BIGINT NOT NULL,"+
        		"STATUS double NOT NULL, "+
        		"CONFIGURED varchar(1), "+
        		"CreatedDate timestamp, " +
        		"gps_id BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "+
        		"PRIMARY KEY  (gps_record_id)"+
        		")";
        
        // No primary key is declared; besides reportId, only longitude, latitude and altitude must
        // be non-null.
        String createReportRoute = "CREATE TABLE reportroute ( " +
        		"loctime bigint, speed double, time double, " +
        		"longitude double NOT NULL, latitude double NOT NULL, " +
        		"altitude double NOT NULL,distance double, reportId BIGINT NOT NULL)";
       
        String createUIConfigTabel = "CREATE TABLE app_ui_config (" +
				"configId int, "+
				"export_pdf varchar(1),"+
				"export_html varchar(1),"+
				"export_word varchar(1),"+
				"export_kml varchar(1),"+
				"export_gpx varchar(1),"+
				"export_csv varchar(1),"+
				"export_skx varchar(1),"+
				"speed_analysis varchar(1),"+
				"google_earth varchar(1),"+
				"dashboard_time varchar(1),"+
				"dashboard_distance varchar(1),"+
				"dashboard_speedometer varchar(1),"+
				"dashboard_compass varchar(1),"+
				"view_stay varchar(1),"+
				"view_route varchar(1)" +
				")";
        // The VALUES list is positional, with no column list. Its 16 values match the 16 columns
        // of createUIConfigTabel in order, so a column added there needs a value here in the same
        // position.
        String uiConfigInsert = "INSERT INTO app_ui_config " +
			"VALUES(1,'Y','Y','Y','Y','Y','Y','Y','Y','Y','Y','Y','Y','Y','Y','Y')";
        String createConfigTabel = "CREATE TABLE app_config (" +
        		"recordId int default 1, "+
        		"userName varchar(100)," +
        		"emailId varchar(150)," +
        		"autodetect varchar(1),"+
        		"selectedTheme varchar(200) ,"+
        		"displayUnit varchar(10) default 'km', "+
        		"stopDuration varchar(10) default '00:10', "+
        		"highestSpeedLimit double default 60000.0, "+
        		"upperspeedunit varchar(10) default 'kmph', "+
        		
        		"googlegeoserver varchar(2) default 'N',"+
        		"googlemapapikey varchar(1000),"+
        		"useFuelEffec varchar(2) default 'N', "+
        		"minSpeed double default -1, " +
        		"maxSpeed double default -1," +
        		"fuelspeedunit varchar(10) default 'kmph',"+
        		"appversion varchar(10)," +
        		"appvendorkey varchar(20)," +
        		"softwarekey varchar(20), "+
        		"productId varchar(50)," +
        		"proxy_host varchar(40)," +
        		"proxy_port varchar(10)," +
        		"proxy_user varchar(100)," +
        		"proxy_password varchar(100)," +
        		"speedometerMaxSpeed double"+
        		")";
        
        // This insert is also positional: 24 values for the 24 columns of createConfigTabel.
        // Because every column gets a value, column defaults such as displayUnit 'km' do not
        // apply, and this row stores 'mile' instead. Storing APP_VERSION here means the next run
        // reads "3.8" in the else branch below and skips every ALTER.
        String appConfigInsert = "INSERT INTO app_config " +
			"VALUES(1,'','','Y','org.jvnet.substance.skin.SubstanceDustLookAndFeel','mile','00:10', 112654.08, 'mph','Y','','N',80470,88510,'mph','"+APP_VERSION+"','dummy','dummy','Fleet_Product',null,null,null,null,225308.16)";
        
        String vehiclesSQL = "CREATE TABLE vehicles (vehicleId BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), vehicleModel varchar(100), vehicleNo varchar(100))";
        String driversSQL = "CREATE TABLE drivers (driverId BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), driverName varchar(100))";
        
        
        String deviceCompanyInfoSQL = "CREATE TABLE deviceCompanyInfo (deviceSerialId varchar(100), deviceCompanyId varchar(200))";
        
        // vehicleId, driverId, start_gps_id and end_gps_id default to -1 when an insert leaves
        // them out.
        String deviceUploadingInfoSQL  = "CREATE TABLE deviceUploadingInfo (deviceSerialId varchar(100), uploadedId varchar(200), interval int NOT NULL, uploadeddate timestamp NOT NULL default '0000-00-00 00:00:00', tripName varchar(200),vehicleId BIGINT default -1,driverId BIGINT default -1,start_gps_id BIGINT default -1,end_gps_id BIGINT default -1)";
        
        String CREATE_DEVICES_TABEL = "CREATE TABLE registeredDevices (deviceSerialId varchar(100))";
        
       
        try 
            {
                    // A ClassNotFoundException here is caught and discarded, so execution
                    // continues to the connection step either way.
                    Class.forName(driver);

            } 
        catch(java.lang.ClassNotFoundException e) 
            {
            }

        DB db = new DB();
        try 
            {
        
                // The checks and CREATEs below run in the order written. The first exception jumps
                // to the catch, so later tables are not created on that run. Because each CREATE
                // is guarded by its check, a later run creates only the tables still absent.
                conn = db.getConnection();

                // Creating a statement lets us issue commands against
                // the connection.
                
                
                Statement s1 = conn.createStatement();
                Statement s2 = conn.createStatement();
                Statement s3 = conn.createStatement();
                Statement s4 = conn.createStatement();
                Statement s5 = conn.createStatement();
                Statement s6 = conn.createStatement();
                Statement s7 = conn.createStatement();
                Statement s8 = conn.createStatement();
                Statement s9 = conn.createStatement();
                Statement s12 = conn.createStatement();
                Statement s13 = conn.createStatement();
             
                
               
                if(!WwdUtils.wwdChk4Table(conn, "markerinfo")){
                	
                	s12.execute(createMarkerInfo);

                }
              
                if(!WwdUtils.wwdChk4Table(conn, "markerpoints")){
                	
                	s13.execute(createMarkerPoints);

                }
              
                if(!WwdUtils.wwdChk4Table(conn, "fleetreport")){
                	
                    	s1.execute(createFleetReport);

                }
                
                
                if(!WwdUtils.wwdChk4Table(conn, "gps_raw_record")){
                	s2.execute(createGpsRawRecord);
                }
                
                if(!WwdUtils.wwdChk4Table(conn, "reportroute")){
                    s3.execute(createReportRoute);
                }
                
               
                
                if(!WwdUtils.wwdChk4Table(conn, "vehicles")){
                	s6.execute(vehiclesSQL);
                }
                
                if(!WwdUtils.wwdChk4Table(conn, "drivers")){
                	s6.execute(driversSQL);
                }
                
                if(!WwdUtils.wwdChk4Table(conn, "deviceUploadingInfo")){
                	s7.execute(deviceUploadingInfoSQL);
                }
                
                
                if(!WwdUtils.wwdChk4Table(conn, "deviceCompanyInfo")){
                	s8.execute(deviceCompanyInfoSQL);
                }
                // Creating and migrating are exclusive. A freshly created app_config already holds
                // APP_VERSION, so no ALTER ever runs against it.
                if(! WwdUtils.wwdChk4Table(conn, "app_config")){
                    s4.execute(createConfigTabel);
                    s5.executeUpdate(appConfigInsert);
                }else{
                	
                	
                	// The existing row is read through AppConfigDAO rather than through conn, and
                	// the code then branches on its stored version string.
                	AppConfig config = new AppConfigDAO().getAppConfig();
                	String version = config.getAppVersion();
                	// The version is stored after the ALTER runs, so if the ALTER fails a later
                	// run retries it.
                	if(version.equals("3.0") || version.equals("3.1")){
                		Statement alterStm = conn.createStatement();
                		String addSpeedmoterMaxSpeedColumn = "ALTER TABLE app_config ADD COLUMN speedometerMaxSpeed double";
                		alterStm.executeUpdate(addSpeedmoterMaxSpeedColumn);
                		AppConfigDAO.storeAppVersion(APP_VERSION);
                	}else if(version.equals("3.2") || version.equals("3.3") || version.equals("3.4") || version.equals("3.5") || version.equals("3.6") || version.equals("3.7")){
                		AppConfigDAO.storeAppVersion(APP_VERSION);
                	}else if(!version.equals("3.8")){
                		// unknown version: add the proxy setting columns
                		// One ALTER per column. Any failure jumps to the catch below, and the
                		// remaining setup steps are skipped.
                		Statement alterStm = conn.createStatement();
                		String addProxySettingColumn = "ALTER TABLE app_config ADD COLUMN proxy_host varchar(40)";
                		alterStm.executeUpdate(addProxySettingColumn);
                		Statement alterStm1 = conn.createStatement();
                		String addProxySettingColumn1 = "ALTER TABLE app_config ADD COLUMN proxy_port varchar(10)";
                		alterStm1.executeUpdate(addProxySettingColumn1);
                		Statement alterStm2 = conn.createStatement();
                		String addProxySettingColumn2 = "ALTER TABLE app_config ADD COLUMN proxy_user varchar(100)";
                		alterStm2.executeUpdate(addProxySettingColumn2);
                		Statement alterStm3 = conn.createStatement();
                		String addProxySettingColumn3 = "ALTER TABLE app_config ADD COLUMN proxy_password varchar(100)";
                		alterStm3.executeUpdate(addProxySettingColumn3);
                		AppConfigDAO.storeAppVersion(APP_VERSION);
                	}
                }
                
                
                // The single row, with configId 1 and every flag set to 'Y', is inserted only when
                // the table is newly created, so flag values changed later survive later runs.
                if(!WwdUtils.wwdChk4Table(conn, "app_ui_config")){
                    s9.execute(createUIConfigTabel);
                    s5.executeUpdate(uiConfigInsert);
                }
                
                
                // Both branches leave a "dummy" entry. A new table gets it immediately. An
                // existing table gets it only when RegistredDeviceDAO.isRegister reports it
                // absent.
                if(!WwdUtils.wwdChk4Table(conn, "registeredDevices")){
                    s9.execute(CREATE_DEVICES_TABEL);
                    RegistredDeviceDAO.storeDeviceSerialId("dummy");
                }else{
                	boolean isRegistered = RegistredDeviceDAO.isRegister("dummy");
                	if(!isRegistered){
                		RegistredDeviceDAO.storeDeviceSerialId("dummy");
                	}
                }
                
                
            
            }
        catch (Throwable e)
            {
                errorPrint(e);
            }
        finally
            {
                // We release the result and statement resources, also after a failure.
                db.closeAll();
            }
       
    }
    

    /**
     * The type is checked because a SQLException can carry further exceptions through
     * getNextException, which its own stack trace does not print. Any other Throwable gets a
     * single stack trace.
     */
    static void errorPrint(Throwable e) {
		if (e instanceof SQLException)
			SQLExceptionPrint((SQLException)e);
		else {
			e.printStackTrace();
		}
	}

    static void SQLExceptionPrint(SQLException sqle) {
		// The loop follows the getNextException chain until it reaches null and prints each link;
		// a null argument prints nothing.
		while (sqle != null) {
			sqle.printStackTrace();
			sqle = sqle.getNextException();
		}
	}
    
  

}
