/*
 * Imports the sample trip, posts marked locations as XML to the program's HTTP endpoints on local
 * port 9002, and then drives the map card, the location lists and the stay and route dialogs
 * against that data. Stored locations are read back through MarkerInfoDAO. The map's script calls
 * are checked in the text that the browser component logged. Tests share one running program and
 * database, so Depot and Yard stay for all of them and the tests delete the other markers they
 * create.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.dao.MarkerInfoDAO;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The map card's jobs on the shown sample trip, and marked locations posted as the map page posts
 * them to the program's servlets.
 */
public class MapTest {

	/** Where the sample trip's first leg ends and its first stop is. */
	static final double STOP_LAT = 52.559, STOP_LNG = 13.4284;

	@BeforeClass
	public static void importSampleAndMarkLocations() throws Exception {
		// When Depot is already stored the posts are skipped, since posting it again would give
		// DUPLICATE_MARKER instead of CREATED.
		TripTest.importSample();
		if (MarkerInfoDAO.isMarkerAvailable("Depot")) {
			return;
		}
		assertEquals("CREATED", post("/locationServer", location("Depot", "Y", STOP_LAT, STOP_LNG, null)));
		assertEquals("CREATED", post("/locationServer", location("Yard", "N", 52.50, 13.30, null)));
	}

	/** The XML that index.html's Mark Location form posts: a square of about 110 m around the point. */
	static String location(String name, String favorite, double lat, double lng, Long markerId) {
		// d is the half side in degrees; for lat 52.5 the north-east latitude is 52.5005 and the
		// south-west one 52.4995.
		double d = 0.0005;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><location>");
		// A markerId is sent only for an update; a create leaves the element out.
		if (markerId != null) {
			xml.append("<markerId>").append(markerId).append("</markerId>");
		}
		xml.append("<locationName>").append(name).append("</locationName><address>Main Road 1</address>")
				.append("<street>Main Road</street><city>Berlin</city><state>Berlin</state><postalCode>10115</postalCode>")
				.append("<northEastLatitude>").append(lat + d).append("</northEastLatitude>")
				.append("<northEastLongitude>").append(lng + d).append("</northEastLongitude>")
				.append("<southWestLatitude>").append(lat - d).append("</southWestLatitude>")
				.append("<southWestLongitude>").append(lng - d).append("</southWestLongitude>")
				.append("<polyGonArea>7500</polyGonArea><favLocation>").append(favorite).append("</favLocation><points>");
		// Corners in order north-west, north-east, south-east, south-west, matching the bounds
		// written above.
		double[][] corners = {{lat + d, lng - d}, {lat + d, lng + d}, {lat - d, lng + d}, {lat - d, lng - d}};
		for (double[] c : corners) {
			xml.append("<point><latitude>").append(c[0]).append("</latitude><longitude>").append(c[1])
					.append("</longitude></point>");
		}
		return xml.append("</points></location>").toString();
	}

	static String post(String path, String xml) throws Exception {
		// setDoOutput makes HttpURLConnection send the XML as a POST body.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:9002" + path).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		out.close();
		// Only the first response line is read and trimmed: the status word such as CREATED,
		// UPDATED or DUPLICATE_MARKER.
		return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine().trim();
	}

	static LocationBean stored(String name) {
		// Searches the first 20 matches of the name over all types and returns the exact name
		// match, or null when there is none.
		for (LocationBean bean : MarkerInfoDAO.getMarkedLocations(0, 20, name, "All Location").getResults()) {
			if (bean.getMarkerName().equals(name)) {
				return bean;
			}
		}
		return null;
	}

	static MapOperationPanel mapButtons() {
		// The map operation buttons sit in the same parent as the browser component.
		return TestApp.find(GMapPanel.webBrowser.getParent(), MapOperationPanel.class);
	}

	@Test
	public void markedLocationsAreStoredByTypeAndNamesStayUnique() throws Exception {
		// Depot already exists, so a second Depot is refused though its type and place differ.
		assertEquals("DUPLICATE_MARKER", post("/locationServer", location("Depot", "N", 52.6, 13.5, null)));
		// Depot was posted with Y and Yard with N, which the counts show as Favorite and
		// Restricted; the search Yar therefore finds Yard only among restricted locations.
		assertEquals(1, MarkerInfoDAO.getMarkedLocations(0, 20, "Favorite Location").getTotalData());
		assertEquals("Yard", MarkerInfoDAO.getMarkedLocations(0, 20, "Restricted Location").getResults().get(0).getMarkerName());
		assertEquals(1, MarkerInfoDAO.getMarkedLocations(0, 20, "Yar", "Restricted Location").getTotalData());
		assertEquals(0, MarkerInfoDAO.getMarkedLocations(0, 20, "Yar", "Favorite Location").getTotalData());

		LocationBean yard = stored("Yard");
		assertEquals("UPDATED", post("/locationServerUpdate", location("Yard", "N", 52.51, 13.31, yard.getMarkerId())));
		// The first stored point is the north-west corner: the new latitude 52.51 plus d 0.0005
		// gives 52.5105.
		assertEquals(52.5105, stored("Yard").getLocationPoints().get(0).getLatitude(), 1e-9);

		// indented points: the whitespace between them is no point
		String indented = location("Pond", "Y", 52.9, 13.9, null).replace("<point>", "\n  <point>");
		assertEquals("CREATED", post("/locationServer", indented));
		LocationBean pond = stored("Pond");
		// The count stays 4 after the indented update as well.
		assertEquals(4, pond.getLocationPoints().size());
		assertEquals("UPDATED", post("/locationServerUpdate", location("Pond", "Y", 52.91, 13.91, pond.getMarkerId())
				.replace("<point>", "\n  <point>")));
		assertEquals(4, stored("Pond").getLocationPoints().size());
		MarkerInfoDAO.deleteMarker(pond.getMarkerId());

		// a name longer than its column is not stored, and the map page is told so
		String longName = String.format("%401d", 1).replace(' ', 'x');
		// %401d pads 1 to 401 characters with spaces, turned into 400 x's followed by 1.
		assertEquals("SERVER_ERROR", post("/locationServer", location(longName, "Y", 52.6, 13.6, null)));
	}

	@Test
	public void aLocationSavedAfterADeleteKeepsItsOutline() throws Exception {
		// After a delete, a new location must still be stored with all four corners.
		assertEquals("CREATED", post("/locationServer", location("Gate", "Y", 52.7, 13.7, null)));
		MarkerInfoDAO.deleteMarker(stored("Gate").getMarkerId());
		assertEquals(null, stored("Gate"));
		assertEquals("CREATED", post("/locationServer", location("Shed", "Y", 52.8, 13.8, null)));
		assertEquals(4, stored("Shed").getLocationPoints().size());
		MarkerInfoDAO.deleteMarker(stored("Shed").getMarkerId());
	}

	@Test
	public void locationListSearchesWithinItsType() throws Exception {
		// The restricted list shows Yard; Dep finds nothing here because Depot is a favorite.
		TestApp.menu("Marked Location", "Restricted Location");
		LocationDialog dialog = TestApp.window(LocationDialog.class);
		JTable table = TestApp.find(dialog, JTable.class);
		assertEquals("Yard", table.getModel().getValueAt(0, 1));
		assertEquals(1, TestApp.rows(table, 1));
		TestApp.search(dialog, "Dep");
		assertEquals(0, TestApp.rows(table, 1));
		TestApp.search(dialog, "Ya");
		assertEquals("Yard", table.getModel().getValueAt(0, 1));
		TestApp.popup(table, "View Location");
		TestApp.popup(table, "Edit Location");
		// The popup actions reach the browser asynchronously, so the test waits and drains the
		// event queue before reading the log.
		Thread.sleep(300);
		TestApp.idle();
		String log = TestApp.browserLog();
		assertTrue(log.contains("viewLocation(") && log.contains("Name: Yard"));
		assertTrue(log.contains("editLocation(") && log.contains("\"Yard\",\"Main Road 1\""));
		dialog.dispose();
	}

	/** Paging stays within the dialog's type; blank rows get no menu; a delete leaves no empty page. */
	@Test
	public void locationListPagesWithinItsTypeAndSkipsBlankRows() throws Exception {
		// Twenty more restricted locations plus Yard make 21: page 1 holds 20, page 2 one;
		// latitudes step by 0.01 from 53.01.
		for (int i = 1; i <= 20; i++) {
			post("/locationServer", location("Lot " + (100 + i), "N", 53 + i / 100.0, 14, null));
		}
		TestApp.menu("Marked Location", "Restricted Location");
		LocationDialog dialog = TestApp.window(LocationDialog.class);
		final JTable table = TestApp.find(dialog, JTable.class);
		assertEquals(20, TestApp.rows(table, 1));
		TestApp.click(dialog, "Next");
		assertEquals(1, TestApp.rows(table, 1));
		assertEquals("Lot 120", table.getModel().getValueAt(0, 1));

		// a blank row gets no menu, and a double-click on it does nothing
		final int blankRowY = table.getRowHeight() * 2 + 5;
		TestApp.rightClick(table, blankRowY);
		Thread.sleep(300);
		assertEquals(null, TestApp.popupItem("Delete Location"));
		TestApp.edt(new Callable<Object>() {
			public Object call() {
				table.setRowSelectionInterval(2, 2);
				// A double click, click count 2, on the blank row, which must have no effect.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, blankRowY, 2, false,
						MouseEvent.BUTTON1));
				return null;
			}
		});

		// Deleting page 2's only row brings back page 1 with 20 rows and Yard first, not an empty
		// page.
		TestApp.popup(table, "Delete Location");
		TestApp.answerMessage("Yes");
		assertEquals("Successfully Deleted", TestApp.answerMessage("OK"));
		assertEquals(20, TestApp.rows(table, 1));
		assertEquals("Yard", table.getModel().getValueAt(0, 1));
		dialog.dispose();
		// Lot 120 went through the dialog; the other 19 are removed here.
		for (int i = 1; i < 20; i++) {
			MarkerInfoDAO.deleteMarker(stored("Lot " + (100 + i)).getMarkerId());
		}
		// Returns the main window to the opened trip's map card after the dialog.
		TestApp.showOpenedTrip();
	}

	@Test
	public void playMovesTheCarThroughTheWholeTripAndDrawsNearbyLocations() throws Exception {
		MapOperationPanel buttons = mapButtons();
		TestApp.click(buttons, "Play");
		TestApp.click(buttons, "Fast");
		TestApp.click(buttons, "Dashboard");
		TestApp.window(SpeedMeterNewDialog.class);
		// Waits up to 600 times 100 ms, 60 s, for the car's move to this point to be logged.
		String last = "moveCar(\"52.5278,13.3855\")";
		for (int i = 0; i < 600 && !TestApp.browserLog().contains(last); i++) {
			Thread.sleep(100);
		}
		String log = TestApp.browserLog();
		assertTrue(log.contains(last));
		assertTrue(log.contains("moveCar(\"52.559,13.4284\")"));
		// Depot surrounds the trip's first stop, so play draws it as a nearby location.
		assertTrue(log.contains("drawLocation(") && log.contains("Depot"));
		assertEquals("Play Completed", TestApp.answerMessage("OK"));

		// with the car stopped, a location is marked around it
		TestApp.click(buttons, "Mark Location");
		TestApp.click(buttons, "Reset Marked Location");
		log = TestApp.browserLog();
		// Both buttons only send calls to the browser, which must be the last two lines logged.
		assertTrue(log.endsWith("makeEditableOnCurrentPoint()\nclearMarkedLocation()\n"));
	}

	@Test
	public void viewStayListsEachStopWithTheMarkedLocationThatHoldsIt() throws Exception {
		TestApp.click(mapButtons(), "View Stay");
		StayDailog stays = TestApp.window(StayDailog.class);
		JTable table = TestApp.find(stays, JTable.class);
		// Three stops are listed; the first lies inside Depot and is shown with its name and type.
		assertEquals(3, TestApp.rows(table, 1));
		assertEquals("Depot (Favorite Location)", table.getModel().getValueAt(0, 1));
		stays.dispose();
	}

	@Test
	public void viewTripRoutesListsEachLeg() throws Exception {
		TestApp.click(mapButtons(), "View Trip Routes");
		OverSpeedDialog routes = TestApp.window(OverSpeedDialog.class);
		// Rows are counted by column 0: the sample trip has three legs.
		assertEquals(3, TestApp.rows(TestApp.find(routes, JTable.class), 0));
		routes.dispose();
	}
}
