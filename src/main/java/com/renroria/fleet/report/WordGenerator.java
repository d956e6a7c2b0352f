/*
 * Writes an A3 RTF document through iText's RtfWriter2 that summarises driving activity day by
 * day. A header table names the driver, the vehicle and the date span. Then, for each map entry in
 * iteration order, a summary table shows aggregate speed, time, distance and start/end locations,
 * followed by a detail table with one row per FleetReportBean. Units and number formats come from
 * ApplicationUtil and its AppConfig, and location labels and links come from LocationUtil.
 */
package com.renroria.fleet.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.rtf.RtfWriter2;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.LocationUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WordGenerator
{
	/**
	 * Both formatters are static and shared across calls; timeFormat gives a 12-hour clock with an
	 * AM/PM marker, and dateFormat is only used to tag overnight trips.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");
	
	
	public static void generateWordReport(String driverName, String vehicleModel, String vehicleNo,
			Map<String, List<FleetReportBean>> reportMap, File file) throws Exception{

		AppConfig config = ApplicationUtil.getAppConfig();
		
		// Six equal relative widths give six equal columns, so every colspan-6 cell below fills a
		// full row.
		float[] colsWidth = {10f, 10f, 10f, 10f, 10f, 10f};
		
		Document document = new Document(PageSize.A3);
		// create an instance of the RtfWriter
		RtfWriter2.getInstance(document, new FileOutputStream(file));
		document.open();

        // add table header
		PdfPTable table = new PdfPTable(colsWidth);
        
        String dName = "";
        // The suffix is added only for a non-null, non-empty name, giving for example "Daily
        // Driving Report for D", and otherwise the bare title.
        if(driverName!=null && !driverName.equals("")){
        	dName = " for "+driverName;
        }
        PdfPCell cell = new PdfPCell(new Paragraph(10, "Daily Driving Report"+dName, new Font(Font.BOLD, 14)));
        cell.setBorderWidth(0);
        cell.setNoWrap(true);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255,255,255));
        cell.setPadding(5);
        table.addCell(cell);

		String vehicleInfo = vehicleModel + " -- "+vehicleNo;
        cell = new PdfPCell(new Paragraph("Vehicle: "+vehicleInfo, new Font(Font.BOLD, 14)));
        cell.setNoWrap(true);
        cell.setBorderWidth(0);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255,255,255));
        cell.setPadding(5);
        table.addCell(cell);

        String dateRangeStr = "";
		// The span uses the first and last keys in the map's iteration order, so the map type the
		// caller passes decides which dates appear.
		List<String> dateList = new ArrayList<String>(reportMap.keySet());
		dateRangeStr = getDateRangeStr(dateList);
        
        cell = new PdfPCell(new Paragraph("Date span: "+dateRangeStr, new Font(Font.BOLD, 14)));
        cell.setNoWrap(true);
        cell.setBorderWidth(0);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255,255,255));
        cell.setPadding(5);
        table.addCell(cell);

		table.setWidthPercentage(100);
		document.add(table);
        
        Set<Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
        Iterator<Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
        while(itr.hasNext()){
        	Entry<String, List<FleetReportBean>> entry = itr.next();
        	String reportDate = entry.getKey();
        	List<FleetReportBean> reports = entry.getValue();
        	
        	String departFromLabel = "";
    		String departFromURL = "";
    		String arriveAtLabel = "";
    		String arriveAtURL = "";
        	
        	String totalDrivingTime = "";
        	String maxSpeed = "";
        	String totalMilageDriven = "";
        	String aboveLimitDuration = "";
        	
        	// The maximum starts at 0, so an empty list yields 0. Durations are summed in
        	// milliseconds, as the formatter divides by 1000, and distance is summed in the beans'
        	// own unit before ApplicationUtil formats it.
        	double maxSpeedD = 0.0;
        	double totalDrivingTimeD = 0.0;
        	double totalAboveLimitDurationD = 0.0;
        	double totalMilageDrivenD = 0.0;
        	for(FleetReportBean report: reports){
        		if(maxSpeedD<report.getMaxspeed()){
        			maxSpeedD = report.getMaxspeed();
        		}
        		totalDrivingTimeD += report.getTotaldrivingtime();
        		totalMilageDrivenD += report.getDistancetravel();
        		
        		totalAboveLimitDurationD += report.getOverSpeedDuration();
        	}
        	maxSpeed = ApplicationUtil.getMaxSpeedString(maxSpeedD);
        	// The cast to long drops any fractional milliseconds before formatting.
        	totalDrivingTime = getElapsedTimeHoursMinutesSecondsString((long)totalDrivingTimeD);
        	aboveLimitDuration = getElapsedTimeHoursMinutesSecondsString((long)totalAboveLimitDurationD);
        	totalMilageDriven = ApplicationUtil.getDistance(totalMilageDrivenD);
        	
    		// Departure comes from the first bean and arrival from the last. With one bean, both
    		// come from that bean, and with an empty list all four location strings stay empty.
    		if(reports.size()>1){
    			FleetReportBean firstReport = reports.get(0);
    			departFromLabel = LocationUtil.getLocationLabel(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
    			departFromURL = LocationUtil.getLocationURL(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
    			
    			FleetReportBean lastReport = reports.get(reports.size() - 1);
    			arriveAtLabel = LocationUtil.getLocationLabel(lastReport.getArriveLatitude(), lastReport.getArriveLongitude());
    			arriveAtURL = LocationUtil.getLocationURL(lastReport.getArriveLatitude(), lastReport.getArriveLongitude());
    		}
    		else if(reports.size()==1){
    			FleetReportBean firstReport = reports.get(0);
    			departFromLabel = LocationUtil.getLocationLabel(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
    			departFromURL = LocationUtil.getLocationURL(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
    			
    			arriveAtLabel = LocationUtil.getLocationLabel(firstReport.getArriveLatitude(), firstReport.getArriveLongitude());
    			arriveAtURL = LocationUtil.getLocationURL(firstReport.getArriveLatitude(), firstReport.getArriveLongitude());
    		}
        	
            // summary table for the day
    		table = new PdfPTable(colsWidth);

            cell = new PdfPCell(new Paragraph(reportDate, new Font(Font.ITALIC, 12)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
    		// This blue font is shared by the linked location chunks here and by the
    		// arrival-location cells in the detail table.
    		Font font = new Font();
    		font.setColor(Color.BLUE);
            // setAnchor turns the label into a link to the URL that LocationUtil builds for the
            // same coordinates.
            cell = new PdfPCell(new Paragraph(new Chunk("Depart From: "+departFromLabel, font).setAnchor(departFromURL)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph(new Chunk("Arrive At: "+arriveAtLabel, font).setAnchor(arriveAtURL)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
            cell = new PdfPCell(new Paragraph("Total Driving Time: "+totalDrivingTime, new Font(Font.ITALIC, 12)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
            cell = new PdfPCell(new Paragraph("Total Distance Traveled: "+totalMilageDriven, new Font(Font.ITALIC, 12)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("Maximum Speed: "+maxSpeed, new Font(Font.ITALIC, 12)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
            cell = new PdfPCell(new Paragraph("Above Speed Limit Duration: "+"Over "+ApplicationUtil.getUpperSpeedLimitStr()+" for "+aboveLimitDuration, new Font(Font.ITALIC, 12)));
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
    		table.setWidthPercentage(100);
    		document.add(table);
    		
            // detail table, one row per report
    		table = new PdfPTable(colsWidth);
            // An empty full-width cell acts as a spacer row above the column headers.
            cell = new PdfPCell();
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);

			// These six header cells fill exactly one row, and each report below adds exactly six
			// cells so its values stay under the right headers.
			table.addCell("Departed");
			table.addCell("Driving Time");
			table.addCell("Arrived");
			table.addCell("Location Arrived");
			table.addCell("Distance ("+config.getDisplayUnit()+")");
			table.addCell("Stopped Time");
			
        	for(FleetReportBean report: reports){
        		Date dateR = report.getDepartedDate();
    			String departedStr = timeFormat.format(dateR);
    			// Overnight trips get the date appended in parentheses, so a time that crosses
    			// midnight can be told apart.
    			if(report.isOvernightTravel()){
    				departedStr = departedStr+" ("+dateFormat.format(dateR)+")";   						
    			}
        		// A START_REPORT bean marks its departure cell with " - Start Trip".
        		if(report.getReportType().equals("START_REPORT")){
        			departedStr = departedStr+" - Start Trip";
        		}
       			table.addCell(departedStr);
    			table.addCell(getElapsedTimeHoursMinutesSecondsString((long)report.getTotaldrivingtime()));
       			
   				Date dateAR = report.getArriveDate();
       			String departedArStr = timeFormat.format(dateAR);
       			if(report.isOvernightTravel()){
       				departedArStr = departedArStr+" ("+dateFormat.format(dateAR)+")";   						
       			}
   				table.addCell(departedArStr);
       			table.addCell(new Paragraph(new Chunk(LocationUtil.getLocationLabel(report.getArriveLatitude(), report.getArriveLongitude()), font).setAnchor(LocationUtil.getLocationURL(report.getArriveLatitude(), report.getArriveLongitude()))));
       			table.addCell(ApplicationUtil.getDistanceWithoutUnit(report.getDistancetravel()));
        		// An END_REPORT bean has no following stop, so the last column shows "End Trip"
        		// instead of a formatted stay duration.
        		if(report.getReportType().equals("END_REPORT")){
        			table.addCell("End Trip");
        		}
        		else{
        			table.addCell(getElapsedTimeHoursMinutesSecondsString(report.getStayduration()));
        		}
        	}
        	
            // A trailing full-width empty cell separates this day's detail table from the next
            // day's tables.
            cell = new PdfPCell();
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setColspan(6);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBackgroundColor(new Color(255,255,255));
            cell.setPadding(5);
            table.addCell(cell);
            
    		table.setWidthPercentage(100);
    		document.add(table);
    		
        }
		
		// Closing the document makes the RTF writer finish the output file.
		document.close();
		
	}
	
	/**
	 * With two or more dates it returns "first - last", for example ["A","B","C"] gives "A - C".
	 * One date is returned alone, and an empty list gives "".
	 */
	private static String getDateRangeStr(List<String> dateList){
		String dateStr = "";
		if(dateList.size()>1){
			String d1 = dateList.get(0);
			dateStr += d1+" - ";
			String d2 = dateList.get(dateList.size()-1);
			dateStr += d2;
		}
		else if(dateList.size()==1){
			String d1 = dateList.get(0);
			dateStr += d1;
		}
		return dateStr;
	}
	
	/**
	 * Convert milliseconds to an hours, minutes and seconds string
	 *
	 * @param elapsedTime delta of 2 consecutive timestamps in milliseconds
	 * @return elapsed time as hours, minutes and seconds
	 *
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
		// The doubled %% becomes a literal %, so this builds the pattern "%02d", which zero-pads
		// each field to at least two digits.
		String format = String.format("%%0%dd", 2);
		// Integer division turns milliseconds into whole seconds, truncating any remainder; for
		// example 3,725,400 ms becomes 3725 s.
		elapsedTime = elapsedTime / 1000;
		// Continuing the example, 3725 % 60 gives 5 seconds, and (3725 % 3600) / 60 gives 2
		// minutes.
		String seconds = String.format(format, elapsedTime % 60);
		String minutes = String.format(format, (elapsedTime % 3600) / 60);
		// Hours are not wrapped at 24, so 90,000 s gives "25h:00m:00s", and 100 hours or more
		// prints three digits.
		String hours = String.format(format, elapsedTime / 3600);
		String time =  hours + "h:" + minutes + "m:" + seconds + "s";
		return time;
	}
}
