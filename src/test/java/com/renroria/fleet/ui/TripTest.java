/*
 * Imports the sample trip through the program's own Report > Import flow and answers each dialog,
 * then checks the per-leg reports through ReportService. Further tests export and re-import an SKX
 * file, run the download path on the track in temp.txt, and shift the track's times to test the
 * overnight flag. All tests share the trip shown on screen, the ScreenHolder value "VEHICLE_INFO".
 * Tests that delete that trip bring it back by import or download, so the next test finds one. An
 * import counts as done once the browser log gets its start marker, and a download once the shown
 * trip changes.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.GenerateReportNew;
import com.renroria.fleet.report.ReportService;
import com.renroria.fleet.report.SKXGenerator;
import com.renroria.fleet.utils.report.ReportUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The trip jobs, on the sample trip imported through Report > Import as a new user does.
 */
public class TripTest {

	/**
	 * Expected distance of each leg in metres, in the order the reports come back; its length is
	 * also the expected number of reports.
	 */
	static final double[] LEG_METRES = {5400, 6050, 6700};

	@BeforeClass
	public static void importSample() throws Exception {
		TestApp.start();
		// A trip already shown, for instance after another test class, is reused, so the sample is
		// imported once per run.
		if (ScreenHolder.getInstance().getValue("VEHICLE_INFO") == null) {
			importSkx(new File("../../stubs/sample-trip.skx"));
		}
	}

	/** Report > Import with the file chosen, then the trip dialogs as a user answers them. */
	static String importSkx(final File file) throws Exception {
		TestApp.later(new Runnable() {
			public void run() {
				// Started as a later task because the import opens a file chooser and further
				// dialogs, which the test then finds and answers.
				ReportUtils.importSKXFile();
			}
		});
		final JFileChooser chooser = TestApp.shown(JFileChooser.class);
		TestApp.later(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file.getAbsoluteFile());
				chooser.approveSelection();
			}
		});
		TestApp.click(TestApp.window(TripInfoDialog.class), "Next");
		TestApp.click(TestApp.window(ReportConfigConfirmDialog.class), "Save and Next");
		// Waits at most 100 × 100 ms = 10 s for the map to get its start marker; on a timeout it
		// goes on and the callers' asserts decide.
		for (int i = 0; i < 100 && !TestApp.browserLog().contains("createStartMarker"); i++) {
			Thread.sleep(100);
		}
		return shownTrip().getUploadedId();
	}

	static ReportDateTableModel.DateUploadedBean shownTrip() {
		return (ReportDateTableModel.DateUploadedBean) ScreenHolder.getInstance().getValue("VEHICLE_INFO");
	}

	static void assertLegs(List<FleetReportBean> reports) {
		assertEquals(LEG_METRES.length, reports.size());
		for (int i = 0; i < LEG_METRES.length; i++) {
			// Each leg's distance may differ from its expected value by 1 m at most.
			assertEquals(LEG_METRES[i], reports.get(i).getDistancetravel(), 1);
			// 40 points 10 s apart
			assertEquals(390000, reports.get(i).getTotaldrivingtime(), 0);
		}
	}

	@Test
	public void importGivesOneReportPerLegAndShowsTheTrip() throws Exception {
		List<FleetReportBean> reports = ReportService.getInstance().getReports(shownTrip().getUploadedId());
		assertLegs(reports);
		// each leg departs where the one before it arrived, after its stop
		for (int i = 1; i < reports.size(); i++) {
			FleetReportBean before = reports.get(i - 1);
			assertEquals(before.getArriveDate().getTime() + before.getStayduration(),
					reports.get(i).getDepartedDate().getTime());
		}
		// With three legs, the first report is the start report and the third the end report.
		assertEquals("START_REPORT", reports.get(0).getReportType());
		assertEquals("END_REPORT", reports.get(2).getReportType());
		// The browser log records every script call, so this marker call with the start
		// coordinates shows that the trip was drawn.
		assertTrue(TestApp.browserLog(), TestApp.browserLog().contains("createStartMarker(\"52.52,13.405\")"));
	}

	@Test
	public void skxExportReadsBackToTheSameReports() throws Exception {
		ReportDateTableModel.DateUploadedBean trip = shownTrip();
		File file = new File("exported.skx");
		FileOutputStream out = new FileOutputStream(file);
		// The trip is written out before it is deleted, so the re-import below has its data.
		SKXGenerator.createSKXFile(trip, out);
		// deleteTrip needs the uploaded id and the trip's start and end GPS ids, and returns true
		// once the trip is gone.
		assertTrue(ReportService.getInstance().deleteTrip(trip.getUploadedId(), trip.getStartGpsId(), trip.getEndGpsId()));
		assertEquals(0, ReportService.getInstance().getReports(trip.getUploadedId()).size());

		String uploadedId = importSkx(file);
		// The re-import stores the trip under a new uploaded id, yet must give the same legs.
		assertTrue(!uploadedId.equals(trip.getUploadedId()));
		assertLegs(ReportService.getInstance().getReports(uploadedId));
	}

	/** Runs the download path on the track that the uploader left in temp.txt. */
	static void download() throws Exception {
		ReportDateTableModel.DateUploadedBean trip = shownTrip();
		TestApp.later(new Runnable() {
			public void run() {
				try {
					// Runnable.run cannot throw checked exceptions, so any failure is rethrown
					// unchecked.
					new GenerateReportNew().generateReport();
				} catch (Throwable t) {
					throw new RuntimeException(t);
				}
			}
		});
		// The dialogs come in this order: close the memory info, then Next on the trip info, then
		// Save and Next on the config.
		MemoryInfoDialog memory = TestApp.window(MemoryInfoDialog.class);
		TestApp.click(memory, "Close");
		TestApp.click(TestApp.window(TripInfoDialog.class), "Next");
		TestApp.click(TestApp.window(ReportConfigConfirmDialog.class), "Save and Next");
		// Polls for up to 10 s until the shown trip is no longer the object seen before the
		// download.
		for (int i = 0; i < 100 && shownTrip() == trip; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void downloadPathTurnsTheUploadersTrackIntoTrips() throws Exception {
		ReportDateTableModel.DateUploadedBean trip = shownTrip();
		// The shown trip is deleted first, so the trip shown afterwards can only come from the
		// download.
		ReportService.getInstance().deleteTrip(trip.getUploadedId(), trip.getStartGpsId(), trip.getEndGpsId());
		// the uploader (stubs/bin on PATH) writes the logger's track to temp.txt
		assertEquals(0, Runtime.getRuntime().exec("iTrailUploader.exe").waitFor());
		download();
		// The legs are now read from temp.txt rather than the SKX file, and must still match.
		assertLegs(ReportService.getInstance().getReports(shownTrip().getUploadedId()));
	}

	/** A leg from 21:57 to 22:03 local time stays on one day, whatever the zone's offset. */
	@Test
	public void overnightTravelFollowsTheLocalDays() throws Exception {
		ReportDateTableModel.DateUploadedBean trip = shownTrip();
		ReportService.getInstance().deleteTrip(trip.getUploadedId(), trip.getStartGpsId(), trip.getEndGpsId());
		String track = new String(Files.readAllBytes(new File("../../stubs/sample-track.xml").toPath()));
		Matcher time = Pattern.compile("<time>(\\d+)</time>").matcher(track);
		StringBuffer shifted = new StringBuffer();
		while (time.find()) {
			// the first leg departs at 19:57 UTC, 21:57 in the tests' zone
			time.appendReplacement(shifted, "<time>" + (Long.parseLong(time.group(1)) + 35820) + "</time>");
		}
		// Every time gets the same offset, so the legs keep their spacing and only move in the
		// day; temp.txt is where the download path reads the track.
		Files.write(new File("temp.txt").toPath(), time.appendTail(shifted).toString().getBytes());
		download();
		List<FleetReportBean> reports = ReportService.getInstance().getReports(shownTrip().getUploadedId());
		Date departed = reports.get(0).getDepartedDate();
		// Adds the reports of "dummy" from a second before the first departure to a day after it,
		// covering the local date change.
		reports.addAll(ReportService.getInstance().getReports("dummy", new Date(departed.getTime() - 1000),
				new Date(departed.getTime() + 86400000)));
		// The three legs come back from both queries, so there are at least 3 + 3 = 6 reports.
		assertTrue(reports.size() >= 6);
		for (FleetReportBean report : reports) {
			// The departure date is the failure message, naming the report that was flagged.
			assertTrue(report.getDepartedDate().toString(), !report.isOvernightTravel());
		}

		// the sample trip is downloaded and shown again for the other tests
		trip = shownTrip();
		ReportService.getInstance().deleteTrip(trip.getUploadedId(), trip.getStartGpsId(), trip.getEndGpsId());
		// The uploader writes the unshifted track to temp.txt again, so the trip is downloaded at
		// its original times.
		assertEquals(0, Runtime.getRuntime().exec("iTrailUploader.exe").waitFor());
		download();
	}
}
