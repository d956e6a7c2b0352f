/*
 * Builds a Swing panel with two stacked tables: loggers on top, and below them the uploaded trips
 * of whichever logger is selected. Selecting a logger reloads the trip list from
 * DeviceUploadInfoDAO and notifies the registered VehicleSelectedListeners. Double-clicking a
 * trip, or using a popup action, opens a ReportConfigConfirmDialog; the chosen device and trip
 * beans go into ScreenHolder under "DEVICE_SERIAL_INFO" and "VEHICLE_INFO", and MainScreen or
 * ReportUtils is then called. The field previousUploadedId remembers the last confirmed trip: the
 * renderer marks that trip with an icon, and actions pass null instead of its id when the same
 * trip is picked again. Trip rows whose uploaded id is "" are placeholders that pad the table to
 * the visible height.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.report.DeviceSerialMapBean;
import com.renroria.fleet.report.ReportService;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.ui.listeners.BackGroundThread;
import com.renroria.fleet.ui.listeners.VehicleSelectedListener;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.report.ReportUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Places the logger table in the NORTH region and the trip table in the CENTER region of a
 * BorderLayout, so the trip list takes the remaining height.
 */
public class ReportSummaryPanel extends JPanel {

	private JTable loggerTable;
	private JTable reportTable;
	private LoggerTableModel loggerTableModel;
	private ReportDateTableModel dateTableModel;
	/**
	 * Id of the last trip confirmed in the dialog, or null when none is confirmed. It is cleared
	 * by refreshVehicles, by filteredTrip when the trip is no longer listed, and by deleting that
	 * trip.
	 */
	private String previousUploadedId = null;
	private List<VehicleSelectedListener> listeners;
	/**
	 * Resolved from ScreenHolder when the class is first loaded, so "MainScreen" must already be
	 * registered by then; showReport and loadReport look it up again into a local variable.
	 */
	private static final MainScreen mainScreen =  (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
	/**
	 * Set by showReport and loadReport before the dialog opens: true when the chosen trip equals
	 * previousUploadedId. The export and graph actions read it right after loadReport returns.
	 */
	private boolean alreadyLoaded;

	/**
	 * Renderer for every trip-table cell; the first column also shows the check icon for the
	 * current trip.
	 */
	class BorderCellRenderer extends JLabel implements TableCellRenderer {

		protected Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
		protected Border columnBorder;

		public BorderCellRenderer() {
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A row's uploaded id decides its look: "" marks a placeholder row added by
			// paintEmptyRows, which is drawn blank in table colours even when selected.
			String uploadedId = dateTableModel.getUploadedId(row);
			if (uploadedId.equals("")) {
				setIcon(null);
				setText("");
				setForeground(table.getForeground());
				setBackground(table.getBackground());
				return this;
			} else {
				if (isSelected) {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
				} else {
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}

				setFont(table.getFont());

				// Border priority is the value's own CellBorder, then the column border, then a
				// 1/2-pixel empty border. When the cell has focus, no border is set here, so the
				// label keeps the border it had from the cell rendered before it.
				if (!hasFocus) {
					if (value instanceof CellBorder) {
						Border border = ((CellBorder) value).getBorder();
						setBorder(border);
					} else if (columnBorder != null) {
						setBorder(columnBorder);
					} else {
						setBorder(noFocusBorder);
					}
				}

				// Only column 0 of the row matching previousUploadedId gets the icon. For example,
				// with previousUploadedId "abc", a row whose id is "abc" shows the check mark in
				// its first cell only.
				if ((previousUploadedId != null) && uploadedId.equals(previousUploadedId) && (column == 0)) {
					setIcon(new ImageIcon(ResourceLoader.class.getResource("check.gif")));
				} else {
					this.setIcon(null);
				}

				setText((value == null) ? "" : value.toString());
				return this;
			}
		}

		public void setColumnBorder(Border border) {
			columnBorder = border;
		}

		public Border getColumnBorder() {
			return columnBorder;
		}
	}

	/**
	 * Lets a cell value carry its own border; the renderer calls only the no-argument getBorder().
	 */
	interface CellBorder {
		void setBorder(Border border);

		void setBorder(Border border, int rowIndex, int colIndex);

		Border getBorder();

		Border getBorder(int rowIndex, int colIndex);
	}

	/**
	 * The logger selection listener is registered before dateTableModel and reportTable are
	 * assigned. It touches them only when it fires, which happens after construction once a row is
	 * selected.
	 */
	public ReportSummaryPanel() {
		setLayout(new BorderLayout());

		loggerTableModel = new LoggerTableModel();
		loggerTable = new JTable(loggerTableModel);
		loggerTable.addMouseListener(new LoggerTableClickListener());
		loggerTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		loggerTable.setAutoscrolls(true);
		loggerTable.setFillsViewportHeight(true);
		loggerTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		loggerTable.add(getLoggerTablePopup());
		loggerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jspVehicleTable = new JScrollPane(loggerTable);
		// Width is 15% of the screen width, computed in integer arithmetic: a 1920-pixel-wide
		// screen gives 1920 * 15 / 100 = 288 pixels, with a fixed height of 300.
		jspVehicleTable.setPreferredSize(new Dimension(
				Toolkit.getDefaultToolkit().getScreenSize().width * 15 / 100,
				300));
		jspVehicleTable
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jspVehicleTable
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(jspVehicleTable, BorderLayout.NORTH);
		loggerTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent event) {
						// An empty selection (-1) tells listeners that no vehicle is selected and
						// empties the trip table, so no stale trips stay visible.
						if (loggerTable.getSelectedRow() != -1) {
							populateDateTableModel(loggerTable.getSelectedRow());
						} else {
							fireVehicleSelected(null);
							dateTableModel.resetData(new ArrayList<ReportDateTableModel.DateUploadedBean>());
							reportTable.repaint();
							reportTable.clearSelection();
						}
					}

				});

		dateTableModel = new ReportDateTableModel();
		// A JTable subclass that adjusts the model's placeholder rows on each paint, before the
		// normal painting, so the padded rows are what gets drawn.
		reportTable = new JTable(dateTableModel) {
			@Override
			public void paint(Graphics g) {
				paintEmptyRows(g);
				super.paint(g);
				reportTable.repaint();
			}

			// Adds or removes placeholder rows so the rows fill the visible area.
			private void paintEmptyRows(Graphics g) {
				int rowCount = getRowCount();
				Rectangle clip = g.getClipBounds();
				int height = clip.y + clip.height;
				// Rows are compared with the bottom of the clip rectangle, and integer division
				// drops partial rows. With rowHeight 16 and a clip bottom of 200, 5 rows use 80
				// pixels, so (200 - 80) / 16 = 7 placeholders are requested. With 20 rows (320
				// pixels), (320 - 200) / 16 = 7 are asked to be removed. An exact fit takes the
				// else branch with 0.
				if (rowCount * rowHeight < height) {
					int emptyRowCount = (height - rowCount * rowHeight)
							/ rowHeight;
					dateTableModel.createEmptyRow(emptyRowCount);
				} else {
					int emptyRowCount = ((rowCount * rowHeight) - height)
							/ rowHeight;
					dateTableModel.removeEmptyRow(emptyRowCount);
				}
			}
		};
		// Registered for Object.class, so it draws every column whose class resolves to Object,
		// placeholder rows included.
		reportTable.setDefaultRenderer(Object.class, new BorderCellRenderer());
		reportTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		reportTable.setAutoscrolls(true);
		// Two mouse listeners share the trip table: TripTableClickListener handles right-click
		// popups, and the adapter below handles double-clicks.
		reportTable.addMouseListener(new TripTableClickListener());
		reportTable.setFillsViewportHeight(true);
		reportTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		reportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent event) {
					}

				});

		reportTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int rowIndex = reportTable.getSelectedRow();
					// Both tables need a selection, because showReport reads the selected logger
					// row to build the device bean.
					if ((loggerTable.getSelectedRow() != -1) && (rowIndex != -1)) {
						showReport(rowIndex);
					}
				}
			}

		});

		JScrollPane jspReportTable = new JScrollPane(reportTable);
		jspReportTable
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jspReportTable
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(jspReportTable, BorderLayout.CENTER);
	}

	/**
	 * The list is created on first registration. Adding the same listener twice makes it notified
	 * twice.
	 */
	public void addVehicleSelectedListener(VehicleSelectedListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<VehicleSelectedListener>();
		}
		listeners.add(listener);
	}

	/**
	 * A null bean means no logger is selected.
	 */
	private void fireVehicleSelected(DeviceSerialMapBean vehicleBean) {
		if (listeners != null) {
			for (VehicleSelectedListener listener : listeners) {
				listener.onVehicleSelected(vehicleBean);
			}
		}
	}

	/**
	 * Opens the report for a trip row. Placeholder rows return at once, and any playback thread
	 * stored under "THREAD_PLAY_TRIP" is shut down first. A logger row must be selected, since the
	 * device bean is taken from it.
	 */
	private void showReport(int rowIndex) {
		String uploadedId = dateTableModel.getUploadedId(rowIndex);
		if (uploadedId.equals("")) {
			return;
		}
		if (uploadedId.equals(previousUploadedId)) {
			alreadyLoaded = true;
		} else {
			alreadyLoaded = false;
		}
		if (((BackGroundThread) ScreenHolder.getInstance().getValue(
				"THREAD_PLAY_TRIP")) != null) {
			((BackGroundThread) ScreenHolder.getInstance().getValue(
					"THREAD_PLAY_TRIP")).shutdown();
		}

		// The current ScreenHolder entries are saved, and the new ones are written before the
		// dialog opens. If the dialog is not confirmed, the saved entries are put back, so
		// cancelling leaves the earlier choice in place.
		DeviceSerialMapBean previousDeviceBean = (DeviceSerialMapBean) ScreenHolder
				.getInstance().getValue("DEVICE_SERIAL_INFO");
		ReportDateTableModel.DateUploadedBean previousDataUploadedBean = (ReportDateTableModel.DateUploadedBean) ScreenHolder
				.getInstance().getValue("VEHICLE_INFO");
		DeviceSerialMapBean deviceBean = loggerTableModel.getDeviceSerialMapBean(loggerTable.getSelectedRow());
		ScreenHolder.getInstance().addData("DEVICE_SERIAL_INFO", deviceBean);
		ScreenHolder.getInstance().addData("VEHICLE_INFO", dateTableModel.getDateUploadedBean(rowIndex));
		MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
		ReportConfigConfirmDialog dialog = new ReportConfigConfirmDialog(uploadedId);
		// The dialog's x position is width - width / 1.5. For a 1200-pixel-wide main screen that
		// is 1200 - 800 = 400; y is 100 and the size is 460 x 450.
		dialog.setBounds(mainScreen.getWidth() - (int)(mainScreen.getWidth() / 1.5), 100, 460, 450);
		dialog.setVisible(true);
		if (dialog.isGoAhead()) {
			// previousUploadedId changes only on confirmation. showReport gets null when the same
			// trip was confirmed before, and the trip id otherwise.
			previousUploadedId = uploadedId;
			mainScreen.enableReportButton();
			if (alreadyLoaded) {
				mainScreen.showReport(null);
			} else {
				mainScreen.showReport(uploadedId);
			}
		} else {
			ScreenHolder.getInstance().addData("DEVICE_SERIAL_INFO", previousDeviceBean);
			ScreenHolder.getInstance().addData("VEHICLE_INFO", previousDataUploadedBean);
		}
	}

	/**
	 * Does the same confirm-and-publish steps as showReport, but for the trip table's selected
	 * row, without opening the report. For a different trip it switches the card panel to
	 * "SPLASH_SCREEN". It returns whether the user confirmed, so the popup actions can stop on
	 * cancel.
	 */
	private boolean loadReport() {
		String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
		if (uploadedId.equals("")) {
			return false;
		}
		if (uploadedId.equals(previousUploadedId)) {
			alreadyLoaded = true;
		} else {
			alreadyLoaded = false;
		}
		if (((BackGroundThread) ScreenHolder.getInstance().getValue(
				"THREAD_PLAY_TRIP")) != null) {
			((BackGroundThread) ScreenHolder.getInstance().getValue(
					"THREAD_PLAY_TRIP")).shutdown();
		}
		MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance()
				.getValue("MainScreen");
		DeviceSerialMapBean previousDeviceBean = (DeviceSerialMapBean) ScreenHolder
				.getInstance().getValue("DEVICE_SERIAL_INFO");
		ReportDateTableModel.DateUploadedBean previousDataUploadedBean = (ReportDateTableModel.DateUploadedBean) ScreenHolder
				.getInstance().getValue("VEHICLE_INFO");
		DeviceSerialMapBean deviceBean = loggerTableModel
				.getDeviceSerialMapBean(loggerTable.getSelectedRow());
		ScreenHolder.getInstance().addData("DEVICE_SERIAL_INFO",
				deviceBean);
		ScreenHolder.getInstance().addData("VEHICLE_INFO",
				dateTableModel.getDateUploadedBean(reportTable
						.getSelectedRow()));
		ReportConfigConfirmDialog dialog = new ReportConfigConfirmDialog(uploadedId);
		dialog.setBounds(mainScreen.getWidth() - (int)(mainScreen.getWidth() / 1.5), 100, 460, 450);
		dialog.setVisible(true);
		if (dialog.isGoAhead()) {
			previousUploadedId = uploadedId;
			if (!alreadyLoaded) {
				((MainCardPanel) ScreenHolder.getInstance().getValue(
						"MAIN_CARD_PANEL")).showPanel("SPLASH_SCREEN", null);
			}
			mainScreen.enableReportButton();
		} else {
			ScreenHolder.getInstance().addData("DEVICE_SERIAL_INFO",
					previousDeviceBean);
			ScreenHolder.getInstance().addData("VEHICLE_INFO",
					previousDataUploadedBean);
		}
		return dialog.isGoAhead();
	}

	/**
	 * Reloads the trips for one logger and clears the trip selection. Listeners get the bean of
	 * the currently selected logger row, which is the row passed in, since the only caller passes
	 * the selected row.
	 */
	private void populateDateTableModel(int modelRowIndex) {
		String deviceSerialId = loggerTableModel.getDeviceSerialId(modelRowIndex);
		dateTableModel.resetData(DeviceUploadInfoDAO.getUploadedDates(deviceSerialId));
		reportTable.repaint();
		reportTable.clearSelection();
		fireVehicleSelected(loggerTableModel
				.getDeviceSerialMapBean(loggerTable.getSelectedRow()));
	}

	/**
	 * Replaces the trip list. When check is true and the new list lacks previousUploadedId, the
	 * displayed report is reset to the splash card and the report button is disabled. The delete
	 * action passes false and performs that reset itself.
	 */
	public void filteredTrip(List<ReportDateTableModel.DateUploadedBean> data, boolean check) {
		dateTableModel.resetData(data);
		reportTable.repaint();
		reportTable.clearSelection();
		if (check) {
			boolean previousSelectionRetain = false;
			for (ReportDateTableModel.DateUploadedBean uploadedData : data) {
				// Called on each bean's id, so every bean in data must have a non-null uploaded
				// id.
				if (uploadedData.getUploadedId().equals(previousUploadedId)) {
					previousSelectionRetain = true;
					break;
				}
			}
			if (!previousSelectionRetain) {
				((MainCardPanel) ScreenHolder.getInstance().getValue(
						"MAIN_CARD_PANEL")).showPanel("SPLASH_SCREEN", null);
				mainScreen.disableReportButton();
				previousUploadedId = null;
			}
		}
	}

	/**
	 * Resets both tables and the confirmed trip. Listeners get null, and the main card returns to
	 * "SPLASH_SCREEN".
	 */
	public void refreshVehicles() {
		loggerTableModel.refresh();
		loggerTable.repaint();
		loggerTable.clearSelection();
		fireVehicleSelected(null);
		dateTableModel.resetData(new ArrayList<ReportDateTableModel.DateUploadedBean>());
		reportTable.repaint();
		reportTable.clearSelection();
		previousUploadedId = null;
		((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL")).showPanel("SPLASH_SCREEN", null);
	}

	/**
	 * Selects a logger by serial id and opens the given trip. The selection is cleared first so
	 * that reselecting the same row still fires the selection listener. That listener reloads the
	 * trips synchronously, which is why dateTableModel.getRowIndex can find the trip right
	 * afterwards.
	 */
	public void showReportFor(String deviceSerialId, String uploadedId) {
		loggerTable.clearSelection();
		int rowCount = loggerTableModel.getRowCount();
		int deviceIndex = -1;
		for (int i = 0; i < rowCount; i++) {
			DeviceSerialMapBean serialMapBean = loggerTableModel.getDeviceSerialMapBean(i);
			// A linear search in model order; the first bean with an equal serial id wins.
			if (serialMapBean.getDeviceSerialId().equals(deviceSerialId)) {
				deviceIndex = i;
				break;
			}
		}
		if (deviceIndex != -1) {
			loggerTable.getSelectionModel().setSelectionInterval(deviceIndex, deviceIndex);
			int dateIndex = dateTableModel.getRowIndex(uploadedId);
			reportTable.getSelectionModel().setSelectionInterval(dateIndex, dateIndex);
			showReport(dateIndex);
		} else {
			// An unknown serial id gets a new mapping named "Logger: " plus the id. The lookup
			// then runs again on the refreshed model.
			DeviceSerialMapDAO dao = new DeviceSerialMapDAO();
			dao.createNewMapping(deviceSerialId, "Logger: " + deviceSerialId);
			loggerTableModel.refresh();
			showReportFor(deviceSerialId, uploadedId);
		}
	}

	/**
	 * Builds the trip popup. Rename, Delete and View in Map are always present. Each export
	 * format, the speed graph and the globe viewer item appear only when the matching AppUIConfig
	 * flag is set, and the Export submenu only when isExport() is true.
	 */
	private JPopupMenu getTripTablePopup() {
		AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem renameMenuItem = new JMenuItem("Rename Trip");
		renameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportDateTableModel.DateUploadedBean dateUploadedBean = dateTableModel.getDateUploadedBean(reportTable.getSelectedRow());
				RenameTripDialog dialog = new RenameTripDialog(dateUploadedBean, dateTableModel);
				dialog.setBounds(mainScreen.getWidth() - (int)(mainScreen.getWidth() / 1.5), 100, 450, 200);
				dialog.setVisible(true);
			}
		});
		popupMenu.add(renameMenuItem);
		popupMenu.add(new JSeparator());
		JMenuItem deleteMenuItem = new JMenuItem("Delete Trip");
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int ans;
				// The action works on the selected trip row and does nothing when the model
				// returns no bean. An answer of 0 is JOptionPane.YES_OPTION.
				final ReportDateTableModel.DateUploadedBean dateUploadedBean = dateTableModel.getDateUploadedBean(reportTable.getSelectedRow());
				if (dateUploadedBean != null) {
					ans = JOptionPane.showConfirmDialog(mainScreen, "Do you really want to delete \"" + dateUploadedBean.getTripName() + "\" ?", "Confirmation", JOptionPane.YES_NO_OPTION);
					if(ans==0) {
						try {
							GuiPanel.doProcessingDialog("Deleting "+ dateUploadedBean.getTripName(), mainScreen, "", new ProcessingCallback() {
								// A false result from deleteTrip becomes an exception, so the
								// catch block below shows the error dialog.
								public void doCallback(Object obj) throws Throwable {
									if (!ReportService.getInstance().deleteTrip(dateUploadedBean.getUploadedId(), dateUploadedBean.getStartGpsId(), dateUploadedBean.getEndGpsId())) {
										throw new Exception("Trip is not deleted");
									}
								}
							});
							// The trip list is reloaded for the still-selected logger. If anything
							// above throws, the failure is reported and the list is left as it
							// was.
							final String deviceSerialId = loggerTableModel.getDeviceSerialId(loggerTable.getSelectedRow());
							filteredTrip(DeviceUploadInfoDAO.getUploadedDates(deviceSerialId), false);
							// Deleting the trip that is currently shown also resets the report
							// view and forgets it as the confirmed trip.
							if (dateUploadedBean.getUploadedId().equals(previousUploadedId)) {
								((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL")).showPanel("SPLASH_SCREEN", null);
								mainScreen.disableReportButton();
								previousUploadedId = null;
							}
						} catch (Throwable tr) {
							tr.printStackTrace();
							JOptionPane.showMessageDialog(mainScreen, "Trip is not deleted. Please try again.", "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		});
		popupMenu.add(deleteMenuItem);
		popupMenu.add(new JSeparator());

		JMenu exportMenu = new JMenu("Export");
		JMenuItem exportHTML = new JMenuItem("HTML");
		exportHTML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each of these actions first runs loadReport; a cancelled dialog stops the
				// action. The id is read again from the selection and replaced with null when the
				// same trip was already loaded, and only then is the ReportUtils method called.
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportHTML(uploadedId);
					}
				}
			}
		});

		JMenuItem exportPDF = new JMenuItem("PDF");
		exportPDF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportPDF(uploadedId);
					}
				}
			}
		});

		JMenuItem exportWord = new JMenuItem("MS-Word");
		exportWord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportWord(uploadedId);
					}
				}
			}
		});

		JMenuItem exportCSV = new JMenuItem("CSV");
		exportCSV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportCSV(uploadedId);
					}
				}
			}
		});

		JMenuItem exportKML = new JMenuItem("KML");
		exportKML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportKML(uploadedId);
					}
				}
			}
		});

		JMenuItem exportGPX = new JMenuItem("GPX");
		exportGPX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportGPX(uploadedId);
					}
				}
			}
		});

		JMenuItem exportSKX = new JMenuItem("SKX");
		exportSKX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showExportSKX(uploadedId);
					}
				}
			}
		});
		// Menu order is fixed as document formats, then a separator, then data formats, then
		// another separator. The separators are added whatever the flags, so disabled formats can
		// leave separators next to each other.
		if (appUIConfig.isExportPDF()) {
			exportMenu.add(exportPDF);
		}
		if (appUIConfig.isExportHTML()) {
			exportMenu.add(exportHTML);
		}
		if (appUIConfig.isExportWORD()) {
			exportMenu.add(exportWord);
		}
		exportMenu.add(new JSeparator());
		if (appUIConfig.isExportKML()) {
			exportMenu.add(exportKML);
		}
		if (appUIConfig.isExportCSV()) {
			exportMenu.add(exportCSV);
		}
		if (appUIConfig.isExportGPX()) {
			exportMenu.add(exportGPX);
		}
		exportMenu.add(new JSeparator());
		if (appUIConfig.isExportSKX()) {
			exportMenu.add(exportSKX);
		}
		if (appUIConfig.isExport()) {
			popupMenu.add(exportMenu);
			popupMenu.add(new JSeparator());
		}

		// Follows the same loadReport-then-id pattern as the export items.
		JMenuItem speedGraphMenuItem = new JMenuItem("Speed Graph");
		speedGraphMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showSpeedAnalysisChart(uploadedId);
					}
				}
			}
		});
		if (appUIConfig.isSpeedAnalysis()) {
			popupMenu.add(speedGraphMenuItem);
			popupMenu.add(new JSeparator());
		}

		JMenuItem viewInEarthItem = new JMenuItem("Google Earth");
		viewInEarthItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean load = loadReport();
				if (load) {
					String uploadedId = dateTableModel.getUploadedId(reportTable.getSelectedRow());
					if (!uploadedId.equals("")) {
						if (alreadyLoaded) {
							uploadedId = null;
						}
						ReportUtils.showKMLINEarth(uploadedId);
					}
				}
			}
		});
		if (appUIConfig.isGoogleEarth()) {
			popupMenu.add(viewInEarthItem);
		}

		popupMenu.add(new JSeparator());
		JMenuItem viewInMapMenuItem = new JMenuItem("View in Map");
		viewInMapMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the export items, this goes through the full showReport path and opens
				// the report itself.
				showReport(reportTable.getSelectedRow());
			}
		});
		popupMenu.add(viewInMapMenuItem);

		return popupMenu;
	}

	/**
	 * The logger popup holds a single rename item between two separators; the dialog gets both the
	 * model and the table to work with.
	 */
	private JPopupMenu getLoggerTablePopup() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JSeparator());
		JMenuItem renameMenuItem = new JMenuItem("Rename Logger");
		renameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DeviceSerialMapBean deviceMapBean = loggerTableModel.getDeviceSerialMapBean(loggerTable.getSelectedRow());
				RenameLoggerDialog dialog = new RenameLoggerDialog(deviceMapBean, loggerTableModel, loggerTable);
				dialog.setBounds(mainScreen.getWidth() - (int)(mainScreen.getWidth() / 1.5), 100, 450, 200);
				dialog.setVisible(true);
			}
		});
		popupMenu.add(renameMenuItem);
		popupMenu.add(new JSeparator());


		return popupMenu;
	}

	/**
	 * Handles right-clicks on the logger table: the row under the pointer is selected first, and
	 * through the selection listener this also reloads its trips, so Rename acts on that row.
	 * Clicks outside any row show no popup.
	 */
	private class LoggerTableClickListener extends MouseAdapter {

		private JPopupMenu popupMenu;

		/**
		 * Each listener builds its own popup instance from getLoggerTablePopup.
		 */
		private LoggerTableClickListener() {
			this.popupMenu = getLoggerTablePopup();
		}

		private void showPopup(MouseEvent e) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				return;
			} else if (SwingUtilities.isRightMouseButton(e)) {
				Point p = e.getPoint();
				int rowNumber = loggerTable.rowAtPoint(p);
				if (rowNumber != -1) {
					ListSelectionModel model = loggerTable.getSelectionModel();
					model.setSelectionInterval(rowNumber, rowNumber);
					showPopup(e);
				}
			}
		}
	}

	private class TripTableClickListener extends MouseAdapter {

		private JPopupMenu popupMenu;

		public TripTableClickListener() {
			this.popupMenu = getTripTablePopup();
			// The invoker set here is replaced when show() is called, because JPopupMenu.show
			// makes the clicked component the invoker.
			popupMenu.setInvoker(mainScreen);
		}

		private void showPopup(MouseEvent e) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				return;
			} else if (SwingUtilities.isRightMouseButton(e)) {
				Point p = e.getPoint();
				int rowNumber = reportTable.rowAtPoint(p);
				// The uploaded id is read for the row under the pointer, so only rows with a real
				// trip select themselves and open the menu; placeholder rows are ignored.
				String uploadedId = dateTableModel.getUploadedId(rowNumber);
				if (!uploadedId.equals("")) {
					ListSelectionModel model = reportTable.getSelectionModel();
					model.setSelectionInterval(rowNumber, rowNumber);
					showPopup(e);
				}
			}
		}
	}
}
