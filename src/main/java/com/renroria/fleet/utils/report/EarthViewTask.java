/*
 * Writes the loaded reports to a temporary .kml file through KmlExportCallback and then hands it
 * to the desktop's default opener. No save dialog or confirmation is shown.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.ui.loader.GuiPanel;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

class EarthViewTask implements Runnable {
	
	@Override
	public void run() {
		File file = null;
		try {
			file = File.createTempFile("trip", ".kml");
			GuiPanel.doProcessingDialog("Preparing report", 
					ReportUtils.mainScreen, "", 
					new KmlExportCallback(file));
		} catch (Throwable t) {
			t.printStackTrace();
			ReportUtils.showGenerationFailed();
			return;
		}
		try {
			Desktop.getDesktop().open(file);
		} catch (IOException ie) {
			SwingUtilities.invokeLater(new EarthNotFoundMessage());
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}
}
