/*
 * Writes the SKX file for the given vehicle bean through SKXGenerator, closing the output stream
 * in a finally block so it is released even when generation throws.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.report.SKXGenerator;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.File;
import java.io.FileOutputStream;

class SkxExportCallback implements ProcessingCallback {
	
	private final File file;
	private final DateUploadedBean dataUploadBean;

	SkxExportCallback(File file, DateUploadedBean bean) {
		this.file = file;
		this.dataUploadBean = bean;
	}

	@Override
	public void doCallback(Object arg) throws Throwable {
		// Creating the stream creates or truncates the file before generation starts.
		FileOutputStream fileOut = new FileOutputStream(file);
		try {
			SKXGenerator.createSKXFile(dataUploadBean, fileOut);
		} finally {
			fileOut.close();
		}
	}
	
	
}
