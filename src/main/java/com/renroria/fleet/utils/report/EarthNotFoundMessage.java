/*
 * Shows an error dialog over the main screen saying the KML viewer is not installed; it is queued
 * when opening a KML file fails with an I/O error.
 */
package com.renroria.fleet.utils.report;

import javax.swing.JOptionPane;

class EarthNotFoundMessage implements Runnable {

	@Override
	public void run() {
		JOptionPane.showMessageDialog(ReportUtils.mainScreen, 
				"Google Earth is not found. Please install Google Earth.",
				"Error", JOptionPane.ERROR_MESSAGE);
	}
}
