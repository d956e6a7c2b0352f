/*
 * Wraps the report DAOs in transaction handling on a DB handle, through a single shared instance.
 * createReport and updateReportType run on a DB passed in by the caller, commit it and always
 * close it. Both getReports variants open their own DB, print any SystemException and then return
 * the empty list they started with. deleteTrip opens its own DB and runs three deletes under one
 * commit.
 */
package com.renroria.fleet.report;

import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.dao.FleetReportDAO;
import com.renroria.fleet.dao.GPSRawRecordDAO;
import com.renroria.fleet.dao.ReportRouteDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportService {

    /**
     * Created eagerly. The private constructor keeps getInstance as the only way to reach it.
     */
    private static final ReportService service = new ReportService();

    private ReportService(){

    }

    public static ReportService getInstance(){
        return service;
    }

    /**
     * The report id is read only after dao.createReport has run, and the route strings are read
     * back from what storeRoute has just stored before one commit covers every step. A
     * SystemException rolls the work back without telling the caller, and the passed-in DB is
     * closed in every case.
     */
    public void createReport(DB db,FleetReportBean report, String deviceSerialId){
        FleetReportDAO dao = new FleetReportDAO();
         ReportRouteDAO routeDAO = new ReportRouteDAO();
        try{
            dao.createReport(db,report,deviceSerialId);
            routeDAO.storeRoute(report,report.getRoutePoints(),report.getReportId(),db);
            report.setRouteStr(routeDAO.getRouteStr(report.getReportId(),db));
            report.setRouteStrForKML(routeDAO.getRouteStrForKML(report.getReportId(),db));
            db.commit();
        }catch (SystemException se){
            db.rollback();
        }finally {
            db.closeAll();
        }
    }
    
    /**
     * Commits, and closes the given db in every case. A SystemException triggers a rollback and is
     * not reported to the caller.
     */
    public void updateReportType(long reportId ,String reportType ,DB db){
        FleetReportDAO dao = new FleetReportDAO();         
        try{
            dao.updateReportType(reportId,reportType,db);           
            db.commit();
        }catch (SystemException se){
            db.rollback();
        }finally {
            db.closeAll();
        }
    }    

    /**
     * If the DAO throws a SystemException, the trace is printed and the caller gets the empty list
     * created here.
     */
    public List<FleetReportBean> getReports(String deviceSerialId, Date startDate, Date endDate) {
        List<FleetReportBean> reports = new ArrayList<FleetReportBean>();
        DB db = new DB();
        FleetReportDAO dao = new FleetReportDAO();
        try{
            reports = dao.getReports(deviceSerialId,startDate,endDate,db);
        }catch (SystemException e) {
            e.printStackTrace();
        }finally {
            db.closeAll();
        }
        return reports;
    }
    
    /**
     * Deletes the trip's reports, then the raw GPS records in the given id range, then the upload
     * record, in one transaction. Any exception rolls the steps back and returns false.
     */
    public boolean deleteTrip(String uploadedId,long startGpsId,long endGpsId){
    	DB db = new DB(null, false);
        try{
        	FleetReportDAO.deleteTrip(uploadedId,db); 
        	GPSRawRecordDAO.deleteRawRecord(startGpsId, endGpsId, db);
        	DeviceUploadInfoDAO.deleteTrip(uploadedId,db);
        	db.commit();
        }catch (Exception e) {
            e.printStackTrace();
            db.rollback();
            return false;
        }finally {
            db.closeAll();
        }
        return true;
    }
    
    /**
     * Same handling as the date-range lookup, but the reports are selected by upload id.
     */
    public List<FleetReportBean> getReports(String uploadedId) {
        List<FleetReportBean> reports = new ArrayList<FleetReportBean>();
        DB db = new DB();
        FleetReportDAO dao = new FleetReportDAO();
        try{
            reports = dao.getReports(uploadedId,db);
        }catch (SystemException e) {
            e.printStackTrace();
        }finally {
            db.closeAll();
        }
        return reports;
    }
}
