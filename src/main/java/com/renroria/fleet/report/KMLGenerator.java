/*
 * Builds a KML document as one string for a driving report. The document has a header named by the
 * overall date span, a fixed set of icon and line styles, then one folder per trip holding start
 * and end pins, a coloured line per route and a stop pin between consecutive routes. getKMLFile
 * drives the build: getFirstReport and getLastReport pick each trip's end points by the order in
 * which the trip's map yields its lists, and getElapsedTimeHoursMinutesSecondsString turns a
 * route's driving time into text. One pair of SimpleDateFormat instances serves the whole build,
 * so every date and time shares the same patterns.
 */
package com.renroria.fleet.report;

import com.renroria.fleet.utils.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KMLGenerator {

	/**
	 * areports only sets the document-wide date span and must hold at least one report, otherwise
	 * firstReportT stays null and reading its departed date throws NullPointerException.
	 * tripReports maps each trip name, written as its folder name, to that trip's route lists; the
	 * inner map's keys are never read.
	 */
	public static String getKMLFile(List<FleetReportBean> areports, Map<String, Map<String, List<FleetReportBean>>> tripReports) {
		FleetReportBean firstReportT = null;
		FleetReportBean lastReportT = null;

		// A single report serves as both ends of the span; a longer list uses its first element's
		// departure and its last element's arrival, whatever order the list is in.
		if(areports.size() > 1 ){
			firstReportT = areports.get(0);
			lastReportT = areports.get(areports.size()-1);
		}else if(areports.size() == 1){
			firstReportT = areports.get(0);
			lastReportT = areports.get(0);
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		// hh is the 12-hour clock and aaa the AM/PM marker, so 14:05:09 prints as 02:05:09 PM.
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");
		
		StringBuffer buffer = new StringBuffer();
		String dateRangeStr = "";
		String startDate = "";
		String startTime = "";
		String endDate = "";
		String endTime = "";

		Date departDate = firstReportT.getDepartedDate();
		Date finalArriveDate = lastReportT.getArriveDate();
		
		// The timestamps are formatted in the default time zone
		dateRangeStr += dateFormat.format(departDate) + " - ";
		startDate = dateFormat.format(departDate);
		startTime = timeFormat.format(departDate);


		dateRangeStr += dateFormat.format(finalArriveDate);
		endDate = dateFormat.format(finalArriveDate);

		endTime = timeFormat.format(finalArriveDate);
		
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
		buffer.append("<Document>");
		// dateRangeStr reads MM/dd/yyyy - MM/dd/yyyy, departure day then final arrival day, and
		// titles both the document name and its description.
		buffer.append("<name>" + dateRangeStr + "</name>");
		buffer.append("<description>Driving Report - Date Span:" + dateRangeStr + "</description>");
		// Placemarks below refer to these ids as #id in styleUrl, so renaming a style means
		// changing both places.
		buffer.append("<Style id=\"highlightPlacemark\">");
		buffer.append("  <IconStyle>");
		buffer.append("    <Icon>");
		buffer.append("      <href>http://maps.google.com/mapfiles/ms/micons/pink-pushpin.png</href>");
		buffer.append("    </Icon>");
		buffer.append("  </IconStyle>");
		buffer.append("</Style>");

		buffer.append("<Style id=\"normalPlacemark\">");
		buffer.append("  <IconStyle>");
		buffer.append("    <Icon>");
		buffer.append("      <href>http://maps.google.com/mapfiles/kml/paddle/red-stars.png</href>");
		buffer.append("    </Icon>");
		buffer.append("  </IconStyle>");
		buffer.append("</Style>");

		buffer.append("<Style id=\"yellowLineGreenPoly1\">");
		buffer.append("  <LineStyle>");
		// KML colours are aabbggrr hex, so 7f00ffff is half-transparent yellow; the three line
		// styles differ in line colour, and the third reuses the second's green fill.
		buffer.append("    <color>7f00ffff</color>");
		buffer.append("    <width>6</width>");
		buffer.append("  </LineStyle>");
		buffer.append("  <PolyStyle>");
		buffer.append("    <color>7f00ffff</color>");
		buffer.append("  </PolyStyle>");
		buffer.append("</Style>");

		buffer.append("<Style id=\"yellowLineGreenPoly2\">");
		buffer.append("  <LineStyle>");
		buffer.append("    <color>7f00ff00</color>");
		buffer.append("    <width>6</width>");
		buffer.append("  </LineStyle>");
		buffer.append("  <PolyStyle>");
		buffer.append("    <color>7f00ff00</color>");
		buffer.append("  </PolyStyle>");
		buffer.append("</Style>");

		buffer.append("<Style id=\"yellowLineGreenPoly3\">");
		buffer.append("  <LineStyle>");
		buffer.append("    <color>7ff000ff</color>");
		buffer.append("    <width>6</width>");
		buffer.append("  </LineStyle>");
		buffer.append("  <PolyStyle>");
		buffer.append("    <color>7f00ff00</color>");
		buffer.append("  </PolyStyle>");
		buffer.append("</Style>");

		Set<Map.Entry<String, Map<String, List<FleetReportBean>>>> tripSet = tripReports.entrySet();
		for (Map.Entry<String, Map<String, List<FleetReportBean>>> entry1 : tripSet) {
			String tripName = entry1.getKey();
			Map<String, List<FleetReportBean>> reportMap = entry1.getValue();
			// Start and end come from the first list's first report and the last list's last
			// report in the map's iteration order, not from comparing dates; an empty trip map
			// yields null here and the coordinate reads below throw.
			firstReportT = getFirstReport(reportMap);
			lastReportT =getLastReport(reportMap);
			
			String departLat = "";
			String departLng = "";
			String arriveLat = "";
			String arriveLng = "";
			
			departLat = firstReportT.getDepartLatitude() + "";
			departLng = firstReportT.getDepartLongitude() + "";
			arriveLat = lastReportT.getArriveLatitude() + "";
			arriveLng = lastReportT.getArriveLongitude() + "";
			
			departDate = firstReportT.getDepartedDate();
			finalArriveDate = lastReportT.getArriveDate();
			
			dateRangeStr = dateFormat.format(departDate) + " - ";
			startDate = dateFormat.format(departDate);
			startTime = timeFormat.format(departDate);


			dateRangeStr += dateFormat.format(finalArriveDate);
			endDate = dateFormat.format(finalArriveDate);

			endTime = timeFormat.format(finalArriveDate);

			buffer.append("<Folder>");
			buffer.append("  <name>" + tripName + "</name>");
			buffer.append("  <open>1</open>");
			buffer.append("  <description>");
			buffer.append("Trip for " + dateRangeStr);
			buffer.append("  </description>");

			// Trip Start carries no styleUrl, so it shows the viewer's default icon, while Trip
			// End uses the highlight style.
			buffer.append("<Placemark>");
			buffer.append("    <name>Trip Start</name>");
			buffer.append("    <description>Date: " + startDate + "<br/>Time: " + startTime + "</description>");
			buffer.append("    <Point>");
			// KML lists longitude before latitude, with altitude fixed at 0.
			buffer.append("      <coordinates> " + departLng + "," + departLat + ",0</coordinates>");
			buffer.append("    </Point>");
			buffer.append("  </Placemark>");

			buffer.append("<Placemark>");
			buffer.append("    <name>Trip End</name>");
			buffer.append("<styleUrl>#highlightPlacemark</styleUrl>");
			buffer.append("    <description>Date: " + endDate + "<br/>Time: " + endTime + "</description>");
			buffer.append("    <Point>");
			buffer.append("      <coordinates> " + arriveLng + "," + arriveLat + ",0</coordinates>");
			buffer.append("    </Point>");
			buffer.append("  </Placemark>");
			// i numbers routes and j numbers stops, both starting at 1 and reset for each trip;
			// since totalReports sums every list, routes are numbered across all lists of the trip
			// rather than per list.
			int i = 1; int j = 1;
			int totalReports = 0;
			for (List<FleetReportBean> tripReportList : reportMap.values()) {
				totalReports += tripReportList.size();
			}
			Set<Map.Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
			Iterator<Map.Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
			while (itr.hasNext()) {
				Map.Entry<String, List<FleetReportBean>> entry = itr.next();
				List<FleetReportBean> reports = entry.getValue();
				for (FleetReportBean report : reports) {

					buffer.append("<Placemark>");
					buffer.append("  <name>Route #" + i + "</name>");
					// Distance and both speeds are formatted by ApplicationUtil, with the average
					// speed passed through the same max-speed formatter.
					buffer.append("  <description>" + "<br/>Driving Time: " + getElapsedTimeHoursMinutesSecondsString((long)report.getTotaldrivingtime()) 
							+ "<br/>Distance Traveled: " + ApplicationUtil.getDistance(report.getDistancetravel()) 
							+ "<br/>Maximum Speed: " + ApplicationUtil.getMaxSpeedString(report.getMaxspeed())
							+ "<br/>Average Speed: " + ApplicationUtil.getMaxSpeedString(report.getAvegSpeed())  
							+ "</description>");

					// The even test runs first, so route 6 gets style 2 and only odd multiples of
					// 3, such as 3 and 9, get style 3; routes 1, 5 and 7 get style 1.
					if (i%2 == 0) buffer.append("  <styleUrl>#yellowLineGreenPoly2</styleUrl>");
					else if (i%3 == 0) buffer.append("  <styleUrl>#yellowLineGreenPoly3</styleUrl>");
					else buffer.append("  <styleUrl>#yellowLineGreenPoly1</styleUrl>");

					buffer.append("  <LineString>");
					buffer.append("    <extrude>1</extrude>");
					buffer.append("    <tessellate>1</tessellate>");
					// The route string is inserted unchanged, so it must already be in KML
					// coordinate tuple form for the line to draw.
					buffer.append("    <coordinates>" + report.getRouteStrForKML() + " </coordinates>");
					buffer.append("  </LineString>");
					buffer.append("</Placemark>");

					// totalReports counts the routes of this trip, so a stop marker follows
					// each route but its last.
					if(i < totalReports){
						buffer.append("<Placemark>");
						buffer.append("    <name>Stop #"+j+"</name>");
						buffer.append("<styleUrl>#normalPlacemark</styleUrl>");
						// Each stop is formatted like the trip start and end times.
						Date dateARDate = report.getArriveDate();
						buffer.append("    <description>Date: " + dateFormat.format(dateARDate) + "<br/>Time: " + timeFormat.format(dateARDate) + "</description>");
						buffer.append("    <Point>");
						// The stop pin sits at this route's arrival point, in the same
						// longitude-first order as the trip pins.
						buffer.append("      <coordinates> " + report.getArriveLongitude() + "," + report.getArriveLatitude() + ",0</coordinates>");
						buffer.append("    </Point>");
						buffer.append("  </Placemark>");
						j++;
					}
					i++;
				}
			}
			buffer.append("</Folder>");
		}

		// Closing tags are written once after all trips; an empty tripReports still gives a
		// complete document holding only the header and styles.
		buffer.append("</Document>");
		buffer.append("</kml>");

		return buffer.toString();
	}




	/**
	 * The loop returns on its first pass, giving element 0 of whichever list values() yields
	 * first, or null for an empty map; an empty first list throws IndexOutOfBoundsException.
	 */
	private static FleetReportBean getFirstReport(Map<String, List<FleetReportBean>> reportMap){
		Collection<List<FleetReportBean>> reports = reportMap.values();

		if(reports.size()>0){
			for (Iterator iterator = reports.iterator(); iterator.hasNext();) {
				List<FleetReportBean> reportList = (List<FleetReportBean>) iterator.next();

				return reportList.get(0);
			}
		}

		return null;
	}
	/**
	 * Counts lists while walking values() and returns the last element of the list at which the
	 * count equals the number of lists, which is the final list in iteration order; with three
	 * lists it returns on the third pass, and an empty map gives null.
	 */
	private static FleetReportBean getLastReport(Map<String, List<FleetReportBean>> reportMap){
		FleetReportBean bean = null;
		Collection<List<FleetReportBean>> reports = reportMap.values();

		if(reports.size()>0){
			int i = 0;
			for (Iterator iterator = reports.iterator(); iterator.hasNext();) {
				List<FleetReportBean> reportList = (List<FleetReportBean>) iterator.next();
				i++;
				if(i == reports.size()){
					return reportList.get(reportList.size() -1);
				}
			}
		}

		return bean;
	}

	/**
	 * The input is taken as milliseconds and each part is padded to two digits: 3,725,000 ms is
	 * 3725 s, giving 05 s, 125 / 60 = 02 m and 01 h, so 01h:02m:05s. Hours do not wrap at 24, so
	 * 100 hours prints as 100h.
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
		// "%%0%dd" filled with 2 gives the pattern %02d.
		String format = String.format("%%0%dd", 2);
		elapsedTime = elapsedTime / 1000;
		String seconds = String.format(format, elapsedTime % 60);
		String minutes = String.format(format, (elapsedTime % 3600) / 60);
		String hours = String.format(format, elapsedTime / 3600);
		String time =  hours + "h:" + minutes + "m:" + seconds + "s";
		return time;
	}
}
