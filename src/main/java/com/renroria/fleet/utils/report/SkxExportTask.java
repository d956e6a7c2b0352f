/*
 * Exports the open trip as an SKX file, the format that importSKXFile reads back. The user picks a
 * target named after the trip, and SkxExportCallback writes it inside a processing dialog. A plain
 * success message follows.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.ScreenHolder;
import com.renroria.fleet.ui.loader.GuiPanel;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SkxExportTask implements Runnable {
	
	@Override
	public void run() {
		DateUploadedBean dataUploadBean = (DateUploadedBean) ScreenHolder.getInstance()
				.getValue("VEHICLE_INFO");
		// For example, "Day 1" is proposed as "Day_1.skx".
		File defaultFile = new File(dataUploadBean.getTripName().replace(' ', '_').
				replace(':', '_').replace(',', '_').replace('/', '_') + ".skx");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(defaultFile);
		fileChooser.setDialogTitle("Save Report - SKX");
		int returnVal = fileChooser.showSaveDialog(ReportUtils.mainScreen);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			try {
				GuiPanel.doProcessingDialog("Generating SKX", 
						ReportUtils.mainScreen, "",
						new SkxExportCallback(file, dataUploadBean));
			} catch (Throwable t) {
				t.printStackTrace();
				ReportUtils.showGenerationFailed();
				return;
			}
			// Shown only when the callback did not throw; no offer to open the file is made.
			JOptionPane.showMessageDialog(ReportUtils.mainScreen, 
					"Successfully generated SKX file.", "Confirmation",
					JOptionPane.PLAIN_MESSAGE);
		}
	}
}
