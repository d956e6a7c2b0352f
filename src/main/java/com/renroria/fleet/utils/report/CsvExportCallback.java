/*
 * Writes the vehicle's trip report to a CSV file when the processing dialog invokes it; the target
 * file and the bean both come from CsvExportTask, and the callback argument is ignored.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.report.CSVGenerator;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.File;

class CsvExportCallback implements ProcessingCallback {

	private final File file;
	private final DateUploadedBean dataUploadBean;
	
	
	CsvExportCallback(File file, DateUploadedBean dataUploadBean) {
		this.file = file;
		this.dataUploadBean = dataUploadBean;
	}

	/* (non-Javadoc)
	 * @see com.renroria.fleet.ui.loader.ProcessingCallback#doCallback(java.lang.Object)
	 */
	@Override
	public void doCallback(Object arg) throws Throwable {
		CSVGenerator.generateCSV(file, dataUploadBean);		
	}
}
