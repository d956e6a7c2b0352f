/*
 * Builds a GPX document from the shared ReportUtils.reports list, grouped per trip by
 * ReportUtility.getTripReport, and writes its bytes to the chosen file. The reports must be loaded
 * before this runs.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.GPXGenerator;
import com.renroria.fleet.report.ReportUtility;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

class GpxExportCallback implements ProcessingCallback {

	private final File file;
	
	GpxExportCallback(File file) {
		this.file = file;
	}

	/* (non-Javadoc)
	 * @see com.renroria.fleet.ui.loader.ProcessingCallback#doCallback(java.lang.Object)
	 */
	@Override
	public void doCallback(Object arg) throws Throwable {
		Map<String, Map<String, List<FleetReportBean>>> tripReports = 
			ReportUtility.getTripReport(ReportUtils.reports);
		FileOutputStream fileOut = new FileOutputStream(file);
		// String.getBytes uses the platform default charset, so the file's encoding follows the
		// host.
		fileOut.write(GPXGenerator.getGPXFile(ReportUtils.reports, tripReports).getBytes());
		fileOut.close();
	}
}
