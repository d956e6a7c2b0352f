/*
 * Turns a flat list of reports into trips, groups each trip's reports by arrival date, and folds
 * short stops into the report that follows them. getTripReport cuts the list after each END_REPORT
 * and at its end, then passes each trip to getReportMap. getReportMap builds a new bean for each
 * report, loads its speed-range data through ReportRouteDAO, and then calls
 * arrangeReportForStopDuration on each date's list. Every map used is a LinkedHashMap, so trips
 * and dates keep their input order.
 */
package com.renroria.fleet.report;

import com.renroria.fleet.dao.ReportRouteDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.utils.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportUtility {

	/**
	 * MM/dd/yyyy strings made from each report's arrival date serve as the per-date grouping keys.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	// Reports whose stop is shorter than the configured stop duration are folded into the next kept report.
	public static List<FleetReportBean> arrangeReportForStopDuration(List<FleetReportBean> reports){
		// Only kept reports go into the result. The totals of skipped reports wait in the
		// accumulators below until the next kept report absorbs them.
		List<FleetReportBean> result = new ArrayList<FleetReportBean>();

		double skipReportDistanceTravle = 0;
		AppConfig config = ApplicationUtil.getAppConfig();
		Date skippedReportDepartedDate = null;
		long skippedReportDrivingTime = 0;
		long overSpeedDuration = 0;
		long fuelEffecientDuration = 0;
		long lowerSpeedDuration =0;

		StringBuffer skippedRouteBuffer = new StringBuffer();
		StringBuffer skippedRouteBufferKML = new StringBuffer();
		StringBuffer skippedRouteBufferGPX = new StringBuffer();
		// The value -1 marks that no skipped departure point has been recorded yet.
		double skippedDepartLatitude=-1;
		double skippedDepartLongitude=-1;
		
		for(FleetReportBean report:reports){
			
			long stayDuration = report.getStayduration();
			// A report is folded only if its stay is below the stop duration, it is not the last
			// one in the list, and it is not a START_REPORT. Since the last report is always kept,
			// leftover totals are never lost. For example, with a stop duration of 5, A (stay 2,
			// distance 1.5) is skipped and B (stay 10, distance 3) is kept with distance 4.5.
			if(stayDuration<config.getStopDuration() && reports.indexOf(report)!=(reports.size()-1) 
							&& !report.getReportType().equals("START_REPORT")){
				skipReportDistanceTravle +=report.getDistancetravel();
				skippedReportDrivingTime +=(long)report.getTotaldrivingtime();
				overSpeedDuration +=report.getOverSpeedDuration();
				fuelEffecientDuration += report.getFuelEffecienyDuration();
				lowerSpeedDuration += report.getLowerSpeedDuration();

				skippedRouteBuffer.append(report.getRouteStr());
				skippedRouteBufferKML.append(report.getRouteStrForKML());
				skippedRouteBufferGPX.append(report.getGpxRoute());
				// Only the first skipped report of a run sets the departure date and point, so the
				// merged report starts where that run began.
				if(skippedReportDepartedDate==null){
					skippedReportDepartedDate = report.getDepartedDate();
				}

				if(skippedDepartLatitude == -1){
					skippedDepartLatitude = report.getDepartLatitude();
					skippedDepartLongitude = report.getDepartLongitude();
				}
			}else{
				if(skippedReportDepartedDate!=null){
					report.setDepartedDate(skippedReportDepartedDate);
				}
				
				report.setTotaldrivingtime(report.getTotaldrivingtime()+skippedReportDrivingTime);
				report.setDistancetravel(report.getDistancetravel()+skipReportDistanceTravle);
				report.setOverSpeedDuration(report.getOverSpeedDuration()+overSpeedDuration);
				report.setFuelEffecienyDuration(report.getFuelEffecienyDuration()+fuelEffecientDuration);
				report.setLowerSpeedDuration(report.getLowerSpeedDuration()+lowerSpeedDuration);

				// Skipped routes are placed in front of the kept report's own route, which keeps
				// the points in travel order.
				report.setRouteStr(skippedRouteBuffer.toString()+report.getRouteStr());
				report.setRouteStrForKML(skippedRouteBufferKML.toString()+report.getRouteStrForKML());
				report.setGpxRoute(skippedRouteBufferGPX.toString()+report.getGpxRoute());
				
				if(skippedDepartLatitude != -1){
					report.setDepartLatitude(skippedDepartLatitude);
					report.setDepartLongitude(skippedDepartLongitude);
				}
				result.add(report);
				
				// The accumulators are reset, so the next run of short stops starts again from
				// zero.
				skipReportDistanceTravle = 0;
				skippedReportDepartedDate = null;
				skippedDepartLatitude=-1;
				skippedDepartLongitude=-1;

				skippedReportDrivingTime = 0;
				overSpeedDuration=0;
				fuelEffecientDuration=0;
				lowerSpeedDuration = 0;

				skippedRouteBuffer = new StringBuffer();
				skippedRouteBufferKML = new StringBuffer();
				skippedRouteBufferGPX = new StringBuffer();
			}
		}
		return result;
	}
	
	/**
	 * Returns keys "Trip#1", "Trip#2" and so on. For example, types [START, X, END, START, Y] give
	 * Trip#1 the first three reports and Trip#2 the last two, because the end of the list closes
	 * the open trip. An empty list returns an empty map.
	 */
	public static Map<String,Map<String, List<FleetReportBean>>> getTripReport(List<FleetReportBean> reports){
		Map<String,Map<String, List<FleetReportBean>>> tripReportMap = new LinkedHashMap<String,Map<String, List<FleetReportBean>>>();
		        
		List<FleetReportBean> tripReportBeans = new ArrayList<FleetReportBean>();

		int tripCount =1;
		for(int i = 0; i<reports.size();i++){
			FleetReportBean report = reports.get(i);
			tripReportBeans.add(report);
			if(report.getReportType().equals("END_REPORT") || i == (reports.size()-1)){
				// A copy is passed, so clearing the working list on the next line does not change
				// the list handed to getReportMap.
				tripReportMap.put("Trip#"+tripCount, getReportMap(new ArrayList<FleetReportBean>(tripReportBeans)));
				
				tripCount++;
				tripReportBeans.clear();				
			}
		}
		
		return tripReportMap;
	}
	
	/**
	 * Opens its own DB and closes it in finally. The first pass collects the distinct arrival-date
	 * keys in the order they are first seen. The second pass rescans all reports for each key. A
	 * report whose arrival date fails to format is printed and left out, and a trip that crosses
	 * midnight is filed under the day it arrived.
	 */
	public static Map<String,List<FleetReportBean>> getReportMap(List<FleetReportBean> reports)
	{
		DB db = new DB();
		ReportRouteDAO routeDAO = new ReportRouteDAO();	
		
		Map<String,List<FleetReportBean>> reportMap = new LinkedHashMap<String,List<FleetReportBean>>();
		try{
			Set<String> dateSet = new LinkedHashSet<String>();
			for(FleetReportBean report:reports){				
				Date reportDate = report.getArriveDate();			
				 try{
	                 dateSet.add(dateFormat.format(reportDate));
	            }catch (Exception e) {
	                e.printStackTrace();	               
	            } 	
			}		
			
			for(String date:dateSet){
				List<FleetReportBean> dateWiseReports = new ArrayList<FleetReportBean>();
				for(FleetReportBean report:reports){
					Date reportDate = report.getArriveDate();					
					 try {
		                	 if(date.equals(dateFormat.format(reportDate))){
		                		  // The new bean, not the input report, receives the speed-range
		                		  // data and any later merging, but the report id used for the
		                		  // lookup still comes from the input.
		                		  FleetReportBean reportBean =  new FleetReportBean(report);
		                		  routeDAO.setSpeedRangeDurationData(reportBean,report.getReportId(),db);
		                		  dateWiseReports.add(reportBean);
		                	 }				                	
		                } catch (Exception e) {
		                    e.printStackTrace();	                   
		                } 	
				}							
				// Short stops are merged within a single date only, so a folded stop never carries
				// totals across a date boundary.
				reportMap.put(date, arrangeReportForStopDuration(dateWiseReports));
			}			
			
		
		}catch(Exception ep){
			ep.printStackTrace();
		}finally {
			// The DB is closed even after a failure, in which case the map is returned with
			// whatever dates were filled before it.
			db.closeAll();
		}	
		return reportMap;
	}
	
}
