/*
 * Builds a GPX 1.0 XML document as a string from fleet trip reports. getGPXFile walks the trip map
 * one trip at a time. For each trip, getFirstReport and getLastReport pick the first element of
 * the first list and the last element of the last list, in the map's iteration order. From these
 * it emits start and end waypoints, then one track per report, with a stop waypoint after each
 * report except the trip's last. getElapsedTimeHoursMinutesSecondsString separately renders a
 * millisecond duration as hours, minutes and seconds.
 */
package com.renroria.fleet.report;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

public class GPXGenerator {

	/**
	 * Each value of tripReports maps keys to report lists, and those lists are emitted in the
	 * map's iteration order, so route numbering follows that order.
	 */
	@SuppressWarnings("unused")
	public static String getGPXFile(List<FleetReportBean> areports,Map<String,Map<String,List<FleetReportBean>>> tripReports){
			
		FleetReportBean firstReportT=null;
		FleetReportBean lastReportT=null;
		
		// areports needs at least one entry, because firstReportT is dereferenced below. With a
		// single report, it serves as both first and last.
		if(areports.size() >1){
			 firstReportT=areports.get(0);
			 lastReportT=areports.get(areports.size()-1);
		} else if(areports.size() == 1){
			 firstReportT=areports.get(0);
			 lastReportT=areports.get(0);
		}
		 
		// GPX times are ISO 8601 in UTC
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
		// Each formatter needs the zone set on its own; without it the local time would be printed
		// in front of the Z suffix.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		StringBuffer buffer =new StringBuffer();
		String dateRangeStr="";
		String startDate="";
		String startTime="";
		String endDate="";
		String endTime="";
		
		Date departDate=firstReportT.getDepartedDate();
		Date finalArriveDate=lastReportT.getArriveDate();
		
		dateRangeStr+=dateFormat.format(departDate)+" - ";
		startDate=dateFormat.format(departDate);
		startTime=timeFormat.format(departDate);

		dateRangeStr+=dateFormat.format(finalArriveDate);
		endDate=dateFormat.format(finalArriveDate);
		endTime=timeFormat.format(finalArriveDate);
		
		buffer.append("<?xml version=\"1.0\"?>");
		buffer.append("<gpx version=\"1.0\" creator=\"Acme Tracking - http://www.acmetracking.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
				" xmlns=\"http://www.topografix.com/GPX/1/0\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd\">");
		
		
		Set<Entry<String,Map<String,List<FleetReportBean>>>> tripSet=tripReports.entrySet();
		
		for(Map.Entry<String,Map<String,List<FleetReportBean>>> entry1:tripSet){
			String tripName=entry1.getKey();
			Map<String,List<FleetReportBean>> reportMap=entry1.getValue();
			// These replace the reports taken from areports, so the waypoints below come only from
			// this trip; an empty trip map yields null here.
			firstReportT=getFirstReport(reportMap);
			lastReportT=getLastReport(reportMap);
			
			
			
			String departLat="";
			String departLng="";
			String arriveLat="";
			String arriveLng="";
			
			
			departLat=firstReportT.getDepartLatitude()+"";
			departLng=firstReportT.getDepartLongitude()+"";
			
			arriveLat=lastReportT.getArriveLatitude()+"";
			arriveLng=lastReportT.getArriveLongitude()+"";
			
			departDate=firstReportT.getDepartedDate();
			 finalArriveDate=lastReportT.getArriveDate();
			
			dateRangeStr=dateFormat.format(departDate)+" - ";
			startDate=dateFormat.format(departDate);
			startTime=timeFormat.format(departDate);

			dateRangeStr+=dateFormat.format(finalArriveDate);
			endDate=dateFormat.format(finalArriveDate);
			endTime=timeFormat.format(finalArriveDate);
	
				//Departure Point info
				buffer.append("<wpt lat=\""+departLat+"\" lon=\""+departLng+"\">");
				buffer.append("    <ele>0</ele>");
				buffer.append("<time>"+startDate+"T"+startTime+"Z</time>");
				
				buffer.append(" <name>Trip Start</name>");
				buffer.append(" <desc><![CDATA[Date: "+startDate+"- Time: "+startTime+"]]></desc>");
				buffer.append("<sym>Truck Stop</sym>");
				buffer.append("<type><![CDATA[Road]]></type>");
				buffer.append("  </wpt>");
				
				//Arrival Point info
				buffer.append("<wpt lat=\""+arriveLat+"\" lon=\""+arriveLng+"\">");
				buffer.append("    <ele>0</ele>");
				buffer.append("<time>"+endDate+"T"+endTime+"Z</time>");
				
				buffer.append(" <name>Trip End</name>");
				buffer.append(" <desc><![CDATA[Date: "+endDate+"- Time: "+endTime+"]]></desc>");
				buffer.append("<sym>Truck Stop</sym>");
				buffer.append("<type><![CDATA[Road]]></type>");
				buffer.append("  </wpt>");
				
				
				//Intermediate Stop Points
				int i=1;
				// j numbers the stop waypoints and grows only when a stop is written, so it
				// matches i for every stop.
				int j=1;
				// The stop test compares the per-trip route counter with the routes of this trip.
				// With 3 routes, routes 1 and 2 get a stop waypoint and route 3 gets none.
				int totalReports = 0;
				for(List<FleetReportBean> tripReportList:reportMap.values()){
					totalReports+=tripReportList.size();
				}
				
				Set<Entry<String,List<FleetReportBean>>> entrySet=reportMap.entrySet();
				Iterator<Entry<String,List<FleetReportBean>>> itr=entrySet.iterator();
				while(itr.hasNext()){
					Entry<String,List<FleetReportBean>> entry=itr.next();
					List<FleetReportBean> reports=entry.getValue();
					for(FleetReportBean report:reports){
					
					// Each report becomes its own track, numbered by i across all lists of the
					// trip.
					buffer.append("<trk> <name>Route #"+i+"</name> <desc>Color:004000ff</desc> <trkseg>");
					// The route text is appended unescaped inside trkseg, so it must already be
					// markup valid at that position.
					buffer.append(report.getGpxRoute());
					buffer.append("</trkseg></trk>");
					if(i < totalReports){
						Date dateARDate=report.getArriveDate();
						
						// The stop sits at this report's arrival point and time, written right
						// after its track.
						buffer.append("<wpt lat=\""+report.getArriveLatitude()+"\" lon=\""+report.getArriveLongitude()+"\">");
						buffer.append("    <ele>0</ele>");
						buffer.append("<time>"+dateFormat.format(dateARDate)+"T"+timeFormat.format(dateARDate)+"Z</time>");
						buffer.append("    <name>Stop #"+(j)+"</name>");
						buffer.append(" <desc><![CDATA[Date: "+dateFormat.format(dateARDate)+"- Time: "+timeFormat.format(dateARDate)+"]]></desc>");
						buffer.append("<sym>Truck Stop</sym>");
						buffer.append("<type><![CDATA[Road]]></type>");
						buffer.append("  </wpt>");
						j++;
					}
					i++;
					}
				}
				}
			
			// The closing tag is appended once after all trips, so an empty tripReports gives just
			// the header and root element.
			buffer.append("</gpx>");

		return buffer.toString();
	}
	
	
	private static FleetReportBean getFirstReport(Map<String,List<FleetReportBean>> reportMap){
		
		Collection<List<FleetReportBean>> reports=reportMap.values();

		if(reports.size()>0){
			Iterator iterator=reports.iterator();
			if(iterator.hasNext()){
				// Only the first list the iterator yields is used; if it is empty, get(0) throws
				// IndexOutOfBoundsException.
				List<FleetReportBean> reportList=(List<FleetReportBean>)iterator.next();
				return reportList.get(0);
			}
		}
		return null;
		
	}
	
	private static FleetReportBean getLastReport(Map<String,List<FleetReportBean>> reportMap){
	
		FleetReportBean bean=null;
		Collection<List<FleetReportBean>> reports=reportMap.values();

		if(reports.size()>0){
			int i=0;
			Iterator iterator=reports.iterator();
			while(iterator.hasNext()){
				List<FleetReportBean> reportList=(List<FleetReportBean>)iterator.next();
				i++;
				// The counter equals reports.size() only on the final list, so this returns the
				// last element of the last list.
				if(i==reports.size()){
					return reportList.get(reportList.size()-1);
				}
			}
		}
		return bean;
		
	}
	
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
	   // Builds the pattern %02d, so each field is zero-padded to at least two digits.
	   String format = String.format("%%0%dd", 2);  
	   // Milliseconds become whole seconds: 3,725,000 ms gives 3725 s, so seconds 05, minutes
	   // 125/60 = 02, hours 01, printed "01h:02m:05s"; hours do not wrap at 24.
	   elapsedTime = elapsedTime / 1000;
	   String seconds = String.format(format, elapsedTime % 60);
	   String minutes = String.format(format, (elapsedTime % 3600) / 60);
	   String hours = String.format(format, elapsedTime / 3600);
	   String time =  hours + "h:" + minutes + "m:" + seconds+"s";
	   return time;
	}
	
}
