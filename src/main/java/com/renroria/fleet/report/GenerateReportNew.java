/*
 * Parses an XML export of GPS points with a SAX handler, stores each accepted point through the
 * DAO layer and splits the track into trip reports wherever the time gap between points marks a
 * stop. generateReport opens temp.txt inside a processing dialog and hands it to
 * processRecivedRecord, which creates one DB and one MyHandler and runs the parser. The handler
 * fills the shared reports list and sets intervalSecond, which isStayCoordinate reads. The code
 * expects serialID, interval and totalWayPoint before the gpsData elements: the serial is stored
 * with every point, the interval sets the stop threshold and the waypoint total drives the
 * progress text. The closing gpsRecord element saves the last report, tags report types, shows the
 * trip dialog and commits.
 */
package com.renroria.fleet.report;

import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.dao.GPSRawRecordDAO;
import com.renroria.fleet.dao.RegistredDeviceDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.ui.MainScreen;
import com.renroria.fleet.ui.MemoryInfoDialog;
import com.renroria.fleet.ui.ReportDateTableModel;
import com.renroria.fleet.ui.ScreenHolder;
import com.renroria.fleet.ui.TripInfoDialog;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.TestURLUtil;
import com.renroria.fleet.utils.report.ReportUtils;
import com.renroria.fleet.ws.ServiceCall;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class GenerateReportNew {
	/**
	 * Day-only pattern shared by all instances, used both to compare calendar days of a report and
	 * to name the trip.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Reports finished during a parse, each a copy of what was saved through ReportService;
	 * cleared only when parsing fails, and read by generateReport and getReportSize.
	 */
	ArrayList<FleetReportBean> reports = new ArrayList<FleetReportBean>();
	/**
	 * When true, the memory dialog and the progress text are skipped, so totalWaypoints is never
	 * parsed as a number.
	 */
	private	boolean fromImport;
	/**
	 * Logging interval in seconds from the interval element; a gap longer than twice this between
	 * points counts as a stop. It stays 0 until that element is read.
	 */
	private int intervalSecond;
	private MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
	public GenerateReportNew()
	{}
	public GenerateReportNew(boolean fromImport)
	{
		this.fromImport = fromImport;
	}
	/**
	 * Turns SAX events into stored points and reports. startElement raises a flag for the element
	 * that started, characters buffers its text, and endElement hands the whole text to handleText
	 * and then acts on the closing tag. The fields below carry across gpsData elements:
	 * lastGpsData is the previous accepted point, and the trip counters accumulate until a stop
	 * closes a report.
	 */
	public  class MyHandler extends DefaultHandler {
		public MyHandler(DB db) {
			this.db = db;
			config = ApplicationUtil.getAppConfig();
		}
		/**
		 * Database IDs of the first stored point and of the last accepted point; -1 until found,
		 * and passed to the trip dialog.
		 */
		private long startGpsId = -1;
		private long endGpsId = -1;
		private AppConfig config;
		private GPSData gpsDATA;
		private boolean gpsdata = false;
		private boolean latitude = false;
		private boolean longitude = false;
		private boolean speed = false;
		private boolean distance = false;
		private boolean EHPE = false;
		private boolean altitude = false;
		private boolean gpspoint = false;
		private boolean cource = false;
		private boolean status = false;
		private boolean time = false;
		private boolean deviceserialidFlag = false;
		private String deviceSerialId = null;
		private boolean totalMemoryFlag = false;
		private String totalMemory = null;
		private boolean intervalFlag = false;
		private String intervalValue = null;
		private boolean usedMemoryFlag = false;
		private String usedMemory = null;
		private boolean totaWaypointsFlag = false;
		private String totalWaypoints = null;
		boolean readingComplete = false;
		private DB db;
		GPSRawRecordDAO gpsDAO = new GPSRawRecordDAO();
		/**
		 * Time of the first stored point; a stop report keeps it as departed date only while it is
		 * the first held report, because later ones get the previous report's departure time.
		 */
		long departedStartDate = 0;
		GPSData lastGpsData = null;
		/**
		 * Set by the first stored point; until then no stop check runs, because there is no
		 * previous point to measure a gap from.
		 */
		private boolean tripStartFlag = false;
		/**
		 * The report held back so that a nearby next stop can merge into it; reportPending says it
		 * still has to be saved.
		 */
		FleetReportBean lastReport;
		boolean reportPending = false;
		double distanceTravel;
		/**
		 * Unlike distanceTravel, this total is never reset during a parse, so each route point
		 * carries a running distance from the start of the record.
		 */
		double distanceTravelForRoute;
		double maxspeed;
		long travelLastDuration = 0;
		long overSpeedDuration = 0;
		long overSpeedStartTime = 0;
		long overSpeedEndTime = 0;
		long travelStartDuration = 0;
		long totaldrivingtime;
		/**
		 * Counts points for the progress text only.
		 */
		long currentNoOfWaypoint;
		GPSData travelStartGPSData;
		/**
		 * Segments of the current trip, each pairing a point with its predecessor; a copy goes
		 * into each report and the list is then replaced.
		 */
		ArrayList<RoutePoint> routePoints = new ArrayList<RoutePoint>();
		/**
		 * One random ID per handler, so every report and the trip dialog of one parse share it.
		 */
		private String uploadedId = UUID.randomUUID().toString();
		/**
		 * The text of the current element; the parser may deliver it in several chunks.
		 */
		private StringBuilder elementText = new StringBuilder();

		/**
		 * Only appends; nothing is parsed here, so number parsing never sees a value split across
		 * chunks.
		 */
		public void characters(char txt[], int start, int length)throws SAXException {
			elementText.append(txt, start, length);
		}

		/**
		 * Takes an element's whole text when the element ends. Each flag is cleared by its text.
		 */
		private void handleText(char txt[], int start, int length)throws SAXException {
			if (deviceserialidFlag) {
				deviceserialidFlag = false;
				deviceSerialId = String.valueOf(txt, start, length);

				DeviceSerialMapDAO deviceMapDAO = new DeviceSerialMapDAO();
				deviceMapDAO.getDeviceSerialMapBean(deviceSerialId);
			}
			if (totalMemoryFlag) {
				totalMemoryFlag = false;
				totalMemory = String.valueOf(txt, start, length);
			}
			if (intervalFlag) {
				intervalFlag = false;
				intervalValue = String.valueOf(txt, start, length);
				// A non-numeric interval throws NumberFormatException before endElement's try
				// block, so it reaches processRecivedRecord, which rolls back.
				intervalSecond = Integer.parseInt(intervalValue);
			}
			if (usedMemoryFlag) {
				usedMemoryFlag = false;
				usedMemory = String.valueOf(txt, start, length);
			}
			if (totaWaypointsFlag) {
				totaWaypointsFlag = false;
				totalWaypoints = String.valueOf(txt, start, length);
			}
			// The point fields write into gpsDATA, so these elements are expected inside a gpsData
			// element, whose start tag creates it.
			if (latitude) {
				latitude = false;
				String str = String.valueOf(txt, start, length);
				gpsDATA.setLat(Double.parseDouble(str));

			}
			if (longitude) {
				longitude = false;
				String str = String.valueOf(txt, start, length);
				gpsDATA.setLng(Double.parseDouble(str));

			}
			if (speed) {
				speed = false;
				gpsDATA.setSpeed(Double.parseDouble(String.valueOf(txt, start,
						length)));
			}
			if (gpspoint) {
				gpspoint = false;
				gpsDATA.setSequence(Long.parseLong(String.valueOf(txt, start,
						length)));
			}
			if (distance) {
				distance = false;
				gpsDATA.setDistance(Double.parseDouble(String.valueOf(txt,
						start, length)));

			}
			if (EHPE) {
				EHPE = false;
				gpsDATA.setEHPE(Double.parseDouble(String.valueOf(txt, start,
						length)));
			}
			if (altitude) {
				altitude = false;
				gpsDATA.setAlt(Double.parseDouble(String.valueOf(txt, start,
						length)));
			}
			if (cource) {
				cource = false;
				gpsDATA.setCourse(Double.parseDouble(String.valueOf(txt, start,
						length)));

			}
			if (status) {
				status = false;
				gpsDATA.setStatus(Integer.parseInt(String.valueOf(txt, start,
						length)));
			}
			if (time) {
				time = false;
				// Time arrives in whole seconds and is multiplied by 1000 for Date, e.g.
				// 1600000000 becomes 1600000000000 ms; the raw seconds are kept for the ordering
				// check in isValidGpsRawData.
				Date date = new Date(Long.parseLong(String.valueOf(txt, start,
						length)) * 1000);
				gpsDATA.setTime(date);
				gpsDATA.setRawTime(Long.parseLong(String.valueOf(txt, start,
						length)));

			}

		}
		public void startElement(String nsURI, String strippedName,
				String tagName, Attributes attributes) throws SAXException {
			// Drops text left over from before this tag, so only this element's own text reaches
			// handleText.
			elementText.setLength(0);
			if ("lat".equals(tagName)) {
				latitude = true;
			}

			if ("lng".equals(tagName)) {
				longitude = true;
			}

			if ("alt".equals(tagName)) {
				altitude = true;
			}
			if ("speed".equals(tagName)) {
				speed = true;
			}
			if ("point".equals(tagName)) {
				gpspoint = true;
			}
			if ("time".equals(tagName)) {
				time = true;
			}
			if ("course".equals(tagName)) {
				cource = true;
			}
			if ("distance".equals(tagName)) {
				distance = true;
			}
			if ("EHPE".equals(tagName)) {
				EHPE = true;
			}
			if ("status".equals(tagName)) {
				status = true;
			}
			// A fresh GPSData for each point; the field tags that follow fill it before the
			// gpsData end tag uses it.
			if ("gpsData".equals(tagName)) {
				gpsDATA = new GPSData();
				gpsdata = true;
			}
			if ("serialID".equals(tagName)) {
				deviceserialidFlag = true;
			}
			if ("totalMemory".equals(tagName)) {
				totalMemoryFlag = true;
			}
			if ("interval".equals(tagName)) {
				intervalFlag = true;
			}
			if ("usedMemory".equals(tagName)) {
				usedMemoryFlag = true;
			}
			if ("totalWayPoint".equals(tagName)) {
				totaWaypointsFlag = true;
			}

		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Text is handled before the tag checks so that the gpsData branch sees every field
			// already set; elements without text skip it.
			if (elementText.length() > 0) {
				handleText(elementText.toString().toCharArray(), 0, elementText.length());
				elementText.setLength(0);
			}

			try {
				if ("serialID".equals(qName)) {
					// invokeAndWait runs the check on the event thread and blocks parsing until it
					// finishes; a RuntimeException thrown inside comes back wrapped in
					// InvocationTargetException and reaches the catch below, which rolls back.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							 AppConfig config =   ApplicationUtil.getAppConfig();
								// The check runs unless the activation key is "dummy" while the
								// serial is not; that combination shows the not-activated warning.
								// A serial already registered skips the server call; otherwise a
								// valid answer stores it, and a refusal, a failed call or no
								// connection each show an error and abort the parse.
								if(!(config.getActivationKey().equals("dummy") && !deviceSerialId.equals("dummy"))){
							//checking for device registration..
							if(!RegistredDeviceDAO.isRegister(deviceSerialId)){
							if(TestURLUtil.isInternetConnectionAvailable()){
								boolean validDevice = false;
								try{
									validDevice = ServiceCall.isValidDevice(config.getActivationKey(),deviceSerialId);
								}catch(Exception e){
									 
									JOptionPane.showMessageDialog(mainScreen,
												"Unable to connect with license server. Please check internet connection.","Error", JOptionPane.ERROR_MESSAGE);
									throw new RuntimeException("Activation Error");
									
								}
								if(validDevice){
									RegistredDeviceDAO.storeDeviceSerialId(deviceSerialId);
								}else{
									JOptionPane.showMessageDialog(mainScreen,
											"This device is not authorized for iTrail","Error", JOptionPane.ERROR_MESSAGE);
									throw new RuntimeException("Activation Error");
								}
							
							}else{
								JOptionPane.showMessageDialog(mainScreen,
										"Connect Internet to activate logger.","Internet Error", JOptionPane.ERROR_MESSAGE);
								throw new RuntimeException("Activation Error");
							 }
							} 
								}
							else {
								JOptionPane.showMessageDialog(mainScreen,
										"iTrail is not activated yet. Please go to Help->Activate to activate it.",
									 "Warning", JOptionPane.INFORMATION_MESSAGE);
								throw new RuntimeException("Activation Error");
							}
						}

					});
				}
				// Shown only for a live download; invokeAndWait returns only after setVisible
				// does.
				if ("totalWayPoint".equals(qName)&&!fromImport) {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							new MemoryInfoDialog(totalMemory, totalWaypoints, usedMemory).setVisible(true);
						}

					});
				}
				if ("gpsData".equals(qName)) {

					// Points with a zero latitude or longitude are dropped entirely: no progress
					// count, no storage, and they never become lastGpsData.
					if (gpsDATA.getLat() != 0 && gpsDATA.getLng() != 0) {
						if(!fromImport){
						// Float division, e.g. the 50th of 200 waypoints gives (int)(0.25 * 100) =
						// 25. totalWaypoints must already be parsed, or parseLong fails.
						int perc = (int) (((float) ++currentNoOfWaypoint / Long.parseLong(totalWaypoints)) * 100);
						GuiPanel.getLastProcessingDialogStarted()
								.setProcField4(perc + "% completed...");
						}

						// Rejects points whose time text contains 1970 or 1973 and points whose
						// raw time is earlier than the previous accepted point.
						if (isValidGpsRawData(gpsDATA, lastGpsData)) {

							// Only points the DAO reports as stored feed the trip logic; the first
							// of them also fixes startGpsId.
							if (gpsDAO.storeGpsData(gpsDATA, deviceSerialId, db)) {
								if (startGpsId == -1) {
									startGpsId = gpsDAO.getGPSId(gpsDATA
											.getGpsRecordId(), db);
								}

								// the first stored coordinate starts the trip
								if (!tripStartFlag) {
									travelStartDuration = gpsDATA.getTime()
											.getTime();
									travelLastDuration = gpsDATA.getTime()
											.getTime();
									departedStartDate = gpsDATA.getTime()
											.getTime();
									travelStartGPSData = gpsDATA;
									if (maxspeed < gpsDATA.getSpeed()) {
										maxspeed = gpsDATA.getSpeed();
									}
									tripStartFlag = true;
								} else {
									// A gap longer than twice the interval closes the current trip
									// at lastGpsData, and the time until this point becomes the
									// stop.
									if (isStayCoordinate(gpsDATA,
											lastGpsData)) {// check stay
										// coordinates
										// if stay coordinate
										// then save
										// travel started
										// coordinate and
										// travel ended
										// coordinate.
										FleetReportBean report = new FleetReportBean();
										report.setUploadedId(uploadedId);
										report
												.setOverSpeedDuration(overSpeedDuration);
										 
										report
												.setDistancetravel(distanceTravel);

										report
												.setArriveLatitude(lastGpsData
														.getLat());
										report.setArriveLongitude(lastGpsData
												.getLng());

										report.setArrivalDate(new Date(
												lastGpsData.getTime()
														.getTime()));
										report
												.setDepartLatitude(travelStartGPSData
														.getLat());
										report
												.setDepartLongitude(travelStartGPSData
														.getLng());

										// The stop length is the gap itself, e.g. points at
										// 10:00:00 and 10:20:00 give 1 200 000 ms.
										report.setStayduration(gpsDATA.getTime()
												.getTime()
												- lastGpsData.getTime()
														.getTime());
										// Driving time runs from trip start to the last moving
										// point, so it excludes the stop.
										report
												.setTotaldrivingtime(travelLastDuration
														- travelStartDuration);

										report.setMaxspeed(maxspeed);
										report.setDepartedDate(new Date(
												departedStartDate));
										report.setUploadedDate(new Date());
										lastGpsData
												.setDistance(distanceTravelForRoute);
										// The arrival point is added as a segment to itself to end
										// the route; the list is copied into the report and a new
										// one begun.
										routePoints
												.add(new RoutePoint(
														lastGpsData,
														lastGpsData));
										report
												.setRoutePoints(new ArrayList<RoutePoint>(
														routePoints));
										routePoints = new ArrayList<RoutePoint>();
										// First stop: the report is only held, and the trip
										// counters restart from this point, which becomes the next
										// departure.
										if (lastReport == null) {
											lastReport = report;
											reportPending = true;
											distanceTravel = 0;
											maxspeed = gpsDATA.getSpeed();
											travelStartGPSData = gpsDATA;
											travelStartDuration = gpsDATA.getTime().getTime();
											travelLastDuration = gpsDATA.getTime().getTime();
										} else {
											// Gap between this arrival and the held report's
											// departure, its arrival plus stay. E.g. a held
											// arrival at 10:00 with a 5-minute stay departs 10:05;
											// a new arrival at 10:07 gives 120 000 ms, inside the
											// 180 000 ms limit, so the two merge.
											long timeDiff = (report
													.getArriveDate().getTime())
													- (lastReport
															.getArriveDate()
															.getTime() + lastReport
															.getStayduration());
											// On a merge the held stay is stretched to end where
											// the new stop ends: new arrival plus new stay minus
											// held arrival, e.g. 10:07 + 10 min − 10:00 = 17
											// minutes. The new report is dropped and the distance
											// and speed counters keep running.
											if (timeDiff <= (3 * 60 * 1000)) {// merge
												// this report

												lastReport
														.setStayduration((report
																.getArriveDate()
																.getTime()
																+ report
																		.getStayduration())
																- lastReport
																		.getArriveDate()
																		.getTime());
												reportPending = true;
											} else {
												// Otherwise the held report is saved and a copy is
												// kept in reports.
												ReportService.getInstance()
														.createReport(db,
																lastReport,
																deviceSerialId);
												FleetReportBean reportBean = new FleetReportBean(
														lastReport);
												// Both timestamps are reduced to local calendar
												// days. Differing days mark the report as overnight
												// travel.
												// Formatting and then parsing with the day-only
												// pattern drops the time of day, so only the dates
												// are compared.
												Date formatedArrDate = dateFormat
														.parse(dateFormat
																.format(reportBean.getArriveDate()));
												Date formatedDepDate = dateFormat
														.parse(dateFormat
																.format(reportBean.getDepartedDate()));
												if (!formatedArrDate
														.equals(formatedDepDate))
												{// overnight
													// travel
													reportBean
															.setOvernightTravel(true);
												}
												reports.add(reportBean);
												// The new report departs when the held one left, its
												// driving time is the gap from that departure to its
												// own arrival, and it becomes the held report.
												long departedL = lastReport
														.getArriveDate()
														.getTime()
														+ lastReport
																.getStayduration();
												long totalDrvTime = report
														.getArriveDate()
														.getTime()
														- departedL;
												lastReport = report;
												lastReport
														.setDepartedDate(new Date(
																departedL));
												lastReport
														.setTotaldrivingtime(totalDrvTime);
												distanceTravel = 0;
												routePoints = new ArrayList<RoutePoint>();
												maxspeed = gpsDATA.getSpeed();
												travelStartGPSData = gpsDATA;
												travelStartDuration = gpsDATA.getTime().getTime();
												travelLastDuration = gpsDATA
														.getTime().getTime();
											}
										}
									} else {
										// Moving point: distance is speed per hour times the whole
										// seconds since the previous point, e.g. speed 36 over a
										// 10.5 s gap uses 10 s and adds 0.1.
										if (lastGpsData != null) {
											double cdistanceTravel = (gpsDATA
													.getSpeed() / 3600)
													* (((gpsDATA.getTime()
															.getTime() - lastGpsData
															.getTime()
															.getTime()) / 1000));
											distanceTravel += cdistanceTravel;
											distanceTravelForRoute += cdistanceTravel;
											gpsDATA
													.setDistance(distanceTravelForRoute);
											if (maxspeed < gpsDATA.getSpeed()) {
												maxspeed = gpsDATA.getSpeed();
											}
											travelLastDuration = gpsDATA
													.getTime().getTime();

											routePoints
													.add(new RoutePoint(
															gpsDATA,
															lastGpsData));

											if (!isValidGPSData(gpsDATA,
													lastGpsData, true)) {

											}
										}
									}

								}
							}
						}
						// lastGpsData advances for every point passing the raw check, even when
						// storage returned false, so the next gap is measured from it.
						if (isValidGpsRawData(gpsDATA, lastGpsData)) {
							lastGpsData = gpsDATA;
						}

					}
					

				}

				// End of the record: a remaining segment with more than two route points becomes a
				// final report whose arrival is the last accepted point; the report held before it
				// is saved first.
				if ("gpsRecord".equals(qName)) {
					if (routePoints.size() > 2) {
						FleetReportBean report = new FleetReportBean();
						report.setUploadedId(uploadedId);
						
						report.setOverSpeedDuration(overSpeedDuration);
						
						
						report.setDistancetravel(distanceTravel);
						 

						report.setArriveLatitude(lastGpsData.getLat());
						report.setArriveLongitude(lastGpsData.getLng());

						report.setArrivalDate(new Date(lastGpsData.getTime().getTime()));
						report.setDepartLatitude(travelStartGPSData.getLat());
						report.setDepartLongitude(travelStartGPSData.getLng());

						// gpsDATA here is the last parsed point, so the stay is zero when that
						// point was also accepted as lastGpsData.
						report.setStayduration(gpsDATA.getTime().getTime()
								- lastGpsData.getTime().getTime());
						report.setTotaldrivingtime(travelLastDuration
								- travelStartDuration);

						report.setMaxspeed(maxspeed);
						report.setDepartedDate(new Date(travelStartDuration));
						report.setUploadedDate(new Date());
						lastGpsData.setDistance(distanceTravelForRoute);
						routePoints.add(new RoutePoint(lastGpsData,lastGpsData));
						report
								.setRoutePoints(new ArrayList<RoutePoint>(
										routePoints));
						if (reportPending) {
							ReportService.getInstance().createReport(db,lastReport,deviceSerialId);
							reports.add(new FleetReportBean(lastReport));
						}
						lastReport = report;
						reportPending = true;
					
				
					
				}
					// Runs at every gpsRecord end, even with few route points: it records endGpsId
					// and saves whatever report is still held.
					if(lastGpsData!=null)
						endGpsId = gpsDAO.getGPSId(lastGpsData.getGpsRecordId(),db);
					if(reportPending){
						
						ReportService.getInstance().createReport(db,lastReport,deviceSerialId);
						reportPending = false;
						reports.add(new FleetReportBean(lastReport));
						lastReport = null;
					}

					// With one report it is marked SINGLE_REPORT; with more, the first report with
					// positive distance becomes START_REPORT and the last becomes END_REPORT, and
					// if none moved no type is set.
					if(reports.size() > 0) {
						if(reports.size()==1){
							FleetReportBean report = reports.get(0);
							ReportService.getInstance().updateReportType(report.getReportId(),"SINGLE_REPORT",db);
						}else if(reports.size() > 1) { 
							FleetReportBean firstReport = getFirstNon0DistanceReport();
							if(firstReport != null) {
								ReportService.getInstance().updateReportType(firstReport.getReportId(),"START_REPORT",db);
								firstReport.setReportType("START_REPORT");
								FleetReportBean reportEnd = reports.get(reports.size() - 1);
								ReportService.getInstance().updateReportType(reportEnd.getReportId(),"END_REPORT",db);
								reportEnd.setReportType("END_REPORT");
							}
						}
						MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
						Date d1 = new Date();
						ReportDateTableModel.DateUploadedBean dateUploadBean = new ReportDateTableModel.DateUploadedBean();
						dateUploadBean.setStartGpsId(startGpsId);
						dateUploadBean.setEndGpsId(endGpsId);
						dateUploadBean.setDeviceSerialId(deviceSerialId);
						dateUploadBean.setInterval(intervalSecond);
						dateUploadBean.setDate(new Date());
						dateUploadBean.setTripName("Trip:"+dateFormat.format(d1)); 
						dateUploadBean.setUploadedId(uploadedId);
						// The trip dialog and map are shown later on the event thread; the commit
						// below does not wait for them.
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								TripInfoDialog dialog = new TripInfoDialog(mainScreen,true,dateUploadBean); 
								dialog.setBounds(mainScreen.getWidth()-(int)(mainScreen.getWidth()/1.5),100,390,290);
								dialog.setVisible(true);
								mainScreen.showMapFor(deviceSerialId,uploadedId);
							}
						});
						
						// Commits only when at least one report exists; a record without reports
						// is not committed here.
						db.commit();
					}

				}

			} catch (Exception e) { 
				// Any failure, including an activation refusal from the event thread, discards the
				// collected reports, rolls back and stops the parse with a SAXException carrying
				// the message.
				reports.clear();
				db.rollback();
				e.printStackTrace();
				throw new SAXException(e.getMessage());
			} finally {
				db.closeAll();
			}
		}
	}

	/**
	 * Returns the earliest report in list order whose distance is above zero, or null when all are
	 * zero or the list is empty.
	 */
	private FleetReportBean getFirstNon0DistanceReport() {
		FleetReportBean report = null;
		for(FleetReportBean bean : reports) {
			if(bean.getDistancetravel() > 0) {
				report = bean;
				break;
			}
		}
		return report;
	}
 

	/**
	 * A stop is a gap strictly longer than twice intervalSecond: with 5 s, 10 001 ms counts and 10
	 * 000 ms does not. While intervalSecond is 0, any positive gap counts.
	 */
	private boolean isStayCoordinate(GPSData currentGPSData, GPSData lastGpsData) {
		if (currentGPSData.getTime().getTime()
				- lastGpsData.getTime().getTime() > (intervalSecond * 1000 * 2)) {
			return true;
		}

		return false;
	}

	private boolean isLocationSame(GPSData currentGPSData,
			GPSData lastGpsData) {
		// Exact equality of the latitude, longitude and altitude doubles.
		if (currentGPSData.getLat() == lastGpsData.getLat()
				&& currentGPSData.getLng() == lastGpsData.getLng()
				&& currentGPSData.getAlt() == lastGpsData.getAlt()) {
			return true;
		}
		return false;
	}

	/**
	 * Searches the Date's toString text for the year strings, then requires the raw seconds not to
	 * go backwards; equal times pass.
	 */
	private boolean isValidGpsRawData(GPSData gpsData, GPSData lastGpsData) {
		if (gpsData.getTime().toString().indexOf("1970") != -1
				|| gpsData.getTime().toString().indexOf("1973") != -1) {
			return false;
		}
		if (lastGpsData != null) {
			if ((gpsData.getRawTime()
					- lastGpsData.getRawTime()) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Zero speed is invalid. With checkSpeed, a reported distance larger than speed per hour times
	 * the elapsed whole seconds is invalid, e.g. speed 36 over 10 s allows at most 0.1.
	 */
	private boolean isValidGPSData(GPSData currentGPSData, GPSData lastGPSData,
			boolean checkSpeed) {
		boolean validGPSData = true;
		double speed = currentGPSData.getSpeed();
		double distance = currentGPSData.getDistance();
		if (speed == 0) {
			return false;
		}

		if (checkSpeed && speed > 0 && lastGPSData != null) {
			long timeFromLastValidGpsData = (currentGPSData.getTime()
					.getTime() - lastGPSData.getTime().getTime()) / 1000;// seconds

			double travleDistance = (speed / 3600) * timeFromLastValidGpsData;
			if (distance > travleDistance) {
				return false;
			}
		}
		return validGPSData;
	}

	 /**
	  * Owns one DB for the whole parse; on any exception it rolls back and rethrows, and it closes
	  * the DB in every case.
	  */
	 public void processRecivedRecord(InputStream inputStream)
				throws Exception {
			DB db = new DB();
			try {
				XMLReader myReader = XMLReaderFactory.createXMLReader();
				// external entities are not resolved
				myReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				myReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				myReader.setContentHandler(new MyHandler(db));
				myReader.parse(new InputSource(inputStream));
			} catch (Exception e) {
				db.rollback();
				throw e;
			} finally {
				db.closeAll();
			}
		}

	/**
	 * Reads temp.txt from the working directory inside a processing-dialog callback. An empty
	 * reports list after parsing shows a notice; any exception is printed and reported through
	 * ReportUtils, not rethrown, and the stream is closed with close errors ignored.
	 */
	public void  generateReport() throws Throwable {
		GuiPanel.doProcessingDialog("Generating Report", mainScreen, "",
				new ProcessingCallback() {
					public void doCallback(Object o) throws Throwable {

					 	InputStream in = null;
						try {
							
							in = new FileInputStream("temp.txt");
							if (in != null) {
								processRecivedRecord(in); 
								if (reports.size() == 0) {

									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
													mainScreen,
													"No new report available",
													"Report Info",
													JOptionPane.INFORMATION_MESSAGE);
										}
									});
								
								}
							}
							 
						}catch(Exception e) {
							e.printStackTrace();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									ReportUtils.showGenerationFailed();
								}
							});
						} finally {
							if (in != null)
								try {
									in.close();
								} catch (Exception e) {
								}
						}
					}
				});
		
		 
		
	}

	
	/**
	 * Number of reports collected on this instance; reports is cleared only on failure, so
	 * successful parses add to the same count.
	 */
	public int getReportSize(){
		return reports.size();
	}
}
