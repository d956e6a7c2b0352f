/*
 * Generates the Word report for the loaded trip. It resolves the driver name and the vehicle model
 * and number from the bean's ids. It then hands them, the report map from ReportUtils.reports and
 * the target file to WordGenerator.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.DriverDAO.DriverBean;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.dao.VehicleDAO.VehicleBean;
import com.renroria.fleet.report.ReportUtility;
import com.renroria.fleet.report.WordGenerator;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.File;

class WordExportCallback implements ProcessingCallback {
	
	private final DateUploadedBean dataUploadBean;
	private final File file;
	
	WordExportCallback(DateUploadedBean dataUploadBean, File file) {
		this.dataUploadBean = dataUploadBean;
		this.file = file;
	}
	
	@Override
	public void doCallback(Object arg) throws Throwable {
		// Empty strings are kept when the bean is null or a lookup returns null.
		String driverName = "";
		String vehicleModel = "";
		String vehicleNo = "";
		if (dataUploadBean != null) {
			VehicleBean vBean = VehicleDAO.getVehicle(dataUploadBean.getVehicleId());
			if (vBean != null) {
				vehicleModel = vBean.getVehicleModel();
				vehicleNo = vBean.getVehicleNumber();
			}
			// The driver lookup is independent of the vehicle one, so a missing vehicle still
			// leaves the driver name filled in.
			DriverBean driverBean = DriverDAO.getDriver(dataUploadBean.getDriverId());
			if (driverBean != null) {
				driverName = driverBean.getDriverName();
			}
		}		
		WordGenerator.generateWordReport(driverName, vehicleModel, vehicleNo, 
				ReportUtility.getReportMap(ReportUtils.reports), file);
	}
}
