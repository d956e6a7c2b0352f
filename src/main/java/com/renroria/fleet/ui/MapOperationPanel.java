/*
 * Provides the toolbar under a browser-hosted map that replays a vehicle's trip and shows its
 * stops and routes by calling JavaScript functions in the page. setData supplies the list of
 * FleetReportBean reports, and Play starts or resumes a PlayTripTread that walks each report's
 * route string point by point, sleeping SPEED milliseconds between points while it moves the car,
 * draws nearby stored locations and feeds the dashboard dialog. Pause, Slow and Fast act on state
 * the thread reads at each point: the suspended flag of the thread stored in ScreenHolder under
 * THREAD_PLAY_TRIP, and the volatile SPEED delay. The View Stay and View Trip Routes actions build
 * their dialog models from the same reports once per dialog, and setData or a new Play drops those
 * dialogs so they are rebuilt. Button enabled states are switched as a group by startPlay,
 * resetPlayButtons and the two public enable and disable methods.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.bean.LocationBean.LocationPoint;
import com.renroria.fleet.dao.MarkerInfoDAO;
import com.renroria.fleet.dao.ReportRouteDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.ReportUtility;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.ui.OverSpeedTableModel.OverSpeedBean;
import com.renroria.fleet.ui.ReportDateTableModel.DateUploadedBean;
import com.renroria.fleet.ui.StayTableModel.StayBean;
import com.renroria.fleet.ui.listeners.BackGroundThread;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.LocationUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Reads APP_UI_CONFIG, MainScreen and VEHICLE_INFO from ScreenHolder, so those entries must be
 * present before the constructor, the dialog actions and the first Play run.
 */
public class MapOperationPanel extends JPanel {

	/**
	 * Static, so every instance shares it; it holds the marker ids already drawn in the current
	 * playback pass and is cleared when a PlayTripTread starts, so each stored location is drawn
	 * at most once per pass.
	 */
	private static HashSet<Long> drawedLocation = new HashSet<Long>();
	private JLabel label;
	private List<FleetReportBean> reports;
	private JWebBrowser webBrowser;
	/**
	 * Month/day/year and a 12-hour clock with an AM/PM marker; both formatters are shared statics
	 * used for stay, route and dashboard text.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aaa");
	private StayDailog stayDialog;
	private OverSpeedDialog overSpeedDialog;
	
	/**
	 * Delay in milliseconds slept before each route point, so a smaller value plays faster. It is
	 * volatile because the buttons change it on the event thread while the playback thread reads
	 * it at every point. It starts at 50 and is scaled by the vehicle's upload interval on the
	 * first Play.
	 */
	private volatile long SPEED = 50;
	
	/**
	 * Set by PlayTripTread when it starts and cleared on completion or shutdown; startPlay uses it
	 * to choose between resuming the stored thread and starting a new one.
	 */
	private volatile boolean tripStarted = false;
	private JButton playButton;
	private JButton pauseButton;
	private JButton speedMeterButton;
	private JButton fastForwardButton;
	private JButton slowButton;
	private JButton stayButton;
	private JButton markLocationButton;
	private JButton clearMarkLocationButton;
	private JButton overspeedButton;
	/**
	 * True once startPlay has scaled SPEED by the interval; refreshLabel clears it so the next
	 * Play scales from 50 again.
	 */
	private boolean SPEED_INITIALIZE;
	private SpeedMeterNewDialog speedMeterDialog;
	
	public MapOperationPanel(final JWebBrowser webBrowser) {
		
		this.webBrowser = webBrowser;
		JPanel playPanel = new JPanel();
		playPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		setLayout(new BorderLayout());
		add(playPanel,BorderLayout.EAST);
		
		
		// These layout options decide which optional buttons are added. Buttons that are left out
		// are still created and still toggled by the enable methods.
		final AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
		
		
		final ImageIcon fastForwardIcon = new ImageIcon(ResourceLoader.class.getResource("fastforward.gif"));
		Action fastForwardAction = new AbstractAction("Fast",fastForwardIcon) {
					
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click cuts the delay by 20 ms only while it exceeds 30, so the shortest
				// delay reached lies between 11 and 30 ms; from 250 ms it takes eleven clicks to
				// reach 30.
				if(SPEED>30)
				SPEED = SPEED - 20;
			}
		};
		fastForwardButton = new SmallButton(fastForwardAction,"Fast");
		fastForwardButton.setEnabled(false);
		
		final ImageIcon slowIcon = new ImageIcon(ResourceLoader.class.getResource("slowRevind.gif"));
		Action slowAction = new AbstractAction("Slow",slowIcon) {
					
			@Override
			public void actionPerformed(ActionEvent e) {
				// Adds 20 ms per click while the delay is below 2000, so the longest delay is at
				// most 2019 ms; the thread uses the new value before its next point.
				if(SPEED<2000)
				SPEED = SPEED + 20;
			}
		};
		slowButton = new SmallButton(slowAction,"Slow");
		slowButton.setEnabled(false);
		
		final ImageIcon pauseIcon = new ImageIcon(ResourceLoader.class.getResource("stop.gif"));
		Action pauseAction = new AbstractAction("Pause",pauseIcon) {
					
			// Sets the stored thread's suspended flag, which the thread checks before each report
			// and each point. It then restores the idle button states; tripStarted stays true, so
			// the next Play resumes this same thread.
			@Override
			public void actionPerformed(ActionEvent e) {
				((PlayTripTread) ScreenHolder.getInstance().getValue("THREAD_PLAY_TRIP")).suspendThread();
				resetPlayButtons();
			}
		};
		pauseButton = new SmallButton(pauseAction, "Pause");
		pauseButton.setEnabled(false);
		
		final ImageIcon speedMeterIcon = new ImageIcon(ResourceLoader.class.getResource("speed_icon_24.gif"));
		Action speedMeterAction = new AbstractAction("Dashboard",speedMeterIcon) {
					
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// The dashboard dialog is created lazily and reused; setData disposes it and sets
				// it to null so the next click builds a fresh one.
				if(speedMeterDialog==null)
				speedMeterDialog = new SpeedMeterNewDialog();
				
				speedMeterDialog.setBounds(250, 100,270, appUIConfig.getDashBoardHeight());
				speedMeterDialog.setVisible(true);
			}
		};
		speedMeterButton = new SmallButton(speedMeterAction, "Dashboard");
		speedMeterButton.setEnabled(false);
		
		final ImageIcon playIcon = new ImageIcon(ResourceLoader.class.getResource("play.gif"));
		Action playAction = new AbstractAction("Play",playIcon) {
					
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Enables the controls needed during playback; startPlay then disables Play and
				// the trip buttons when reports exist.
				pauseButton.setEnabled(true);
				speedMeterButton.setEnabled(true);
				slowButton.setEnabled(true);
				fastForwardButton.setEnabled(true);
				
				startPlay();
			}
		};
		playButton = new SmallButton(playAction, "Play");
		
		if(appUIConfig.isDashboard())
		playPanel.add(speedMeterButton);
		playPanel.add(playButton);
		playPanel.add(pauseButton);
		playPanel.add(slowButton);
		playPanel.add(fastForwardButton);
		
		JPanel showTripOperationPanel = new JPanel();
		showTripOperationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		
		final ImageIcon showStayIcon =
				new ImageIcon(ResourceLoader.class.getResource("stayIcon.png"));
		
		Action stayAction = new AbstractAction("View Stay",showStayIcon) {
					
			// Filled by the processing callback and handed to the stay dialog below.
			private List<StayBean> stayBeans;

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Without reports the click does nothing.
				if(reports != null){
					
					
					try {

						GuiPanel.doProcessingDialog("Creating Stay Marker ", (MainScreen) ScreenHolder.getInstance().getValue("MainScreen"), "", new ProcessingCallback() {

							@Override
							public void doCallback(Object o) throws Throwable {
								// Markers and beans are built only when no stay dialog exists;
								// setData, startPlay and the route action clear the dialog, and
								// that makes the next click rebuild both.
								if (stayDialog == null) {
									
									// Reports are grouped by ReportUtility.getReportMap, and each
									// report in every group yields one stop marker and one
									// StayBean.
									Map<String, List<FleetReportBean>> reportMap = ReportUtility.getReportMap(reports);
									Set<Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
									Iterator<Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
									stayBeans= new ArrayList<StayBean>();
									while(itr.hasNext()){
										
										Entry<String, List<FleetReportBean>> entry = itr.next();
										
										List<FleetReportBean> reportList = entry.getValue();
										
										for (FleetReportBean report : reportList) {

											final String stayDuration = getElapsedTimeHoursMinutesSecondsString(report.getStayduration());
											// The stored millis are formatted in the default
											// zone.
											Date dateAR = report.getArriveDate();
											
											String stayDate = dateFormat.format(dateAR);
											
											String stayTime = timeFormat.format(dateAR);
											
											final String location = LocationUtil.getLocationLabel(report.getArriveLatitude(), report.getArriveLongitude());
											
											// The location label is HTML-escaped because it goes
											// into markup, and the whole HTML is JS-escaped later
											// because it travels inside a double-quoted JavaScript
											// string.
											final String infoHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> Location: " + escapeHtml(location) + "<br/><br/>Date: " + stayDate + "<br/><br/>Time: " + stayTime + "<br/><br/>Duration: " + stayDuration + "</div>";
											
											final String stopLong = report.getArriveLongitude()+"";
											final String stopLat = report.getArriveLatitude()+"";
											
											// Queued on the event thread; the coordinate is passed
											// as one lat,lng string built from the report.
											SwingUtilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													webBrowser.executeJavascript("createStopMarker(\"" + stopLat + "," + stopLong + "\",\"" + escapeJs(infoHTML) + "\")");
												}
											});
											
											StayBean bean = new StayBean();
											// Stored in the same lat,lng order that is passed to
											// createStopMarker.
											bean.setCoordinate(stopLat+","+stopLong);
											bean.setDate(stayDate);
											bean.setLocation(location);
											bean.setTime(stayTime);
											bean.setInfo(infoHTML);
											stayBeans.add(bean);
										}
									}
								}
							}
						});
					} catch (Throwable tr) {
						tr.printStackTrace();
					}
					
					
					
					// Runs after doProcessingDialog returns and relies on the callback having
					// filled stayBeans; an existing dialog is shown again with its old model.
					if (stayDialog == null) {
						stayDialog = new StayDailog((MainScreen) ScreenHolder.getInstance().getValue("MainScreen"), true, webBrowser);
						stayDialog.setBounds(200, 200, 290, 380);
						stayDialog.setModel(stayBeans);
						stayDialog.setVisible(true);

					} else {
						stayDialog.setVisible(true);
					}

				}
			}
		};
		stayButton = new SmallButton(stayAction, "View Stay");
		
		if(appUIConfig.isMapViewStay())
		showTripOperationPanel.add(stayButton);
		
		
		final ImageIcon overspeedIcon =
				new ImageIcon(ResourceLoader.class.getResource("overspeed.png"));
		
		Action overSpeedAction = new AbstractAction("View Trip Routes",overspeedIcon) {
					
			// Filled by the callback with one OverSpeedBean per report and handed to the route
			// dialog below.
			private List<OverSpeedBean> overSpeedList;
			
			@Override
			public void actionPerformed(ActionEvent e) {
				final DB db = new DB();
				if(reports != null){
					
					try {

						GuiPanel.doProcessingDialog("Loading Trip Route", (MainScreen) ScreenHolder.getInstance().getValue("MainScreen"), "", new ProcessingCallback() {

							@Override
							public void doCallback(Object o) throws Throwable {
								if (overSpeedDialog == null) {
									
									ReportRouteDAO reportRouteDAO = new ReportRouteDAO();
									
									Map<String, List<FleetReportBean>> reportMap = ReportUtility.getReportMap(reports);
									Set<Entry<String, List<FleetReportBean>>> entrySet = reportMap.entrySet();
									Iterator<Entry<String, List<FleetReportBean>>> itr = entrySet.iterator();
									overSpeedList = new ArrayList<OverSpeedBean>();
									while(itr.hasNext()){
										
										Entry<String, List<FleetReportBean>> entry = itr.next();
										
										List<FleetReportBean> reportList = entry.getValue();
										
										for (FleetReportBean report : reportList) {
											
											final String endLocation = LocationUtil.getLocationLabel(report.getArriveLatitude(), report.getArriveLongitude());
											final String startLocation = LocationUtil.getLocationLabel(report.getDepartLatitude(), report.getDepartLongitude());
											
											Date dateAR = report.getArriveDate();
											
											String endDate = dateFormat.format(dateAR);
											String endTime = timeFormat.format(dateAR);
											
											Date dateDR = report.getDepartedDate();
											
											String startDate = dateFormat.format(dateDR);
											String startTime = timeFormat.format(dateDR);
											
											final String startinfoHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> Location: " + escapeHtml(startLocation) + "<br/><br/>Date: " + startDate + "<br/><br/>Time: " + startTime + "</div>";
											final String endinfoHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> Location: " + escapeHtml(endLocation) + "<br/><br/>Date: " + endDate + "<br/><br/>Time: " + endTime + "</div>";
											
											final String overSpeedDuration = getElapsedTimeHoursMinutesSecondsString(report.getOverSpeedDuration());
											
											String arriveLong = report.getArriveLongitude()+"";
											String arriveLat = report.getArriveLatitude()+"";
											
											String departLat = report.getDepartLatitude()+"";
											String departLng = report.getDepartLongitude()+"";
											
											// Each bean pairs the depart point as start with the
											// arrive point as end, both as lat,lng. It also
											// carries the overspeed duration in hh:mm:ss form, the
											// distance from ApplicationUtil.getDistance and the
											// raw route string.
											OverSpeedBean bean = new OverSpeedBean();
											bean.setEndCoordinate(arriveLat+","+arriveLong);
											bean.setStartCoordinate(departLat+","+departLng);
											bean.setOverSpeedDuration(overSpeedDuration);
											bean.setDistance(ApplicationUtil.getDistance(report.getDistancetravel()));
											
											bean.setEndLocation(endLocation);
											bean.setStartLocation(startLocation);
											
											bean.setStartLocInfo(startinfoHTML);
											bean.setEndLocInfo(endinfoHTML);
											bean.setRouteStr(report.getRouteStr());
											overSpeedList.add(bean);
										}
									}
								}
							}
						});
					} catch (Throwable tr) {
						tr.printStackTrace();
					}finally{
						// Runs whether the callback completed or threw.
						db.closeAll();
					}
					
					
					// Opening the route view disposes any stay dialog and clears it, so the next
					// View Stay rebuilds its markers and list.
					if(stayDialog!=null){
						stayDialog.setVisible(false);
						stayDialog.dispose();
					}
					stayDialog = null;
					
					// Like the stay view, the route dialog keeps the model it was first built with
					// until setData or startPlay clears it.
					if (overSpeedDialog == null) {
						overSpeedDialog = new OverSpeedDialog((MainScreen) ScreenHolder.getInstance().getValue("MainScreen"), true, webBrowser);
						overSpeedDialog.setBounds(200, 200, 290, 380);
						overSpeedDialog.setModel(overSpeedList);
						overSpeedDialog.setVisible(true);

					} else {
						overSpeedDialog.setVisible(true);
					}

				}
			}
		};
		overspeedButton = new SmallButton(overSpeedAction, "View Trip Routes");
		
		if(appUIConfig.isMapViewRoute())
		showTripOperationPanel.add(overspeedButton);
		
		
		final ImageIcon markLocationIcon = new ImageIcon(ResourceLoader.class.getResource("markLocation.png"));
		Action markLocationAction = new AbstractAction("Mark Location",markLocationIcon) {	
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Only asks the page's makeEditableOnCurrentPoint function to act, queued on the
				// event thread; no Java state changes.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
					webBrowser.executeJavascript("makeEditableOnCurrentPoint()");
					}
				});
			}
		};
		markLocationButton = new SmallButton(markLocationAction, "Mark Location");
		showTripOperationPanel.add(markLocationButton);
		
		
		
		final ImageIcon resetMarkLocationIcon = new ImageIcon(ResourceLoader.class.getResource("clearMarkedLocation.png"));
		Action resetMarkLocationAction = new AbstractAction("Reset Marked Location",resetMarkLocationIcon) {	
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Only calls the page's clearMarkedLocation function; no Java state changes.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
					webBrowser.executeJavascript("clearMarkedLocation()");
					}
				});
			}
		};
		clearMarkLocationButton = new SmallButton(resetMarkLocationAction, "Reset Marked Location");
		showTripOperationPanel.add(clearMarkLocationButton);
		
		
		// Trip tools go on the left, the playback controls added earlier sit on the right, and a
		// bold label fills the centre.
		add(showTripOperationPanel,BorderLayout.WEST);
		label = new JLabel();
		label.setFont(new Font("Times New Roman", Font.BOLD, 14));
		add(label,BorderLayout.CENTER);
	}
	
	/**
	 * Restores the default 50 ms delay and clears SPEED_INITIALIZE so the next Play rescales the
	 * delay by the upload interval. It also resets the dashboard's distance when that dialog
	 * exists.
	 */
	public void refreshLabel(){
		SPEED_INITIALIZE = false;
		SPEED = 50;
		if(speedMeterDialog!=null)
		speedMeterDialog.resetDistance();
	}
	
	// Escapes a value for use inside a double-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// Null passes through as null. Backslashes are doubled first so the backslashes added by
		// the later replacements are not doubled again: the text a"b becomes a\"b and a\b becomes
		// a\\b.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	// Encodes a plain text value for inclusion in HTML markup
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into the text null, so a missing field shows as that word.
		// Each of the five special characters maps to its entity: A & B's <x> becomes A &amp;
		// B&#39;s &lt;x&gt;.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * The only caller is the playback thread's invokeAndWait block, so this already runs on the
	 * event thread and calls executeJavascript directly. The popup shows the stop number rather
	 * than the location label that View Stay uses.
	 */
	private void showStayInfo(final FleetReportBean report, final int reportNo) {
		
			final String stayDuration = getElapsedTimeHoursMinutesSecondsString(report.getStayduration());
			Date dateAR = report.getArriveDate();

			final String stayDate = dateFormat.format(dateAR);
			final String stayTime = timeFormat.format(dateAR);

			final String infoHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'>Stop - " + reportNo + "<br/><br/>Date: " + stayDate + "<br/><br/>Time: " + stayTime + "<br/><br/>Duration: " + stayDuration + "</div>";
			final String stopLong = report.getArriveLongitude()+"";
			final String stopLat = report.getArriveLatitude()+"";
			
			webBrowser.executeJavascript("showInfo(\"" + stopLat + "," + stopLong + "\",\"" + escapeJs(infoHTML) + "\")");
	}
	
	/**
	 * Plays one pass over reports. Pause and stop work through its volatile flags rather than
	 * interrupts, and other code reaches it only through the ScreenHolder entry THREAD_PLAY_TRIP.
	 */
	private class PlayTripTread extends Thread implements BackGroundThread {

		private volatile boolean running = true;
		private volatile boolean suspended = false;
		/**
		 * The report whose route was played last; its stop popup is shown just before the next
		 * report's route is drawn. prevLat and prevLng hold the last point given to the dashboard,
		 * used to compute the direction.
		 */
		private FleetReportBean previousReport = null;
		private String prevLat;
		private String prevLng;
		private boolean waitForInfo;
		/**
		 * The stop number shown in popups; it starts at 1 and is increased after each popup.
		 */
		private int reportNo = 1;

		public void run() {
			drawedLocation.clear();
			tripStarted = true;
			// The loop body runs exactly once: after a pass, running is either already false or
			// set false below, so a Play after completion starts a new thread.
			while (running) {
				try {
					waitWhileSuspended();
					// The for-each reads the reports field once, so a setData call during playback
					// does not change the list this pass walks.
					for (final FleetReportBean report : reports) {

						if (running) {
							waitWhileSuspended();
							final String str = report.getRouteStr();

							// invokeAndWait makes this thread wait until the previous report's
							// popup is shown. The sleep inside is the static Thread.sleep, so it
							// pauses the event thread for 500 ms before the next route is drawn.
							// The last report's stop never appears here, because no report follows
							// it.
							SwingUtilities.invokeAndWait(new Runnable() {
								@Override
								public void run() {
									if (previousReport != null) {
										if (speedMeterDialog != null && speedMeterDialog.isVisible()) {
											speedMeterDialog.setSpeedValue(0);
										}

										showStayInfo(previousReport, reportNo);
										try {
											sleep(500);
											reportNo++;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});

							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									webBrowser.executeJavascript("createRoute(\"" + str + "\")");
								}
							});

							// Route points are separated by whitespace, and each point holds
							// lng,lat,speed,time,distance separated by commas. A point with fewer
							// than five fields makes nextToken throw, which ends the pass through
							// the catch below.
							StringTokenizer stk1 = new StringTokenizer(str);
							while (stk1.hasMoreTokens() && running) {
								waitWhileSuspended();
								// Suspension is checked first so a paused thread does not advance,
								// and SPEED is read at every point, so Fast and Slow take effect
								// from the next point.
								sleep(SPEED);

								String token = stk1.nextToken();

								StringTokenizer stk2 = new StringTokenizer(token, ",");
								final String lngStr = stk2.nextToken().trim();
								final String latStr = stk2.nextToken().trim();
								final String speedStr = stk2.nextToken().trim();
								final String time = stk2.nextToken().trim();
								final String distance = stk2.nextToken().trim();
								
								if (lngStr.equals("") || latStr.equals("")) {
									break;
								}
								final double latitude = Double.parseDouble(latStr);
								final double longitude = Double.parseDouble(lngStr);
								// Longitude comes first in the route data, but the page receives
								// lat,lng.
								final String latLngStr = latStr + "," + lngStr;

								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
									
										// Looks up stored locations around the current point with
										// a radius of 500.0 as MarkerInfoDAO interprets it. Only
										// ids not yet in drawedLocation are drawn, so passing the
										// same area again adds nothing.
										List<LocationBean> locations = MarkerInfoDAO.getLocationAround(latitude,longitude,500.0);
										for(LocationBean lBean : locations){
											
											if(!drawedLocation.contains(lBean.getMarkerId())){
												
												drawedLocation.add(lBean.getMarkerId());
												
												List<LocationPoint> points = lBean.getLocationPoints();
												StringBuffer strBuffer = new StringBuffer();
												// The polygon is sent as space-separated lng,lat
												// pairs, with a trailing space after the last pair.
												for(LocationPoint point:points){
													strBuffer.append(point.getLongitude());
													strBuffer.append(",");
													strBuffer.append(point.getLatitude());
													strBuffer.append(" ");
												}
												
												String locationType = lBean.isRestrictedArea() ? "Restricted Location" : "Favorite Location";
												
												 String locationHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> <b>"+locationType+"</b>"+
												 "<br/><br/>Name: "+escapeHtml(lBean.getMarkerName())+
												 "<br/><br/>Address: "+escapeHtml(lBean.getAddress())+
												 "<br/><br/>Street: "+escapeHtml(lBean.getStreet())+
												 "<br/><br/>City: "+escapeHtml(lBean.getCity())+
												 "<br/><br/>State: "+escapeHtml(lBean.getState())+
												 "<br/><br/>Postal Code: "+escapeHtml(lBean.getPostalCode())+"</div>";
												 
												 // drawLocation receives Y for a restricted area and
												 // N for a favourite one, matching the heading chosen
												 // above.
												 String restrictedArea = lBean.isRestrictedArea() ? "Y" : "N";
												webBrowser.executeJavascript("drawLocation(\""+strBuffer.toString()+"\",\""+escapeJs(locationHTML)+"\",\""+restrictedArea+"\")");
											}
										}
										
										webBrowser.executeJavascript("moveCar(\"" + latLngStr + "\")");
										// Dashboard updates happen only while the dialog object
										// exists, and prevLat and prevLng advance only then.
										if (speedMeterDialog != null) {
											final double speed = Double.parseDouble(speedStr);
											speedMeterDialog.setSpeedValue(speed);
											// The time field holds epoch milliseconds and is
											// formatted like the report dates.
											Date dateR = new Date(Long.parseLong(time));
													
											speedMeterDialog.setTime(timeFormat.format(dateR));
											speedMeterDialog.setDate(dateFormat.format(dateR));
											speedMeterDialog.setDistance(distance);
											
											// A direction needs two points, so it is computed from
											// the previous point to this one; the first point only
											// records itself.
											if (prevLat != null && prevLng != null) {
												speedMeterDialog.setDirection(Double.parseDouble(prevLat), Double.parseDouble(prevLng), Double.parseDouble(latStr), Double.parseDouble(lngStr));
												prevLat = latStr;
												prevLng = lngStr;
											} else {
												prevLat = latStr;
												prevLng = lngStr;
											}
										}
									}
								});
							}
						}
						previousReport = report;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				// The completion message and the button reset happen when a pass ends with
				// running still set, also when Pause came during its last points.
				if (running) {
					// Clearing tripStarted makes the next Play start a new thread instead of
					// resuming this one.
					tripStarted = false;
					running = false;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JOptionPane.showMessageDialog(webBrowser, "Play Completed", "Completed", JOptionPane.INFORMATION_MESSAGE);
							resetPlayButtons();
						}
					});
				}

			}
		}

		@Override
		public void shutdown() {
			// The loop checks running before each report and each point, so playback ends at the
			// next check; resetPlayButtons runs on whichever thread calls shutdown.
			running = false;
			// a paused thread must not wait for a resume that never comes
			suspended = false;
			tripStarted = false;
			resetPlayButtons();
		}

		public void suspendThread() {
			suspended = true;
		}

		public void resumeThread() {
			suspended = false;
		}

		/**
		 * Polls every 10 ms instead of waiting on a monitor; the flag is volatile, so a change
		 * made on the event thread is seen here.
		 */
		private void waitWhileSuspended() throws InterruptedException {
			while (suspended) {
				sleep(10);
			}
		}
	}

	private void startPlay(){
		
		// The dashboard distance is reset on every Play, including a resume.
		if(speedMeterDialog!=null)
		speedMeterDialog.resetDistance();
		
		// The first Play after construction or refreshLabel scales the delay by the upload
		// interval from VEHICLE_INFO: with SPEED 50 and interval 4 this gives (50/2)*4 = 100 ms
		// per point. This runs even when reports is null.
		if(!SPEED_INITIALIZE){
			
			DateUploadedBean dateUploadedBean = (DateUploadedBean) ScreenHolder.getInstance().getValue("VEHICLE_INFO");
			int interval = dateUploadedBean.getInterval();
			SPEED = (SPEED/2)*interval;
			SPEED_INITIALIZE = true;
		
		}
			// Without reports nothing else happens.
			if(reports!=null){
				
				playButton.setEnabled(false);
				stayButton.setEnabled(false);
				markLocationButton.setEnabled(false);
				clearMarkLocationButton.setEnabled(false);
				overspeedButton.setEnabled(false);
				
				// Open stay and route dialogs are disposed so that they are rebuilt after
				// playback.
				if(stayDialog!=null){
					stayDialog.setVisible(false);
					stayDialog.dispose();
				}
				stayDialog = null;
				
				if(overSpeedDialog!=null){
					overSpeedDialog.setVisible(false);
					overSpeedDialog.dispose();
				}
				overSpeedDialog = null;
				
				// A paused trip resumes on the existing thread. Otherwise the map is cleared, a
				// start marker is placed at the first report's depart point, and a new daemon
				// thread is stored under THREAD_PLAY_TRIP for Pause and later resumes. An empty
				// report list makes get(0) throw here.
				if(tripStarted){
					((PlayTripTread) ScreenHolder.getInstance().getValue("THREAD_PLAY_TRIP")).resumeThread();
				}
				else{
						webBrowser.executeJavascript("clearMarkers()");
						final FleetReportBean reportBean = reports.get(0);
						final String departLat = reportBean.getDepartLatitude()+"";
						final String departLng = reportBean.getDepartLongitude()+"";
						webBrowser.executeJavascript("createStartMarker(\"" + departLat + "," + departLng + "\")");
						
						PlayTripTread thread = new PlayTripTread();
						thread.setDaemon(true);
						ScreenHolder.getInstance().addData("THREAD_PLAY_TRIP", thread);
						thread.start();
						
				}
		}
	}
	
	/**
	 * Sets the idle state, with trip tools and Play enabled and playback controls disabled. Pause,
	 * shutdown and the completion message call it.
	 */
	private void resetPlayButtons() {

		playButton.setEnabled(true);
		stayButton.setEnabled(true);
		markLocationButton.setEnabled(true);
		clearMarkLocationButton.setEnabled(true);
		overspeedButton.setEnabled(true);

		pauseButton.setEnabled(false);
		speedMeterButton.setEnabled(false);
		slowButton.setEnabled(false);
		fastForwardButton.setEnabled(false);
	}

	/**
	 * Replaces the reports and disposes all three dialogs so that their content is rebuilt from
	 * the new list; it does not stop or reset a playback that is already running.
	 */
	public void setData(List<FleetReportBean> reports) {
		
		this.reports = reports;
		
		if(speedMeterDialog!=null){
			speedMeterDialog.setVisible(false);
			speedMeterDialog.dispose();
		}
		speedMeterDialog = null;
		
		if(stayDialog!=null){
			stayDialog.setVisible(false);
			stayDialog.dispose();
		}
		stayDialog = null;
		
		if(overSpeedDialog!=null){
			overSpeedDialog.setVisible(false);
			overSpeedDialog.dispose();
		}
		overSpeedDialog = null;
		
	}

	/**
	 * Converts milliseconds to a zero-padded hh:mm:ss string and drops any fraction of a second:
	 * 3725000 ms is 3725 s, which gives 01h:02m:05s. Hours are not wrapped, so 360000000 ms gives
	 * 100h:00m:00s.
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
		// Builds the pattern %02d.
		String format = String.format("%%0%dd", 2);
		elapsedTime = elapsedTime / 1000;
		String seconds = String.format(format, elapsedTime % 60);
		String minutes = String.format(format, (elapsedTime % 3600) / 60);
		String hours = String.format(format, elapsedTime / 3600);
		String time = hours + "h:" + minutes + "m:" + seconds + "s";
		return time;

	}
	
	/**
	 * Sets the same button states as resetPlayButtons and can be called from outside the panel.
	 */
	public  void enablePlayButtons() {

		playButton.setEnabled(true);
		stayButton.setEnabled(true);
		markLocationButton.setEnabled(true);
		clearMarkLocationButton.setEnabled(true);
		overspeedButton.setEnabled(true);

		pauseButton.setEnabled(false);
		speedMeterButton.setEnabled(false);
		slowButton.setEnabled(false);
		fastForwardButton.setEnabled(false);
	}
	
	/**
	 * Disables Play, the stay and route views and all playback controls, but leaves both
	 * mark-location buttons enabled.
	 */
	public void disablePlayButtons() {

		playButton.setEnabled(false);
		stayButton.setEnabled(false);
		markLocationButton.setEnabled(true);
		clearMarkLocationButton.setEnabled(true);
		overspeedButton.setEnabled(false);

		pauseButton.setEnabled(false);
		speedMeterButton.setEnabled(false);
		slowButton.setEnabled(false);
		fastForwardButton.setEnabled(false);
	}
}
