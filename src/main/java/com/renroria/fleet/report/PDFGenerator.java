/*
 * Writes a driving report for one vehicle as an A3 PDF into the given file, using the com.lowagie
 * table API. A centred header table holds the title, the vehicle and the date span, which
 * getDateRangeStr takes from the first and last keys of reportMap. Then each map entry, in the
 * map's iteration order, gets a summary table of linked depart and arrive places and day totals,
 * followed by a six-column table with one row per report. Every duration, both the totals and each
 * row, is formatted by getElapsedTimeHoursMinutesSecondsString, which reads its input as
 * milliseconds. The two static formatters are shared by every call.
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
import com.lowagie.text.pdf.PdfWriter;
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
import java.util.Set;

public class PDFGenerator {

    /**
     * Pattern for the date that is appended in parentheses to a time when a report is marked as
     * overnight travel.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Twelve-hour clock with an AM/PM marker, used for the departed and arrived times in each row.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");

    /**
     * Each reportMap key is printed as a section heading, and each value supplies the rows beneath
     * it, so the map's order fixes both the section order and the date span. The PDF is written
     * through a new FileOutputStream on the file.
     */
    public static void generatePDFReport(String driverName,String vehicleModel,String vehicleNo,Map<String, List<FleetReportBean>> reportMap , File file) throws Exception
    {
        // The config is read here only for the distance unit shown in the detail table's column
        // header.
        AppConfig config = ApplicationUtil.getAppConfig();
        // Six equal relative widths give each column a sixth of the page, and full-width rows
        // below use a colspan of 6 to cover all of them.
        float colsWidth[] = { 10, 10, 10, 10, 10, 10 };
        Document document = new Document(PageSize.A3);
        // The writer has to be bound to the document before open(), and all content is added after
        // it.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();

        PdfPTable table = new PdfPTable(colsWidth);
		
        String dName = "";
        
        // The suffix is added only for a non-empty name, so a driverName of "D1" gives the title
        // "Daily Driving Report for D1", while a null or empty name gives just "Daily Driving
        // Report".
        if(driverName !=null && !driverName.equals("")){
        	dName +=" for "+driverName;
        }
		// The leading is 10, and the cell has no border and spans all six columns, so the title
		// reads as a centred line rather than as a table cell.
		PdfPCell cell = new PdfPCell(new Paragraph(10, "Daily Driving Report"+dName, new Font(Font.HELVETICA, 14)));
        cell.setBorderWidth(0);
        cell.setNoWrap(true);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255, 255, 255));
        cell.setPadding(5);
        table.addCell(cell);
        
        // Java string concatenation turns a null model or number into the text "null".
        String vehicleInfo = vehicleModel+" -- "+vehicleNo;
        cell = new PdfPCell(new Paragraph("Vehicle: "+vehicleInfo, new Font(Font.HELVETICA, 14)));
        cell.setNoWrap(true);
        cell.setBorderWidth(0);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255, 255, 255));
        cell.setPadding(5);        
        table.addCell(cell);
        
        String dateRangeStr = "";
        // The key set is copied in the map's iteration order, so the span shows the first and last
        // keys as they come rather than the earliest and latest dates.
        List<String> dateList = new ArrayList<String>(reportMap.keySet());
        dateRangeStr = getDateRangeStr(dateList);
        
        cell = new PdfPCell(new Paragraph("Date span: "+dateRangeStr, new Font(Font.HELVETICA, 14)));
        cell.setNoWrap(true);
        cell.setBorderWidth(0);
        cell.setColspan(6);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(new Color(255, 255, 255));
        cell.setPadding(5);        
        table.addCell(cell);
        
        table.setWidthPercentage(100);
        document.add(table);
        
        Set<Map.Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
        Iterator<Map.Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
        
        // Each pass builds two tables for one date: a summary and a detail grid.
        while(itr.hasNext()){
        	Map.Entry<String, List<FleetReportBean>> entry = itr.next();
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
	        
	        // The maximum starts at 0, and every sum starts at 0. With an empty list the day shows
	        // zero speed, zero distance and "00h:00 m:00s".
	        double maxSpeedD = 0;
	        double totalDrivingTimeD = 0;
	        double totalAboveLimitDurationD = 0;
	        double totalMilageDrivenD = 0;
	        
	        // The top speed is the largest single value, while driving time, distance and
	        // over-limit time are added up across all of the day's reports.
	        for(FleetReportBean report:reports){
	        	if(maxSpeedD<report.getMaxspeed()){
	        		maxSpeedD = report.getMaxspeed();
	        	}
	        	totalDrivingTimeD +=  report.getTotaldrivingtime();
	        	totalMilageDrivenD += report.getDistancetravel();	        	
	        	totalAboveLimitDurationD += report.getOverSpeedDuration();
	        }
	        
	        maxSpeed = ApplicationUtil.getMaxSpeedString(maxSpeedD);
	        // The cast to long drops any fractional milliseconds before the total is formatted.
	        totalDrivingTime = getElapsedTimeHoursMinutesSecondsString((long)totalDrivingTimeD);
	        aboveLimitDuration = getElapsedTimeHoursMinutesSecondsString((long)totalAboveLimitDurationD);
	        totalMilageDriven = ApplicationUtil.getDistance(totalMilageDrivenD);
	        
	        // With several reports the day runs from the first report's departure point to the
	        // last one's arrival point. A single report supplies both ends. An empty list leaves
	        // the labels and URLs as empty strings.
	        if(reports.size()>1){
	        	FleetReportBean firstReport = reports.get(0);
	        	
	        	departFromLabel = LocationUtil.getLocationLabel(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
	        	departFromURL = LocationUtil.getLocationURL(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
	        	
	        	FleetReportBean lastReport = reports.get(reports.size()-1);
	        	arriveAtLabel = LocationUtil.getLocationLabel(lastReport.getArriveLatitude(), lastReport.getArriveLongitude());
	        	arriveAtURL = LocationUtil.getLocationURL(lastReport.getArriveLatitude(), lastReport.getArriveLongitude());
	        	
	        }else if(reports.size()==1){
	        	FleetReportBean firstReport = reports.get(0);
	        	
	        	departFromLabel = LocationUtil.getLocationLabel(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
	        	departFromURL = LocationUtil.getLocationURL(firstReport.getDepartLatitude(), firstReport.getDepartLongitude());
	        	
	        	arriveAtLabel = LocationUtil.getLocationLabel(firstReport.getArriveLatitude(), firstReport.getArriveLongitude());
	        	arriveAtURL = LocationUtil.getLocationURL(firstReport.getArriveLatitude(), firstReport.getArriveLongitude());
	        }
        
	        // The table variable is reused, and a fresh six-column table starts the summary block
	        // for this date.
	        table = new PdfPTable(colsWidth);
	        cell = new PdfPCell(new Paragraph(reportDate, new Font(Font.TIMES_ROMAN, 12)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);
	        
	        // A single blue default font is shared by every link chunk in this section, including
	        // the arrival cell in each detail row.
	        Font font = new Font();
	        font.setColor(Color.BLUE);
	        // setAnchor turns the chunk into a clickable link to the location URL, while the label
	        // is what is shown.
	        cell = new PdfPCell(new Paragraph( new Chunk("Depart From: "+departFromLabel,font).setAnchor(departFromURL)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);
	        
	        cell = new PdfPCell(new Paragraph( new Chunk("Arrive At: "+arriveAtLabel,font).setAnchor(arriveAtURL)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);
	        
	        cell = new PdfPCell(new Paragraph("Total Driving Time: "+totalDrivingTime, new Font(Font.TIMES_ROMAN, 12)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);

	        cell = new PdfPCell(new Paragraph("Total Distance Traveled: "+totalMilageDriven, new Font(Font.TIMES_ROMAN, 12)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);
	        
	        cell = new PdfPCell(new Paragraph("Maximum Speed: "+maxSpeed, new Font(Font.TIMES_ROMAN, 12)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell); 
	        
	        // The text reads "Over <limit> for <duration>", where the limit comes from
	        // ApplicationUtil and the duration is the day's summed over-speed time.
	        cell = new PdfPCell(new Paragraph("Above Speed Limit Duration: Over "+ApplicationUtil.getUpperSpeedLimitStr()+" for "+aboveLimitDuration, new Font(Font.TIMES_ROMAN, 12)));
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);
	        table.addCell(cell);   
	        
	        table.setWidthPercentage(100);
	        document.add(table);
	
	        // The detail grid is its own table, so it starts on fresh rows below the summary.
	        table = new PdfPTable(colsWidth);
	        
	        // An empty, borderless cell spanning six columns acts as a spacer row above the column
	        // headers.
	        cell = new PdfPCell();
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);        
	        table.addCell(cell); 
	        
	        // The six header cells fill exactly one row, and each report below must add exactly
	        // six cells as well, or later cells shift into the wrong columns.
	        table.addCell("Departed");
	        table.addCell("Driving Time");
	        table.addCell("Arrived");   
	        table.addCell("Location Arrived");
	        // Distances in the rows are printed without a unit, so the unit appears only in this
	        // header.
	        table.addCell("Distance ("+config.getDisplayUnit()+")");
	        table.addCell("Stopped Time");
	                    
	        for(FleetReportBean report:reports){
	        	 
	            // the stored time is formatted in the local time zone
	            Date dateR = report.getDepartedDate();
	            
	            String departedStr = timeFormat.format(dateR);
	            // For overnight travel the date is appended, so a trip that crosses midnight can
	            // be told apart.
	            if(report.isOvernightTravel()){
	            	departedStr +=" ("+dateFormat.format(dateR)+")";
	            }
	            
	            // equals is called on the report type, so every report here needs a non-null type.
	            // A START_REPORT is marked " - Start Trip" after its departure time.
	            if(report.getReportType().equals("START_REPORT")){
	        		departedStr+=" - Start Trip";
	            }
	     		            	
	        	table.addCell(departedStr);   
	            table.addCell(getElapsedTimeHoursMinutesSecondsString((long)report.getTotaldrivingtime()));
	        
	            Date dateAR = report.getArriveDate();
	            String departedArStr = timeFormat.format(dateAR);
	            
	            if(report.isOvernightTravel()){
	            	departedArStr +=" ("+dateFormat.format(dateAR)+")";
	            }	            
	        	table.addCell(departedArStr);
	        	// The arrival location is a linked chunk in the shared blue font, pointing to the
	        	// same place that its label names.
	        	table.addCell(new Paragraph(new Chunk(LocationUtil.getLocationLabel(report.getArriveLatitude(), report.getArriveLongitude()),font)
            				 .setAnchor(LocationUtil.getLocationURL(report.getArriveLatitude(), report.getArriveLongitude())))); 
	        	table.addCell(ApplicationUtil.getDistanceWithoutUnit(report.getDistancetravel())); 	        		 
	            // The last column shows "End Trip" for an END_REPORT, and for any other report it
	            // shows that report's stay duration.
	            if(report.getReportType().equals("END_REPORT")){            		
	                table.addCell("End Trip");
	            }else{            	
	            	table.addCell(getElapsedTimeHoursMinutesSecondsString(report.getStayduration()));            	
	            }            
	        }	        
	        
	        // A trailing spacer row separates this date's grid from the next date's heading.
	        cell = new PdfPCell();
	        cell.setNoWrap(true);
	        cell.setBorderWidth(0);
	        cell.setColspan(6);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        cell.setBackgroundColor(new Color(255, 255, 255));
	        cell.setPadding(5);        
	        table.addCell(cell);
	        
        	table.setWidthPercentage(100);
        	document.add(table);        	

        }       
        // Closing the document finishes the PDF, and it must come after the last table has been
        // added.
        document.close();       
    }
    
    /**
     * The span joins the first and last entries with " - ", so ["A","B","C"] gives "A - C". A
     * single entry is returned alone, and an empty list gives an empty string.
     */
    private static String getDateRangeStr(List<String> dateList) {
    	String dateStr="";
    	if(dateList.size()>1){    		
    		String d1 = dateList.get(0);
    		dateStr+=d1+" - ";
    		String d2 = dateList.get(dateList.size()-1);
    		dateStr+=d2;
    	}else if(dateList.size()==1){    		
    		String d1 = dateList.get(0);
    		dateStr+=d1;    		
    	}
		return dateStr;
	}

	/**
	 * Turns milliseconds into "HHh:MM m:SSs". For example, 3,725,000 ms is 3725 s, which gives
	 * hours 1, minutes 2 and seconds 5, so the result is "01h:02 m:05s". Hours have no upper cap,
	 * so 100 hours prints as "100h".
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
    	
    	  // This builds the format string "%02d", which zero-pads each field to at least two
    	  // digits.
    	  String format = String.format("%%0%dd", 2);
    	  // Integer division drops the sub-second part, so 1,999 ms shows as one second.
    	  elapsedTime = elapsedTime / 1000;
    	  String seconds = String.format(format, elapsedTime % 60);
    	  String minutes = String.format(format, (elapsedTime % 3600) / 60);
    	  String hours = String.format(format, elapsedTime / 3600);
    	  String time = hours+"h:"+minutes+" m:"+seconds+"s";    	  
    	  return time;
    } 
}
