/*
 * Drives the trip list and logger table of the running program as a user would, through TestApp
 * helpers that press buttons by their text and answer message boxes. Every test works on the
 * sample trip of the logger "dummy", which TripTest.importSample puts in place before the class
 * runs. After each action the tests check the list model, the DAOs or ReportService. The delete
 * test removes that logger and then imports the sample again, so later tests still find a trip and
 * a logger.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.report.ReportService;

import java.awt.Window;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The trip list's jobs on the imported sample trip: Filter Trip, Rename Trip and Download.
 */
public class TripListTest {

	@BeforeClass
	public static void importSample() throws Exception {
		// Imports only when no trip is shown yet, so a run after TripTest reuses the trip it
		// imported.
		TripTest.importSample();
	}

	/** Picks a day in the date field's calendar popup, moving months first. */
	static void pick(DatePicker field, int months, int day) throws Exception {
		// The field's first button opens the popup, and the popup window is found by its "<" month
		// button.
		AbstractButton calendarButton = TestApp.all(field, AbstractButton.class).get(0);
		TestApp.press(calendarButton);
		Window popup = TestApp.windowWith("<");
		// Each ">" click moves one month forward, so months 1 with day 1 picks the first day of
		// next month.
		for (int i = 0; i < months; i++) {
			TestApp.click(popup, ">");
		}
		TestApp.click(popup, String.valueOf(day));
	}

	/** The trips listed; the table fills its height with empty placeholder rows. */
	static int trips() throws Exception {
		ReportDateTableModel list = TestApp.tripList();
		int trips = 0;
		for (int i = 0; i < list.getRowCount(); i++) {
			// Placeholder rows have an empty uploaded id, so only rows with an id are counted.
			trips += list.getUploadedId(i).equals("") ? 0 : 1;
		}
		return trips;
	}

	static TripFilterDialog openFilter() throws Exception {
		final MainScreen screen = TestApp.start();
		// Shown through a later task, so this thread can go on to find the dialog while it is
		// open.
		TestApp.later(new Runnable() {
			public void run() {
				new TripFilterDialog(screen, true).setVisible(true);
			}
		});
		return TestApp.window(TripFilterDialog.class);
	}

	@Test
	public void filterTripWithPickedDatesNarrowsTheList() throws Exception {
		TripFilterDialog dialog = openFilter();
		List<DatePicker> fields = TestApp.all(dialog, DatePicker.class);
		// Picks today's day without moving the month, and then expects exactly the sample trip to
		// be listed.
		pick(fields.get(0), 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		assertTrue(fields.get(0).getDate().matches("\\d\\d/\\d\\d/\\d{4}"));
		TestApp.click(dialog, "Submit");
		assertEquals(1, trips());
		assertEquals(TripTest.shownTrip().getUploadedId(), TestApp.tripList().getUploadedId(0));

		dialog = openFilter();
		// A start date on the first day of next month is expected to leave no trip in the list.
		pick(TestApp.all(dialog, DatePicker.class).get(0), 1, 1);
		TestApp.click(dialog, "Submit");
		assertEquals(0, trips());
	}

	@Test
	public void filterTripWithoutStartDateIsRefused() throws Exception {
		TripFilterDialog dialog = openFilter();
		TestApp.click(dialog, "Submit");
		assertEquals("Invalid Start Date", TestApp.answerMessage("OK"));
		// Cancel closes the dialog that stayed open after the refused submit, so it does not
		// linger into other tests.
		TestApp.click(dialog, "Cancel");
	}

	@Test
	public void renameTripIsStored() throws Exception {
		final ReportDateTableModel.DateUploadedBean trip = TripTest.shownTrip();
		final ReportDateTableModel list = TestApp.tripList();
		TestApp.later(new Runnable() {
			public void run() {
				RenameTripDialog dialog = new RenameTripDialog(trip, list);
				// The name is typed into the second text field before the dialog is shown, in the
				// same task, so it is in place when Submit is pressed.
				TestApp.all(dialog, JTextField.class).get(1).setText("Morning round");
				dialog.setVisible(true);
			}
		});
		TestApp.click(TestApp.window(RenameTripDialog.class), "Submit");
		boolean found = false;
		// Checks storage rather than the table: the trip with the same uploaded id among all trips
		// stored for "dummy" must carry the new name.
		for (ReportDateTableModel.DateUploadedBean stored : DeviceUploadInfoDAO.getUploadedDates("dummy")) {
			found |= stored.getUploadedId().equals(trip.getUploadedId()) && stored.getTripName().equals("Morning round");
		}
		assertTrue(found);
	}

	@Test
	public void downloadIsRefusedUntilActivated() throws Exception {
		TestApp.later(new Runnable() {
			public void run() {
				MainScreen.downloadTripFromDevice(false);
			}
		});
		assertTrue(TestApp.answerMessage("OK").contains("not activated"));
	}

	@Test
	public void renameLoggerIsStored() throws Exception {
		TestApp.popup(TestApp.table(LoggerTableModel.class), "Rename Logger");
		RenameLoggerDialog dialog = TestApp.window(RenameLoggerDialog.class);
		TestApp.all(dialog, JTextField.class).get(1).setText("Blue van logger");
		TestApp.click(dialog, "Submit");
		// The logger name is stored as the device company id of the serial map record of "dummy".
		assertEquals("Blue van logger", new DeviceSerialMapDAO().getDeviceSerialMapBean("dummy").getDeviceCompanyId());
	}

	@Test
	public void deleteVehicleOnTheToolbarRemovesTheLoggerAndItsTripsWhenConfirmed() throws Exception {
		final JTable loggers = TestApp.table(LoggerTableModel.class);
		String uploadedId = TripTest.shownTrip().getUploadedId();
		TestApp.edt(new Callable<Object>() {
			public Object call() {
				// Delete Vehicle acts on the selected logger, so the first row is selected on the
				// event thread first.
				loggers.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		TestApp.click(TestApp.start(), "Delete Vehicle");
		TestApp.click(TestApp.windowWith("No"), "No");
		// Answering No must leave the one logger row in place.
		assertEquals(1, TestApp.rows(loggers, 0));

		TestApp.click(TestApp.start(), "Delete Vehicle");
		TestApp.click(TestApp.windowWith("Yes"), "Yes");
		assertEquals("Successfully deleted.", TestApp.answerMessage("OK"));
		assertEquals(0, TestApp.rows(loggers, 0));
		assertEquals(0, trips());
		assertNull(new DeviceSerialMapDAO().getDeviceSerialMapBean("dummy"));
		assertEquals(0, ReportService.getInstance().getReports(uploadedId).size());

		// a new import brings the logger back, for the other tests too
		TripTest.importSkx(new File("../../stubs/sample-trip.skx"));
		assertEquals(1, TestApp.rows(loggers, 0));
	}
}
