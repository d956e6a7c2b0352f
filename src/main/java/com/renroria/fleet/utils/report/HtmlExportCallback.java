/*
 * Produces the HTML report for the loaded trip. It looks up the vehicle and driver behind the bean
 * and builds the markup from those names and the report map derived from ReportUtils.reports. It
 * then writes the markup to the target file.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.DriverDAO.DriverBean;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.dao.VehicleDAO.VehicleBean;
import com.renroria.fleet.report.HTMLGenerator;
import com.renroria.fleet.report.ReportUtility;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.File;
import java.io.FileOutputStream;

class HtmlExportCallback implements ProcessingCallback {
	
	private final DateUploadedBean dataUploadBean;
	private final File file;
	
	HtmlExportCallback(DateUploadedBean dataUploadBean, File file) {
		this.dataUploadBean = dataUploadBean;
		this.file = file;
	}

	@Override
	public void doCallback(Object arg) throws Throwable {
		// Blank defaults keep these header fields as empty strings when the bean is null or either
		// lookup finds nothing.
		String driverName = "";
		String vehicleModel = "";
		String vehicleNo = "";
		if (dataUploadBean != null) {
			VehicleBean vBean = VehicleDAO.getVehicle(dataUploadBean.getVehicleId());
			if (vBean != null) {
				vehicleModel = vBean.getVehicleModel();
				vehicleNo = vBean.getVehicleNumber();
			}
			DriverBean driverBean = DriverDAO.getDriver(dataUploadBean.getDriverId());
			if (driverBean != null) {
				driverName = driverBean.getDriverName();
			}
		}	
		FileOutputStream fileOut = new FileOutputStream(file);
		fileOut.write(HTMLGenerator.getHTMLTag(driverName, vehicleModel, vehicleNo,
				ReportUtility.getReportMap(ReportUtils.reports)).toString().getBytes());
		fileOut.close();
	}

}
