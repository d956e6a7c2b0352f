/*
 * Shows saved locations from MarkerInfoDAO in a paged table of 20 rows, filtered by the query text
 * and the dialog's location type, and drives the map panel from the chosen row. The paging state
 * is currentPage and totalPage: each fetch computes the offset from currentPage, queries the DAO
 * and passes the result to setModel, which sets the buttons and reloads the table model.
 * Double-click and the right-click menu stop trip playback, switch the main card panel and call
 * viewLocation or editLocation in the map's browser. Delete removes the marker and reloads the
 * page. The table pads itself with null rows, which every handler skips.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.bean.LocationResult;
import com.renroria.fleet.dao.MarkerInfoDAO;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.ui.listeners.BackGroundThread;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class LocationDialog extends JDialog {

	/**
	 * Location kind labels. The constructor uses the given type as the title and as the DAO
	 * filter, and the map handlers pick FAV_LOCATION or REST_LOCATION from the bean's restricted
	 * flag.
	 */
	public interface LocationType {
		String FAV_LOCATION = "Favorite Location";
		String REST_LOCATION = "Restricted Location";
		String ALL_LOCATION = "All Location";
	}

	/**
	 * Number of 20-row pages, set by setModel from the DAO's total count; 0 when nothing matches.
	 */
	private long totalPage;
	/**
	 * 1-based page shown. Every fetch uses offset currentPage * 20 - 20, and Submit passes 0 after
	 * resetting to page 1.
	 */
	private long currentPage = 1;

	private String locationType;

	private LocationTableModel locationTableModel;
	private JWebBrowser webBrowser;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable locationTable;
	/**
	 * These three are created by the LocationPanel constructor, so they stay null until
	 * initComponents has run; setModel and the fetch handlers read them.
	 */
	private JTextField queryField;
	private JButton prevButton, nextButton;

	/**
	 * One renderer instance serves every column. It blanks padding rows, applies selection colors,
	 * and takes the border from a CellBorder value, then the column border, then a small empty
	 * border.
	 */
	class BorderCellRenderer extends JLabel implements TableCellRenderer {

		protected Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);

		protected Border columnBorder;

		public BorderCellRenderer() {
			super();
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Padding rows hold null beans, so they render as empty cells in the table's normal
			// colors, and their border is left unchanged.
			LocationBean bean = locationTableModel.getBean(row);
			if (bean == null) {
				setText("");
				setForeground(table.getForeground());
				setBackground(table.getBackground());
				return this;
			}

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setFont(table.getFont());

			// A focused cell gets no new border and keeps whichever border the reused label was
			// last given.
			if (hasFocus) {
			} else {
				if (value instanceof CellBorder) {
					Border border = ((CellBorder) value).getBorder();
					setBorder(border);
				} else if (columnBorder != null) {
					setBorder(columnBorder);
				} else {
					setBorder(noFocusBorder);
				}
			}
			setText((value == null) ? "" : value.toString());
			return this;
		}

		public void setColumnBorder(Border border) {
			columnBorder = border;
		}

		public Border getColumnBorder() {
			return columnBorder;
		}

	}

	/**
	 * Cell values that implement this supply their own border to the renderer; only the
	 * no-argument getBorder is read here.
	 */
	interface CellBorder {
		public void setBorder(Border border, int row, int column);

		public Border getBorder(int row, int column);

		public void setBorder(Border border);

		public Border getBorder();
	}

	// Escapes a value for display as text inside HTML markup
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into the text null. The ampersand is replaced first so the
		// entities added after it are not escaped again.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	// Escapes a value for use inside a double-quoted JavaScript string literal
	private static String escapeJavascript(Object value) {
		// Backslash goes first so the backslashes added for quotes and line breaks are not
		// doubled. Single quotes are left as they are, because callers wrap the result in double
		// quotes.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r")
				.replace("\n", "\\n");
	}

	/**
	 * Example: 45 matches give ceil(2.25) = 3 pages, and on page 3 Next is off and Previous on.
	 * With 20 or fewer matches both buttons are disabled. This method must run after
	 * initComponents, since it uses the buttons and the table model.
	 */
	public void setModel(LocationResult result) {
		long totalData = result.getTotalData();
		totalPage = (long) Math.ceil(totalData / 20.0);
		if (totalPage <= 1) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		} else if (currentPage == totalPage) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(true);
		} else if (currentPage == 1) {
			nextButton.setEnabled(true);
			prevButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
			prevButton.setEnabled(true);
		}
		List<LocationBean> locations = result.getResults();
		// This replaces all rows, including padding; the next paint appends padding again.
		locationTableModel.resetData(locations);
	}
	
	/**
	 * Refetches the current page with the current query text and then applies it through setModel.
	 */
	public void refreshModel() {
		long currentIndex = currentPage * 20 - 20;
		LocationResult result = MarkerInfoDAO.getMarkedLocations(currentIndex, 20, queryField.getText().trim(),
				locationType);
		// A page left empty by a delete gives way to the page before it.
		if (currentPage > 1 && currentIndex >= result.getTotalData()) {
			// Example: deleting the only row on page 3 leaves 40 matches, so offset 40 >= 40 and
			// page 2 (offset 20) is fetched instead. The recursion cannot go below page 1.
			currentPage--;
			refreshModel();
			return;
		}
		setModel(result);
	}

	/**
	 * Lays out the query bar, the table's scroll pane and the paging buttons, and assigns
	 * queryField, prevButton and nextButton on the dialog.
	 */
	private class LocationPanel extends JPanel {
		private JPanel bottomPanel;
		private JButton querySubmit;

		ImageIcon nextIcon = new ImageIcon(ResourceLoader.class.getResource("next.jpg"));
		Action nextAction = new AbstractAction("Next", nextIcon) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The page moves forward before the offset is computed. The button is only enabled
				// by setModel when a later page exists, and setModel re-evaluates both buttons for
				// the new page.
				currentPage = currentPage + 1;
				long currentIndex = currentPage * 20 - 20;
				LocationResult result = MarkerInfoDAO.getMarkedLocations(currentIndex, 20,
						queryField.getText().trim(), locationType);
				setModel(result);
			}
		};

		ImageIcon prevIcon = new ImageIcon(ResourceLoader.class.getResource("prev.jpg"));
		Action prevAction = new AbstractAction("Previous", prevIcon) {

			public void actionPerformed(ActionEvent e) {
				// Mirrors Next; setModel disables this button again when page 1 is reached.
				currentPage = currentPage - 1;
				long currentIndex = currentPage * 20 - 20;
				LocationResult result = MarkerInfoDAO.getMarkedLocations(currentIndex, 20,
						queryField.getText().trim(), locationType);
				setModel(result);
			}
		};

		public LocationPanel(JScrollPane scrollPane) {
			setLayout(new BorderLayout());
			queryField = new JTextField(20);
			querySubmit = new JButton("Submit");
			querySubmit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// A new query restarts at page 1, so the offset fits the new, possibly smaller
					// result set.
					totalPage = 0;
					currentPage = 1;
					LocationResult result = MarkerInfoDAO.getMarkedLocations(0L, 20, queryField.getText().trim(), locationType);
					setModel(result);
				}
			});

			JPanel queryPanel = new JPanel(new BorderLayout());

			JPanel boxPanel = new JPanel();
			boxPanel.add(queryField);
			boxPanel.add(querySubmit);
			queryPanel.add(boxPanel, BorderLayout.EAST);
			add(queryPanel, BorderLayout.NORTH);
			add(scrollPane, BorderLayout.CENTER);

			bottomPanel = new JPanel(new BorderLayout());
			prevButton = new SmallButton(prevAction, "Previous");
			nextButton = new SmallButton(nextAction, "Next");

			JPanel buttonPanel = new JPanel();
			buttonPanel.add(prevButton);
			buttonPanel.add(nextButton);

			bottomPanel.add(buttonPanel, BorderLayout.CENTER);
			add(bottomPanel, BorderLayout.SOUTH);
		}

		void disableNext() {
			nextButton.setEnabled(false);
		}

		void disablePrevious() {
			prevButton.setEnabled(false);
		}
	}

	/**
	 * Sets the title and the filter from locationType and builds the UI, but fetches nothing; the
	 * table stays empty until setModel or refreshModel is called.
	 */
	public LocationDialog(Frame parent, boolean modal, JWebBrowser webBrowser, String locationType) {
		super(parent, modal);
		
		this.locationType = locationType;
		this.webBrowser = webBrowser;
		setIconImage(
				new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
		setTitle(locationType);
		setResizable(false);
		initComponents();
	}

	private void initComponents() {
		locationTableModel = new LocationTableModel();
		jScrollPane1 = new javax.swing.JScrollPane();
		// Overrides paint to pad the model with null rows before painting, so the grid fills the
		// visible area.
		locationTable = new javax.swing.JTable(locationTableModel) {
			@Override
			public void paint(Graphics g) {
				paintEmptyRows(g);
				super.paint(g);
				locationTable.repaint();
			}

			// Compares the rows' total height with the clip's bottom edge. Example: rowHeight 16,
			// clip bottom 350 and 10 rows give 160 < 350, so (350 - 160) / 16 = 11 null rows are
			// appended. When rows reach past the edge, the surplus count goes to removeEmptyRow.
			private void paintEmptyRows(Graphics g) {
				final int rowCount = getRowCount();
				final Rectangle clip = g.getClipBounds();
				final int height = clip.y + clip.height;
				if (rowCount * rowHeight < height) {
					final int emptyRowCount = (height - rowCount * rowHeight) / rowHeight;
					locationTableModel.createEmptyRow(emptyRowCount);
				} else {
					final int emptyRowCount = (rowCount * rowHeight - height) / rowHeight;
					locationTableModel.removeEmptyRow(emptyRowCount);
				}
			}

		};
		// Object.class covers every column, because the model does not override getColumnClass and
		// the inherited version returns Object.
		locationTable.setDefaultRenderer(Object.class, new BorderCellRenderer());
		locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		locationTable.setAutoscrolls(true);
		locationTable.setFillsViewportHeight(true);
		locationTable.getColumnModel().getColumn(0).setPreferredWidth(40);

		// Closing disposes the dialog, while the edit action only hides it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Single selection matters because every action reads getSelectedRow.
		locationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		locationTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent event) {

				if (locationTable.getSelectedRow() != -1) {
					locationTableModel.getBean(locationTable.getSelectedRow());
				}
			}
		});

		locationTable.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// A double-click does the same as the View Location menu item.
				if (e.getClickCount() == 2) {
					int rowIndex = locationTable.getSelectedRow();

					// padding rows carry no location
					if (locationTable.getSelectedRow() != -1 && rowIndex != -1 && locationTableModel.getBean(rowIndex) != null) {
						// Any running trip playback is stopped and given 5 ms before the map panel
						// is switched in.
						BackGroundThread bThread = (BackGroundThread) ScreenHolder.getInstance()
								.getValue("THREAD_PLAY_TRIP");
						if (bThread != null) {
							bThread.shutdown();
							try {
								Thread.sleep(5);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL"))
								.showPanel("REPORT_GMAP_PANEL", new Integer(100));
						LocationBean lBean = locationTableModel.getBean(locationTable.getSelectedRow());
						// Vertices are joined as lon,lat pairs separated by single spaces, with a
						// trailing space, e.g. lon1,lat1 lon2,lat2 followed by a space.
						List<LocationBean.LocationPoint> points = lBean.getLocationPoints();
						StringBuffer strBuffer = new StringBuffer();
						for (LocationBean.LocationPoint point : points) {
							strBuffer.append(point.getLongitude());
							strBuffer.append(",");
							strBuffer.append(point.getLatitude());
							strBuffer.append(" ");
						}
						// This local shadows the dialog's filter field. The heading comes from the
						// bean's restricted flag, and restricted is the Y or N passed to the
						// script.
						String locationType = lBean.isRestrictedArea() ? LocationType.REST_LOCATION
								: LocationType.FAV_LOCATION;
						String restricted = locationType.equals(LocationType.REST_LOCATION) ? "Y" : "N";
						// Bean fields are HTML-escaped for the info text, and the long cast cuts
						// the area to whole square meters.
						final String locationHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> <b>"
								+ locationType + "</b>" + "<br/><br/>Name: " + escapeHtml(lBean.getMarkerName())
								+ "<br/><br/>Address: " + escapeHtml(lBean.getAddress()) + "<br/><br/>Street: "
								+ escapeHtml(lBean.getStreet()) + "<br/><br/>City: " + escapeHtml(lBean.getCity())
								+ "<br/><br/>State: " + escapeHtml(lBean.getState()) + "<br/><br/>Postal Code: "
								+ escapeHtml(lBean.getPostalCode()) + "<br/><br/>Area: "
								+ (long) lBean.getLocationArea() + " Sq meter" + "</div>";

						// The script call is deferred to a later event-thread turn after the card
						// switch. Nothing is sent if the map panel's browser is not set.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (GMapPanel.webBrowser != null) {
									// The HTML is escaped again for the JavaScript string literal.
									// The coordinate string and the Y/N flag are inserted as they
									// are.
									GMapPanel.webBrowser.executeJavascript(
											"viewLocation(\"" + strBuffer.toString() + "\",\""
													+ escapeJavascript(locationHTML) + "\",\""
													+ restricted + "\")");
								}
							}
						});
					}
				}
			}
		});

		// A second listener handles right-clicks; double-clicks are handled above.
		locationTable.addMouseListener(new LocationTableClickListener());

		jScrollPane1.setViewportView(locationTable);

		// LocationPanel's BorderLayout places the scroll pane itself, and pack sizes the dialog
		// from preferred sizes.
		jScrollPane1.setBounds(0, 0, 280, 350);
		getContentPane().add(new LocationPanel(jScrollPane1));
		pack();
	}

	/**
	 * Builds the right-click menu. Each item acts on the selected row, which
	 * LocationTableClickListener selects before showing the menu.
	 */
	private JPopupMenu getLoggerTablePopup() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JSeparator());
		JMenuItem viewLocationMenuItem = new JMenuItem("View Location");
		viewLocationMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same steps as the double-click handler: stop playback, show the map panel, build
				// the point string and HTML, then call viewLocation.
				BackGroundThread bThread = (BackGroundThread) ScreenHolder.getInstance()
						.getValue("THREAD_PLAY_TRIP");
				if (bThread != null) {
					bThread.shutdown();
					try {
						Thread.sleep(5);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL"))
						.showPanel("REPORT_GMAP_PANEL", new Integer(100));
				LocationBean lBean = locationTableModel.getBean(locationTable.getSelectedRow());
				List<LocationBean.LocationPoint> points = lBean.getLocationPoints();
				StringBuffer strBuffer = new StringBuffer();
				for (LocationBean.LocationPoint point : points) {
					strBuffer.append(point.getLongitude());
					strBuffer.append(",");
					strBuffer.append(point.getLatitude());
					strBuffer.append(" ");
				}
				String locationType = lBean.isRestrictedArea() ? LocationType.REST_LOCATION
						: LocationType.FAV_LOCATION;
				String restricted = locationType.equals(LocationType.REST_LOCATION) ? "Y" : "N";
				final String locationHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> <b>"
						+ locationType + "</b>" + "<br/><br/>Name: " + escapeHtml(lBean.getMarkerName())
						+ "<br/><br/>Address: " + escapeHtml(lBean.getAddress()) + "<br/><br/>Street: "
						+ escapeHtml(lBean.getStreet()) + "<br/><br/>City: " + escapeHtml(lBean.getCity())
						+ "<br/><br/>State: " + escapeHtml(lBean.getState()) + "<br/><br/>Postal Code: "
						+ escapeHtml(lBean.getPostalCode()) + "<br/><br/>Area: " + (long) lBean.getLocationArea()
						+ " Sq meter" + "</div>";

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (GMapPanel.webBrowser != null) {
							GMapPanel.webBrowser
									.executeJavascript("viewLocation(\"" + strBuffer.toString() + "\",\""
											+ escapeJavascript(locationHTML)
											+ "\",\"" + restricted + "\")");
						}
					}
				});
			}
		});
		popupMenu.add(viewLocationMenuItem);

		JMenuItem editLocationMenuItem = new JMenuItem("Edit Location");
		editLocationMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same as View Location, but it calls editLocation with the HTML, the flag, each
				// address field escaped on its own and the marker id, then hides the dialog.
				BackGroundThread bThread = (BackGroundThread) ScreenHolder.getInstance()
						.getValue("THREAD_PLAY_TRIP");
				if (bThread != null) {
					bThread.shutdown();
					try {
						Thread.sleep(5);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL"))
						.showPanel("REPORT_GMAP_PANEL", new Integer(100));
				LocationBean lBean = locationTableModel.getBean(locationTable.getSelectedRow());
				List<LocationBean.LocationPoint> points = lBean.getLocationPoints();
				StringBuffer strBuffer = new StringBuffer();
				for (LocationBean.LocationPoint point : points) {
					strBuffer.append(point.getLongitude());
					strBuffer.append(",");
					strBuffer.append(point.getLatitude());
					strBuffer.append(" ");
				}
				String locationType = lBean.isRestrictedArea() ? LocationType.REST_LOCATION
						: LocationType.FAV_LOCATION;
				String restricted = locationType.equals(LocationType.REST_LOCATION) ? "Y" : "N";
				final String locationHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> <b>"
						+ locationType + "</b>" + "<br/><br/>Name: " + escapeHtml(lBean.getMarkerName())
						+ "<br/><br/>Address: " + escapeHtml(lBean.getAddress()) + "<br/><br/>Street: "
						+ escapeHtml(lBean.getStreet()) + "<br/><br/>City: " + escapeHtml(lBean.getCity())
						+ "<br/><br/>State: " + escapeHtml(lBean.getState()) + "<br/><br/>Postal Code: "
						+ escapeHtml(lBean.getPostalCode()) + "<br/><br/>Area: " + (long) lBean.getLocationArea()
						+ " Sq meter" + "</div>";

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (GMapPanel.webBrowser != null) {
							GMapPanel.webBrowser.executeJavascript(
									"editLocation(\"" + strBuffer.toString() + "\",\"" + escapeJavascript(locationHTML)
											+ "\",\"" + restricted + "\",\"" + escapeJavascript(lBean.getMarkerName())
											+ "\",\"" + escapeJavascript(lBean.getAddress())
											+ "\",\"" + escapeJavascript(lBean.getStreet()) + "\",\""
											+ escapeJavascript(lBean.getCity()) + "\",\""
											+ escapeJavascript(lBean.getState()) + "\",\""
											+ escapeJavascript(lBean.getPostalCode()) + "\",\""
											+ lBean.getMarkerId() + "\""+ ")");
							// The dialog is hidden only inside the browser check, so with no
							// browser it stays open. It is hidden rather than disposed, so it can
							// be shown again.
							LocationDialog.this.setVisible(false);
						}
					}
				});
			}
		});
		popupMenu.add(editLocationMenuItem);

		
		JMenuItem deleteLocationMenuItem = new JMenuItem("Delete Location");
		deleteLocationMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Playback is stopped before the confirmation, so it stays stopped even if the
				// user declines.
				BackGroundThread bThread = (BackGroundThread) ScreenHolder.getInstance()
						.getValue("THREAD_PLAY_TRIP");
				if (bThread != null) {
					bThread.shutdown();
					try {
						Thread.sleep(5);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				LocationBean locationBean = locationTableModel.getBean(locationTable.getSelectedRow());
				
				int ans = JOptionPane.showConfirmDialog(LocationDialog.this,
						"Do you really want to delete \"" + locationBean.getMarkerName() + "\"",
						"Confirmation",
						JOptionPane.YES_NO_OPTION);
				
				// 0 is JOptionPane.YES_OPTION; choosing No or closing the prompt keeps the marker.
				if(ans == 0) {
					MarkerInfoDAO.deleteMarker(locationBean.getMarkerId());					
					((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL"))
					.showPanel("SPLASH_SCREEN", null);
					JOptionPane.showMessageDialog(LocationDialog.this, "Successfully Deleted");
					// reload the current page without the deleted marker
					refreshModel();
				}
			}
		});
		popupMenu.add(deleteLocationMenuItem);
		
		return popupMenu;
	}

	/**
	 * The menu is built once per listener and reused for every right-click.
	 */
	private class LocationTableClickListener extends MouseAdapter {
		private JPopupMenu popupMenu;

		private LocationTableClickListener() {
			popupMenu = getLoggerTablePopup();
		}

		private void showPopup(MouseEvent e) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		public void mouseClicked(MouseEvent e) {
			// Left clicks, including double-clicks, are handled by the other listener.
			if (SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			if (SwingUtilities.isRightMouseButton(e)) {
				Point p = e.getPoint();
				final int rowNumber = locationTable.rowAtPoint(p);
				// padding rows carry no location, so they get no menu
				if (rowNumber != -1 && locationTableModel.getBean(rowNumber) != null) {
					final ListSelectionModel model = locationTable.getSelectionModel();
					// The clicked row is selected first, because the menu items read
					// getSelectedRow.
					model.setSelectionInterval(rowNumber, rowNumber);
					showPopup(e);
				}
			}
		}
	}

}
