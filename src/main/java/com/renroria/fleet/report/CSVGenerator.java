package com.renroria.fleet.report;

import com.renroria.fleet.dao.GPSRawRecordDAO;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;

import java.io.File;
import java.io.PrintStream;

/**
 * Writes a trip's GPS points as CSV: a header line, then one row per point of the trip's range.
 */
public class CSVGenerator {

	public static void generateCSV(File file, DateUploadedBean dateUploadedBean) throws Exception {
		PrintStream out = new PrintStream(file);
		try {
			out.println("Date,Time,Latitude,Longitude,Altitude,Speed,Distance,Course,EHPE,Status");
			GPSRawRecordDAO.createCSVForRange(out, dateUploadedBean.getStartGpsId(), dateUploadedBean.getEndGpsId());
		} finally {
			out.close();
		}
	}
}
