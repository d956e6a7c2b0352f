/*
 * Exports the open trip as a Word document on the Swing event thread. A default .doc name comes
 * from the trip name, and the user chooses the target. WordExportCallback runs inside a processing
 * dialog, and the user may then open the result.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.ScreenHolder;
import com.renroria.fleet.ui.loader.GuiPanel;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class WordExportTask implements Runnable {
	
	@Override
	public void run() {
		DateUploadedBean dataUploadBean = (DateUploadedBean) ScreenHolder.getInstance()
				.getValue("VEHICLE_INFO");
		// For example, "Trip 7: City" becomes "Trip_7__City.doc", since space, colon, comma and
		// slash each turn into an underscore.
		File defaultFile = new File(dataUploadBean.getTripName().replace(' ', '_').
				replace(':', '_').replace(',', '_').replace('/', '_') + ".doc");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(defaultFile);
		fileChooser.setDialogTitle("Save Report - Word");
		int returnVal = fileChooser.showSaveDialog(ReportUtils.mainScreen);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			try {				
				GuiPanel.doProcessingDialog("Generating Word", 
						ReportUtils.mainScreen, "",
						new WordExportCallback(dataUploadBean, file));
			} catch (Throwable t) {
				// On failure, the shared error dialog replaces the open prompt.
				t.printStackTrace();
				ReportUtils.showGenerationFailed();
				return;
			}
			
			
			int ans = JOptionPane.showConfirmDialog(ReportUtils.mainScreen, 
					"Report Generated Successfully. Do you want to open it?", 
					"Confirmation", 
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (ans == JOptionPane.YES_OPTION) {
				try {
					Desktop.getDesktop().open(file);
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			}
		}
	}
}
