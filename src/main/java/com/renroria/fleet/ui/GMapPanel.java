/*
 * Card panel that shows a map page from a local index.html in an embedded browser, with a
 * MapOperationPanel of controls above it. The page loads at construction only if an internet check
 * passes. Otherwise each refresh retries the load, and on failure switches the main card panel to
 * the splash screen. refresh takes a list of fleet reports, passes it to the operation panel and
 * places a start marker at the first report's departure point through JavaScript. The browser sits
 * in a static field, so each new GMapPanel replaces the shared reference.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.utils.TestURLUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GMapPanel extends JPanel implements CardChild {

	public final static String REPORT_GMAP_PANEL = "REPORT_GMAP_PANEL";

	public static JWebBrowser webBrowser;
	private MapOperationPanel mapOperationPanel;

	// Set once the map page has been loaded.
	private boolean loadedMap;

	public GMapPanel() {
		setLayout(new BorderLayout());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;
		// 85% of screen width minus 24, by screen height minus 124; on a 1920x1080 screen that is
		// 1608x956.
		setSize(width * 85 / 100 - 24, height - 124);

		webBrowser = new JWebBrowser();

		webBrowser.setBarsVisible(false);
		webBrowser.setButtonBarVisible(false);
		webBrowser.setMenuBarVisible(false);
		webBrowser.setStatusBarVisible(false);
		if(TestURLUtil.isInternetConnectionAvailable()){
			openMapInBrowser();
		}
		add(webBrowser, BorderLayout.CENTER);

		mapOperationPanel = new MapOperationPanel(webBrowser);
		add(mapOperationPanel, BorderLayout.NORTH);

		doLayout();
	}

	private void openMapInBrowser() {
		File indexFile = new File("index.html");
		webBrowser.navigate(indexFile.getAbsolutePath());
		try {
			// Just to make sure that page is loaded successfully
			Thread.sleep(5000);
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(null, "Error System");
		}
		// The flag is set even when the sleep is interrupted, so later refresh calls skip
		// reloading the page.
		loadedMap = true;
	}

	@Override
	public String getKey() {
		return REPORT_GMAP_PANEL;
	}

	public void initialize() {

	}

	@Override
	public boolean isChanged() {
		return false;
	}

	private void navigateMap() {
		if(!loadedMap){
			if(TestURLUtil.isInternetConnectionAvailable()){
				openMapInBrowser();
			}else{
				JOptionPane.showMessageDialog(null, "Connect Internet to view Map.");
				// The splash fallback depends on "MAIN_CARD_PANEL" having been registered in
				// ScreenHolder as a MainCardPanel.
				MainCardPanel mainCardPanel = (MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL");
				mainCardPanel.showPanel("SPLASH_SCREEN",null);
			}
		}
	} 
	
	@Override
	public void refresh(Object data) {
		// Null data does nothing, not even the page-load attempt.
		if (data == null) {
			return;
		}
		navigateMap();
		//Unable to connect to Internet
		if(!loadedMap){
			return;
		}
		// Any non-list value disables the play buttons instead of loading a route.
		if (data instanceof List) {
			@SuppressWarnings("unchecked")
			List<FleetReportBean> fleetReports = (List<FleetReportBean>)data;
			mapOperationPanel.enablePlayButtons();
			mapOperationPanel.refreshLabel();
		
			mapOperationPanel.setData(fleetReports);
		
			// An empty list makes get(0) throw here, after the operation panel has already
			// received the data.
			FleetReportBean firstReportT = fleetReports.get(0);
			
			final String departLat = firstReportT.getDepartLatitude() + "";
			final String departLng = firstReportT.getDepartLongitude() + "";
		
			// The script runs on the event thread and gets the point as one quoted "lat,lng"
			// string, for example createStartMarker("1.5,103.7").
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					webBrowser.executeJavascript("createStartMarker(\""
							+ departLat + "," + departLng + "\")");
				}
			});
		} else {
			try {
				Thread.sleep(10);
				mapOperationPanel.disablePlayButtons();
			} catch (Exception xe) {
				xe.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first element of whichever list the map's value iteration yields first, or null
	 * for an empty map.
	 */
	private static FleetReportBean getFirstReport(
			Map<String, List<FleetReportBean>> vehicleFleetReport) {
		Collection<List<FleetReportBean>> vehicleRecords = vehicleFleetReport
				.values();
		if (vehicleRecords.size() > 0) {
			for (List<FleetReportBean> records : vehicleRecords) {
				FleetReportBean report = records.get(0);
				return report;
			}
		}
		return null;
	}

	/**
	 * Counts through the values until the last one in iteration order, then returns that list's
	 * final element; an empty map gives null.
	 */
	private static FleetReportBean getLastReport(
			Map<String, List<FleetReportBean>> vehicleFleetReport) {
		Collection<List<FleetReportBean>> vehicleRecords = vehicleFleetReport
				.values();
		int i = 0;
		if (vehicleRecords.size() > 0) {
			for (List<FleetReportBean> records : vehicleRecords) {
				i++;
				if (i == vehicleRecords.size()) {
					FleetReportBean report = records.get(records.size() - 1);
					return report;
				}
			}
		}
		return null;
	}
}
