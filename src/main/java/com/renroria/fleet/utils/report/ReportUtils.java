/*
 * Entry point for a trip's report actions. Each public show method first loads the trip's report
 * beans into the shared reports field, then queues a format-specific task on the Swing event
 * thread; those tasks and callbacks read reports and mainScreen from here. Because the callbacks
 * read reports when they run, loading must come first. importSKXFile works the other way: it
 * decrypts and deserializes a chosen .skx file and feeds the report XML inside it to
 * GenerateReportNew.
 */
package com.renroria.fleet.utils.report;

import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.GenerateReportNew;
import com.renroria.fleet.report.ReportService;
import com.renroria.fleet.report.SKXGenerator;
import com.renroria.fleet.ui.MainCardPanel;
import com.renroria.fleet.ui.MainScreen;
import com.renroria.fleet.ui.ScreenHolder;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class ReportUtils {

	/**
	 * Report beans of the most recently loaded trip; loadReport writes them, and the GPX, HTML,
	 * KML, PDF and Word callbacks and the speed chart read them.
	 */
	static List<FleetReportBean> reports;
	/**
	 * Parent window for most dialogs in this package; it is fetched once from the screen holder
	 * when the class initialises, so it must be registered before first use.
	 */
	final static MainScreen mainScreen;
	/**
	 * Binary names of the only classes an imported report may contain: the report holder, string
	 * and boxed primitive types, string arrays, and primitive arrays such as "[B" for byte[] and
	 * "[I" for int[].
	 */
	private static final Set<String> REPORT_CLASSES = new HashSet<String>(Arrays.asList(
			SKXGenerator.ReportObject.class.getName(),
			"java.lang.StringBuffer", "java.lang.StringBuilder", "java.lang.String",
			"java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Short",
			"java.lang.Byte", "java.lang.Double", "java.lang.Float", "java.lang.Boolean",
			"java.lang.Character", "[Ljava.lang.String;",
			"[C", "[B", "[I", "[J", "[S", "[D", "[F", "[Z"));
	static {
		mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
	}

	/**
	 * Tells the user that a report or an export could not be made, in place of its success
	 * message.
	 */
	public static void showGenerationFailed() {
		JOptionPane.showMessageDialog(mainScreen, 
				"Report Generation Failed", "Error", 
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Loads the trip's reports, or keeps the cached ones when the id is null, and shows them on
	 * the speed chart card of the main card panel.
	 */
	public static void showSpeedAnalysisChart(final String uploadedId) {
		loadReport(uploadedId, "Loading Graph");
		MainCardPanel mainCardPanel = (MainCardPanel) ScreenHolder.getInstance()
				.getValue("MAIN_CARD_PANEL");
		mainCardPanel.showPanel("SPEED_CHART_VIEWER_PANEL", reports);	
	}
	
	/**
	 * Chooser filter that shows directories and files with an skx extension in any case.
	 * "trip.SKX" passes, while ".skx" fails because the dot is at index 0, and "trip." fails
	 * because nothing follows the dot.
	 */
	private static class TextFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String name = f.getName();
			final int i = name.lastIndexOf('.');
			if (i > 0 && i < name.length() - 1) {
				if (name.substring(i + 1).toLowerCase().equals("skx")) {
					return true;
				}
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "Accepts skx files only.";
		}
	}
	
	/**
	 * Starts from the list cached under "OpenedReport"; with a non-null id, it replaces that list
	 * with a fresh fetch from ReportService and caches a copy. A failed fetch is only printed, so
	 * reports keeps the cached value.
	 */
	private static void loadReport(final String uploadedId, String loadingMsg) {
		reports = (List<FleetReportBean>) ScreenHolder.getInstance()
				.getValue("OpenedReport");
		if (uploadedId != null) {
			try {
				GuiPanel.doProcessingDialog(loadingMsg, mainScreen, "", new ProcessingCallback() {
					@Override
					public void doCallback(Object arg) throws Throwable {
						reports = ReportService.getInstance().getReports(uploadedId);
						// The cache receives new bean objects built by getReportsCopy, separate
						// from the ones held in reports.
						ScreenHolder.getInstance().addData("OpenedReport", getReportsCopy(reports));
					}
				});
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}		
	}
	
	public static void showExportCSV(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportCSV();
	}
	
	public static void showExportHTML(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportHTML();
	}
	
	public static void showExportKML(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportKML();
	}
	
	public static void showKMLINEarth(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		viewInEarth();
	}
	
	public static void showExportSKX(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportSKX();
	}
	
	public static void showExportPDF(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportPDF();
	}
	
	public static void showExportWord(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportWord();
	}
	
	public static void showExportGPX(String uploadedId) {
		loadReport(uploadedId, "Loading Report data");
		exportGPX();
	}
	
	/**
	 * Builds a new list with one copy-constructed bean per entry, in the same order; an empty
	 * input gives an empty list.
	 */
	private static List<FleetReportBean> getReportsCopy(List<FleetReportBean> reports) {
		List<FleetReportBean> result = new ArrayList<FleetReportBean>();
		for (FleetReportBean report : reports) {
			result.add(new FleetReportBean(report));
		}
		return result;
	}
	
	/**
	 * Exports the csv file on file system
	 */
	private static void exportCSV() {
		SwingUtilities.invokeLater(new CsvExportTask());		
	}

	/**
	 * Exports the html file on file system
	 */
	private static void exportHTML() {
		SwingUtilities.invokeLater(new HtmlExportTask());
	}
	
	/**
	 * Exports the KML file on file system and then view in earth.
	 */
	private static void viewInEarth() {
		SwingUtilities.invokeLater(new EarthViewTask());
	}
	
	/**
	 * Exports the KML file on file system
	 */
	private static void exportKML() {
		SwingUtilities.invokeLater(new KmlExportTask());
	}

	/**
	 * Exports the word file on file system
	 */
	private static void exportWord() {
		SwingUtilities.invokeLater(new WordExportTask());
	}
	
	/**
	 * Exports the PDF on file system
	 */
	private static void exportPDF() {
		SwingUtilities.invokeLater(new PdfExportTask());
	}
	
	/**
	 * brings sky eye report file and generate report in ui
	 */
	public static void importSKXFile() {
		String password = "";
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new TextFilter());
		fileChooser.setDialogTitle("Import Report");
		int returnVal = fileChooser.showOpenDialog(mainScreen);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			ObjectInputStream objectInput = null; 
			FileInputStream fileIn = null;
			try {
				// DES takes an 8-byte key: the password's bytes, padded with zeros
				byte[] key = Arrays.copyOf(password.getBytes(), 8);
				DESKeySpec desKeySpec = new DESKeySpec(key);
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
				// With ECB and PKCS5 padding, the stream decrypts block by block and strips the
				// padding at the end.
				Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				desCipher.init(Cipher.DECRYPT_MODE, secretKey);
				fileIn = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(fileIn);
				CipherInputStream cis = new CipherInputStream(bis, desCipher);
				// Object stream that resolves only the names in REPORT_CLASSES and refuses every
				// dynamic proxy, so reading stops with InvalidClassException at the first other
				// class.
				objectInput = new ObjectInputStream(cis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!REPORT_CLASSES.contains(desc.getName())) {
							throw new InvalidClassException(desc.getName(),
									"Unexpected class in report file");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces)
							throws IOException, ClassNotFoundException {
						throw new InvalidClassException("Unexpected proxy class in report file");
					}
				};
				// The first object in the stream must be a ReportObject; anything else fails the
				// cast and is handled by the catch below.
				SKXGenerator.ReportObject reportHolder = (SKXGenerator.ReportObject) objectInput.readObject();
				final StringBuffer buffer = reportHolder.getReportXML();
				final GenerateReportNew generator = new GenerateReportNew(true);
				// The XML is re-encoded with the platform default charset and parsed by the
				// generator inside a processing dialog that has no parent window.
				GuiPanel.doProcessingDialog("Generating Report", null, "", 
						new ProcessingCallback() {
						
						@Override
						public void doCallback(Object arg) throws Throwable {
							generator.processRecivedRecord(
									new ByteArrayInputStream(buffer.toString().getBytes()));
						}
				});				
				// A size of zero after processing makes the method tell the user that no report is
				// available.
				if (generator.getReportSize() == 0) {
					JOptionPane.showMessageDialog(mainScreen, "No report available", "message", JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (Throwable t) {
				// Any failure, from a bad key or class to a parse error, is only printed, and no
				// error dialog is shown.
				t.printStackTrace();
			} finally {
				// The file stream is closed here only when the object stream was created.
				if (objectInput != null) {
					try {
						objectInput.close();
						fileIn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Exports GPX files on file system
	 */
	private static void exportGPX() {
		SwingUtilities.invokeLater(new GpxExportTask());
	}
	
	/**
	 * Exports SKX files on file system
	 */
	private static void exportSKX() {
		SwingUtilities.invokeLater(new SkxExportTask());
	}
}
