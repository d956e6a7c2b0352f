package com.renroria.fleet.report;

import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.LocationUtil;

import html.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HTMLGenerator {
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	
	/**
	 * Builds the report page: a title block, then one summary table and one detail table for each
	 * map entry, in the map's iteration order. Each report list is read in its own order.
	 */
	public static Tag getHTMLTag(String driverName, String vehicleModel, String vehicleNo, Map<String, List<FleetReportBean>> reportMap) {
		
		AppConfig config = ApplicationUtil.getAppConfig();
		
		// Create the html Tag
		Tag html = new Tag("html");
		
		// Create the body Tag
		Tag body = new Tag("body");
		
		// create the head Tag         
		Tag head = new Tag("head");
		
		// create the title Tag
		Tag title = new Tag("title");
		title.add("iTrail");
		
		// add title to the head tag
		head.add(title);
		
		// create our main container tag
		Tag table = new Tag("table", "style=\"color:061562;font:bold 10px ; font-face:Arial;\" cellpadding=0 cellspacing=0 width=100%");
		
		// add the tag to the body
		body.add(table);
		
		// create the top title row one
		Tag topTitleTR1 = new Tag("tr");
		
		// create the top title td one row one
		Tag topTitleTd1 = new Tag("td", "align=center colspan=6");
		// The driver suffix is added only when the name is non-null and non-empty.
		String dName = ((driverName != null) && (!driverName.equals(""))) ? " for " + escapeHtml(driverName) : "";
		topTitleTd1.add("Daily Driving Report" + dName);

		//Add the Td to tr
		topTitleTR1.add(topTitleTd1);
		
		//add the title-tr one to the table
		table.add(topTitleTR1);
		
		// create the top title row two (vehicle details title)
		topTitleTR1 = new Tag("tr");
		
		// create the top title td one row two
		topTitleTd1 = new Tag("td", "align=center colspan=6");
		// String.valueOf turns a null model or number into the text "null", so escapeHtml never
		// receives null here.
		String vehicleInfo = escapeHtml(String.valueOf(vehicleModel)) + " -- " + escapeHtml(String.valueOf(vehicleNo));
		topTitleTd1.add("Vehicle: " + vehicleInfo);

		//Add the Td to tr
		topTitleTR1.add(topTitleTd1);
		
		//add the title-tr two to the table
		table.add(topTitleTR1);
		
		// create the top title row three (date span)
		Tag topTitleTR2 = new Tag("tr");
		
		// create the top title td one row three
		Tag topTitleTd2 = new Tag("td", "align=center colspan=6");
		String dateRangeStr = "";
		
		// The span uses the first and last keys in the map's iteration order, with no sorting. An
		// empty map gives an empty span.
		List<String> dateList = new ArrayList<String>(reportMap.keySet());
		dateRangeStr = getDateRangeStr(dateList);
		topTitleTd2.add("Date span: " + dateRangeStr);

		//Add the Td to tr
		topTitleTR2.add(topTitleTd2);
		
		//add the title-tr three to the table
		table.add(topTitleTR2);
		
		// one summary table and one detail table per report date
		Set<Map.Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
		Iterator<Map.Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
		
		while(itr.hasNext()) {
			Map.Entry<String, List<FleetReportBean>> entry = itr.next();
			String reportDate = entry.getKey();
			List<FleetReportBean> reports = entry.getValue();
			
			// vars
			String departFrom = "";
			String arriveAt = "";
			String totalDrivingTime = "";
			String maxSpeed = "";
			String totalMilageDriven = "";
			String aboveLimitDuration = "";
			
			double maxSpeedD = 0d;
			double totalDrivingTimeD = 0d;
			double totalAboveLimitDurationD = 0d;
			double totalMilageDrivenD = 0d;
			
			for(FleetReportBean report : reports) {
				// Starts from 0, so an empty list, or one with no positive speed, reports a
				// maximum of 0.
				if(maxSpeedD < report.getMaxspeed()) {
					maxSpeedD =	report.getMaxspeed();
				}
					
				totalDrivingTimeD += report.getTotaldrivingtime();
				totalMilageDrivenD += report.getDistancetravel();
				totalAboveLimitDurationD += report.getOverSpeedDuration();
			}
			
			maxSpeed = ApplicationUtil.getMaxSpeedString(maxSpeedD);
			// The summed milliseconds are cast to long, which drops any fraction of a millisecond
			// before formatting.
			totalDrivingTime = getElapsedTimeHoursMinutesSecondsString((long)totalDrivingTimeD);
			aboveLimitDuration = getElapsedTimeHoursMinutesSecondsString((long)totalAboveLimitDurationD);	
			totalMilageDriven = ApplicationUtil.getDistance(totalMilageDrivenD);
			
			
			// from and arrive at
			if(reports.size() > 1) {
				FleetReportBean firstReport = reports.get(0);
				departFrom = LocationUtil.getLocation(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
				
				FleetReportBean lastReport = reports.get(reports.size() - 1);
				arriveAt = LocationUtil.getLocation(lastReport.getArriveLatitude(), lastReport.getArriveLongitude());
			} else if(reports.size() == 1) {
				FleetReportBean firstReport = reports.get(0);
				departFrom = LocationUtil.getLocation(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
				arriveAt = LocationUtil.getLocation(firstReport.getArriveLatitude(), firstReport.getArriveLongitude());
			}
			
			// main container
			Tag reportMainTable = new Tag("table", "style=\"color:102FCB; font: italic 10px ; font-face:Arial;\" cellpadding=0 cellspacing=0 width=100%");
			// Each date's tables are appended straight to the body rather than nested in the title
			// table. A br after them separates one date from the next.
			body.add(reportMainTable);
			
			// first row, i.e date row
			Tag reportMainRow = new Tag("tr");
			Tag reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add(reportDate);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// second row, i.e Depart From: 
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Depart From: " + departFrom);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// third row, i.e  Arrive At
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Arrive At: " + arriveAt);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// fourth row, i.e TotalDrivingTime
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Total Driving Time: " + totalDrivingTime);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// fifth row, i.e Total Milage driven
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Total Distance Traveled: " + totalMilageDriven);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// sixth row, i.e MaxSpeed
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Maximum Speed: " + maxSpeed);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// seventh row, i.e aboveLimitDuration
			reportMainRow = new Tag("tr");
			reportMainTd = new Tag("td", "align=left colspan=6");
			reportMainTd.add("Above Speed Limit Duration: Over " + ApplicationUtil.getUpperSpeedLimitStr() + " for " + aboveLimitDuration);
			reportMainRow.add(reportMainTd);
			reportMainTable.add(reportMainRow);
			
			// New Table
			Tag reportDetailTable = new Tag("table", "border=1 cellpadding=0 cellspacing=0 style=\"color:000000; font-width:10px ; font-face:Arial;\" width=100%");
			
			// add the tag to body
			body.add(reportDetailTable);
			
			// add the header row
			Tag reportDetailHeaderRow = new Tag("tr", "style=\"background-color:B7ABAB\"");
			
			// add table header
			Tag reportDetailHeaderTd = new Tag("th", "align=center");
			reportDetailHeaderTd.add("Departed");
			reportDetailHeaderRow.add(reportDetailHeaderTd);
			reportDetailTable.add(reportDetailHeaderRow);
			
			// add table header
			reportDetailHeaderTd = new Tag("th", "align=center");
			reportDetailHeaderTd.add("Driving Time");
			reportDetailHeaderRow.add(reportDetailHeaderTd);
						
			// add table header
			reportDetailHeaderTd = new Tag("th", "align=center");
			reportDetailHeaderTd.add("Arrived");
			reportDetailHeaderRow.add(reportDetailHeaderTd);
			
			// add table header
			reportDetailHeaderTd = new Tag("th", "align=center");
			reportDetailHeaderTd.add("Location Arrived");
			reportDetailHeaderRow.add(reportDetailHeaderTd);		
			
			// add table header
			reportDetailHeaderTd = new Tag("th", "align=center");
			// The unit appears only in this header, because the row values are written without it.
			reportDetailHeaderTd.add("Distance (" + config.getDisplayUnit() + ")");
			reportDetailHeaderRow.add(reportDetailHeaderTd);
			
			// add table header
			reportDetailHeaderTd = new Tag("th", "align=center");
			reportDetailHeaderTd.add("Stopped Time");
			reportDetailHeaderRow.add(reportDetailHeaderTd);
			
			// add all the reports one by one
			for(FleetReportBean report : reports) {
				
				// row
				Tag reportDetailRow = new Tag("tr");
				
				// td
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");
				// Formats the departed instant with the default-zone formatter.
				Date dateR = report.getDepartedDate();
				
				String departedStr = timeFormat.format(dateR);
				
				// Overnight trips also show the calendar date, because the time alone would be
				// ambiguous.
				if (report.isOvernightTravel()) {
					departedStr = departedStr + " (" + dateFormat.format(dateR) + ")"; 
				}
				// Every report must have a non-null report type, or this call throws.
				if (report.getReportType().equals("START_REPORT")) {
					// The markup is added as raw HTML, and departedStr is never passed through
					// escapeHtml.
					departedStr = departedStr + " - <b><i>Start Trip</i></b>";
				}				
				
				Tag reportDetailTd = new Tag("td", "align=center");
				reportDetailTd.add(departedStr);
				reportDetailRow.add(reportDetailTd);
				
				// driving time
				reportDetailTd = new Tag("td", "align=center");
				reportDetailTd.add(getElapsedTimeHoursMinutesSecondsString((long)report.getTotaldrivingtime())) ;
				reportDetailRow.add(reportDetailTd);
				
				// The arrival time is formatted the same way as the departed time, so both
				// columns line up.
				Date dateAR = report.getArriveDate();
				
				String departedArStr = timeFormat.format(dateAR);
				
				if (report.isOvernightTravel()) {
					departedArStr = departedArStr + " (" + dateFormat.format(dateAR) + ")"; 
				}
				
				reportDetailTd = new Tag("td", "align=center");
				reportDetailTd.add(departedArStr);
				reportDetailRow.add(reportDetailTd);
				
				// arrival location
				reportDetailTd = new Tag("td", "align=center");
				reportDetailTd.add(LocationUtil.getLocation(report.getArriveLatitude(), report.getArriveLongitude()));
				reportDetailRow.add(reportDetailTd);
				
				reportDetailTd = new Tag("td", "align=center");
				reportDetailTd.add(ApplicationUtil.getDistanceWithoutUnit(report.getDistancetravel()));
				reportDetailRow.add(reportDetailTd);
				
				reportDetailTd = new Tag("td", "align=center");
				// The closing report shows a trip-end label in place of a stay duration.
				if (report.getReportType().equals("END_REPORT")) {
					reportDetailTd.add("<b><i>End Trip</i></b>");
				} else
					reportDetailTd.add(getElapsedTimeHoursMinutesSecondsString(report.getStayduration()));
				reportDetailRow.add(reportDetailTd);
				
				// add the row
				reportDetailTable.add(reportDetailRow);					
			}
			
			// add new line
			Tag newLine = new Tag("br");
			body.add(newLine);			
		}
		
		// add body and head to html
		html.add(head);
		// The head is added before the body so it comes first in the output.
		html.add(body);
		
		return html;
	}
	
	/**
	 * Takes milliseconds and drops any remainder below one second. Hours are not capped at 24. For
	 * example, 3725000 ms gives "01h:02m:05s" and 90000000 ms gives "25h:00m:00s".
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
		// Builds the pattern "%02d", so each part is zero-padded to at least two digits.
		String format = String.format("%%0%dd", 2);
		elapsedTime = elapsedTime / 1000;
		String seconds = String.format(format, elapsedTime % 60);
		String minutes = String.format(format, (elapsedTime % 3600) / 60);
		String hours = String.format(format, elapsedTime / 3600);
		String time =  hours + "h:" + minutes + "m:" + seconds + "s";
		return time;
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". A null
	 * input is returned as null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * An empty list gives "", one date gives that date alone, and several give "first - last".
	 * Middle entries are ignored.
	 */
	private static String getDateRangeStr(List<String> dateList) {
		String dateStr = "";
		
		if(dateList.size() > 1) {
			String d1 = dateList.get(0);
			dateStr += d1 + " - ";
			
			String d2 = dateList.get(dateList.size() - 1);
			dateStr += d2;
		} else if(dateList.size() == 1) {
			String d1 = dateList.get(0);
			dateStr += d1;
		}	
		
		return dateStr;
	}	
}
