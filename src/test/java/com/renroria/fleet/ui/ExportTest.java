/*
 * Exercises each report export of the sample trip, which is loaded once for the class: a test
 * queues the export, drives the JFileChooser that appears, answers the message that follows and
 * then checks the written file's text. The export helper saves under the chooser's suggested name
 * in the working directory. exportsThatCannotWriteSayTheyFailed instead points the chooser into a
 * folder that does not exist and expects a failure message for every format. The last two tests
 * cover the speed chart card and the Google Earth path, which leaves a KML file in the temp
 * directory.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.utils.report.ReportUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;

import org.jfree.chart.ChartPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The exports of the shown sample trip, through Report > Export Report as a user saves them.
 */
public class ExportTest {

	@BeforeClass
	public static void importSample() throws Exception {
		TripTest.importSample();
	}

	/** Runs the export, takes the suggested file name, saves it and closes the message after. */
	static File export(Runnable export, String answer) throws Exception {
		TestApp.later(export);
		final JFileChooser chooser = TestApp.shown(JFileChooser.class);
		// Keeps only the chooser's suggested file name and resolves it against the working
		// directory, dropping any path part of the suggestion.
		final File file = new File(chooser.getSelectedFile().getName()).getAbsoluteFile();
		// Removes a file left by an earlier run so the checks read what this export writes.
		file.delete();
		// Sets and approves the file in a queued Runnable, the same way the export itself was
		// started.
		TestApp.later(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		TestApp.answerMessage(answer);
		return file;
	}

	static String text(File file) throws Exception {
		// ISO-8859-1 maps each byte to one char, so binary PDF content reads without decoding
		// errors.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void csvHasAHeaderAndOneRowPerPoint() throws Exception {
		File file = export(new Runnable() {
			public void run() {
				ReportUtils.showExportCSV(null);
			}
		}, "No");
		// The suggested name must end in .csv and contain no slash, which means it has no
		// directory part.
		assertTrue(file.getName(), file.getName().endsWith(".csv") && !file.getName().contains("/"));
		List<String> rows = Files.readAllLines(file.toPath());
		assertEquals("Date,Time,Latitude,Longitude,Altitude,Speed,Distance,Course,EHPE,Status", rows.get(0));
		int points = 0;
		for (String row : rows) {
			// Counts only rows that start with a dd/dd/yyyy date, so the header and any other
			// lines are left out; the sample trip yields 120.
			points += row.matches("\\d\\d/\\d\\d/\\d{4},.*") ? 1 : 0;
		}
		assertEquals(120, points);
		// the sample trip starts at 10:00 UTC, 12:00 in the tests' zone
		assertTrue(rows.get(1), rows.get(1).startsWith("06/10/2026,12:00:00 PM,52.52,13.405,"));
	}

	@Test
	public void htmlShowsTheLegsWithLinksAndDurations() throws Exception {
		String html = text(export(new Runnable() {
			public void run() {
				ReportUtils.showExportHTML(null);
			}
		}, "No"));
		assertTrue(html.startsWith("<html>"));
		assertTrue(html, html.contains("<a href=\"http://maps.google.com/maps?f=q&hl=en&q=52.52,13.405"));
		// The link must appear as markup, not as HTML-escaped text.
		assertTrue(!html.contains("&lt;a href"));
		// Durations are written as hours, minutes and seconds; for example, 390 seconds appears as
		// 00h:06m:30s.
		assertTrue(html.contains("00h:06m:30s"));
		assertTrue(html.contains("00h:30m:10s"));
		assertTrue(html.contains("12:00:00 PM - <b><i>Start Trip</i></b>"));
	}

	@Test
	public void wordHasTimesAndDurations() throws Exception {
		File file = export(new Runnable() {
			public void run() {
				ReportUtils.showExportWord(null);
			}
		}, "No");
		assertTrue(file.getName().endsWith(".doc"));
		String rtf = text(file);
		assertTrue(rtf.startsWith("{\\rtf"));
		assertTrue(rtf.contains("00h:06m:30s"));
		assertTrue(rtf.matches("(?s).*\\d\\d:\\d\\d:\\d\\d [AP]M.*"));
		assertTrue(rtf.contains("12:00:00 PM - Start Trip"));
	}

	@Test
	public void pdfIsWritten() throws Exception {
		String pdf = text(export(new Runnable() {
			public void run() {
				ReportUtils.showExportPDF(null);
			}
		}, "No"));
		assertTrue(pdf.startsWith("%PDF"));
	}

	@Test
	public void kmlAndGpxHoldEachLeg() throws Exception {
		File kml = export(new Runnable() {
			public void run() {
				ReportUtils.showExportKML(null);
			}
		}, "No");
		assertTrue(kml.getName().endsWith(".kml"));
		assertTrue(text(kml).contains("13.405,52.52,0"));
		assertTrue(text(kml).contains("<coordinates> 13.3855,52.5278,0</coordinates>"));
		File gpx = export(new Runnable() {
			public void run() {
				ReportUtils.showExportGPX(null);
			}
		}, "OK");
		assertTrue(gpx.getName().endsWith(".gpx"));
		String text = text(gpx);
		// Splitting on "<trkpt " gives one piece more than the number of matches: two track points
		// yield three pieces.
		assertEquals(120, text.split("<trkpt ").length - 1);
		// GPX times are ISO 8601 in UTC
		assertTrue(text.contains("<time>2026-06-10T10:00:00Z</time> <name>Trip Start</name>"));
		assertTrue(text.contains("<trkpt lat=\"52.521\" lon=\"13.4056\"><ele>0</ele><time>2026-06-10T10:00:10Z</time>"));
	}

	/** Each export to a folder that does not exist says that it failed, and not that it succeeded. */
	@Test
	public void exportsThatCannotWriteSayTheyFailed() throws Exception {
		Runnable[] exports = {new Runnable() {
			public void run() {
				ReportUtils.showExportCSV(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportHTML(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportWord(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportPDF(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportKML(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportGPX(null);
			}
		}, new Runnable() {
			public void run() {
				ReportUtils.showExportSKX(null);
			}
		}};
		for (Runnable export : exports) {
			TestApp.later(export);
			final JFileChooser chooser = TestApp.shown(JFileChooser.class);
			// A folder under the working directory that does not exist, so saving must fail for
			// every format, SKX included.
			final File file = new File("no-such-folder", chooser.getSelectedFile().getName()).getAbsoluteFile();
			TestApp.later(new Runnable() {
				public void run() {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			});
			// The file name is the assertion message, so a failure shows which export reported
			// success.
			assertEquals(file.getName(), "Report Generation Failed", TestApp.answerMessage("OK"));
		}
	}

	@Test
	public void speedAnalysisShowsTheChartAndGoBackReturnsToTheMap() throws Exception {
		TestApp.showOpenedTrip();
		// The map must be showing before the chart replaces it and again after Go Back.
		assertTrue(GMapPanel.webBrowser.isShowing());
		TestApp.later(new Runnable() {
			public void run() {
				ReportUtils.showSpeedAnalysisChart(null);
			}
		});
		SpeedGraph graph = TestApp.shown(SpeedGraph.class);
		TestApp.idle();
		assertTrue(TestApp.find(graph, ChartPanel.class).isShowing());
		TestApp.click(graph, "Go Back");
		assertTrue(GMapPanel.webBrowser.isShowing());
		assertTrue(!graph.isShowing());
	}

	@Test
	public void googleEarthWritesTheKmlAndSaysWhenNothingOpensIt() throws Exception {
		long before = System.currentTimeMillis();
		TestApp.later(new Runnable() {
			public void run() {
				ReportUtils.showKMLINEarth(null);
			}
		});
		assertEquals("Google Earth is not found. Please install Google Earth.", TestApp.answerMessage("OK"));
		File written = null;
		for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			// Takes trip*.kml files written since the test began; the 1000 ms margin allows for
			// file times stored more coarsely than milliseconds.
			if (f.getName().startsWith("trip") && f.getName().endsWith(".kml") && f.lastModified() >= before - 1000) {
				written = f;
			}
		}
		// If no file matched, written is null and text throws, which fails the test.
		assertTrue(text(written).contains("13.405,52.52,0"));
	}
}
