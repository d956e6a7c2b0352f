/*
 * Lists drivers from DriverDAO in a table of 20 rows per page, filtered by the text in the query
 * field, and lets a driver be deleted from a right-click menu. The fields currentPage and
 * totalPage are shared by the query button, the Next and Previous actions and refreshModel. Each
 * of these fetches one page at offset (currentPage-1)*20 and passes the result to setModel.
 * setModel recomputes totalPage and enables or disables the paging buttons. While painting, the
 * table pads itself with empty filler rows so that it fills the visible area. The renderer and the
 * delete handler treat any row whose bean is null as one of these fillers. DriverPanel creates
 * queryField and both paging buttons, so it must be built (in initComponents) before setModel or
 * refreshModel runs.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.bean.DriversResult;
import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.resources.ResourceLoader;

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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class AllDriverDialog extends JDialog {

	/**
	 * Number of pages in the last result set, recomputed by every setModel call.
	 */
	private long totalPage;
	/**
	 * One-based page index; the offset of its first row is currentPage*20-20.
	 */
	private long currentPage = 1;
	private DriverTableModel driverTableModel;
	private JScrollPane jScrollPane1;
	private JTable driverTable;
	private JTextField queryField;
	private JButton nextButton;
	private JButton prevButton;

	/**
	 * A single shared renderer that draws every cell and paints filler rows as blank cells in the
	 * table's normal colours.
	 */
	class BorderCellRenderer extends JLabel implements TableCellRenderer {
		protected Border noFocusBorder;
		protected Border columnBorder;

		public BorderCellRenderer() {
			noFocusBorder = new EmptyBorder(1, 2, 1, 2);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A null bean marks a filler row, so it is drawn empty whatever its value.
			DriverDAO.DriverBean bean = driverTableModel.getBean(row);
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
			// When the cell has focus the border is left unchanged, so whatever border the shared
			// renderer last used stays in place.
			if (!hasFocus) {
				// Border priority is the value's own CellBorder first, then the column border if
				// one was set, then a padding of 1 by 2 pixels.
				if (value instanceof CellBorder) {
					Border border = ((CellBorder) value).getBorder();
					setBorder(border);
				} else if (columnBorder != null) {
					setBorder(columnBorder);
				} else {
					setBorder(noFocusBorder);
				}
			}
			setText(value == null ? "" : value
					.toString());
			return this;
		}

		public void setColumnBorder(Border border) {
			columnBorder = border;
		}

		public Border getColumnBorder() {
			return columnBorder;
		}
	}

	interface CellBorder {
		public Border getBorder(int i, int j);

		public Border getBorder();

		public void setBorder(Border border, int i, int j);

		public void setBorder(Border border);
	}

	/**
	 * Example: 45 drivers give ceil(45/20.0)=3 pages. On page 3 only Previous is enabled; on page
	 * 1 only Next is enabled. Zero or 20 drivers give at most one page, so both buttons are
	 * disabled.
	 */
	public void setModel(DriversResult result) {
		long totalData = result.getTotalData();
		totalPage = (long) Math.ceil(((double) totalData) / 20);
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
		List<DriverDAO.DriverBean> drivers = result.getResults();
		driverTableModel.resetData(drivers);
	}

	/**
	 * Reloads the current page with the current query. If a delete has emptied the last page, it
	 * steps back one page and fetches again. Example: on page 3 with 40 drivers left, offset 40 >=
	 * 40, so it moves to page 2 (offset 20) and refetches. The recursion stops at page 1.
	 */
	public void refreshModel() {
		long currentIndex = (currentPage * 20) - 20;
		DriversResult result = DriverDAO.getDriverResult(queryField.getText()
				.trim(), (int) currentIndex, 20);
		// A page left empty by a delete gives way to the page before it.
		if (currentPage > 1 && currentIndex >= result.getTotalData()) {
			currentPage--;
			refreshModel();
			return;
		}
		setModel(result);
	}

	private class DriverPanel extends JPanel {

		private JPanel bottomPanel;
		private JButton querySubmit;
		// next Action
		ImageIcon nextIcon = new ImageIcon(
				ResourceLoader.class.getResource("next.jpg"));
		/**
		 * Moves forward before fetching. The page range is kept only by setModel disabling Next on
		 * the last page.
		 */
		Action nextAction = new AbstractAction("Next", nextIcon) {
			public void actionPerformed(ActionEvent e) {
				currentPage++;
				long currentIndex = (currentPage * 20) - 20;
				DriversResult result = DriverDAO.getDriverResult(queryField
						.getText().trim(), (int) currentIndex, 20);
				setModel(result);
			}
		};
		// prev Action
		ImageIcon prevIcon = new ImageIcon(
				ResourceLoader.class.getResource("prev.jpg"));
		/**
		 * Mirrors nextAction. Previous is disabled on page 1, which keeps currentPage from
		 * dropping below 1.
		 */
		Action prevAction = new AbstractAction("Previous", prevIcon) {
			public void actionPerformed(ActionEvent e) {
				currentPage--;
				long currentIndex = (currentPage * 20) - 20;
				DriversResult result = DriverDAO.getDriverResult(queryField
						.getText().trim(), (int) currentIndex, 20);
				setModel(result);
			}
		};

		public DriverPanel(JScrollPane scrollPane) {
			setLayout(new BorderLayout());
			// These constructor statements assign the outer dialog's queryField, prevButton and
			// nextButton fields, which setModel and the page actions rely on.
			queryField = new JTextField(20);
			querySubmit = new JButton("Submit");
			querySubmit.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// A new query always restarts at page 1 with offset 0. setModel then
					// recomputes totalPage from the new result.
					totalPage = 0;
					currentPage = 1;
					DriversResult result = DriverDAO.getDriverResult(queryField
							.getText().trim(), 0, 20);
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

	/** Creates new form AllDriverDialog */
	public AllDriverDialog(Frame parent, boolean modal) {
		super(parent, modal);
		ImageIcon icon = new ImageIcon(
				ResourceLoader.class.getResource("titleImage.gif"));
		setIconImage(icon.getImage());
		setTitle("Drivers");
		setResizable(false);
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// The model is created before the table, because the renderer and the filler-row logic
		// both read driverTableModel.
		driverTableModel = new DriverTableModel();
		jScrollPane1 = new JScrollPane();
		driverTable = new JTable(driverTableModel) {

			public void paint(Graphics g) {
				paintEmptyRows(g);
				super.paint(g);
				driverTable.repaint();
			}

			// Works out how many rows of rowHeight fit between the current row count and the
			// bottom of the clip area, using integer division. Example: with rowHeight 16, 5 rows
			// (80 px) and a clip bottom of 350, (350-80)/16=16 filler rows are added. With 30 rows
			// (480 px), (480-350)/16=8 rows are removed.
			private void paintEmptyRows(Graphics g) {
				int rowCount = getRowCount();
				Rectangle clip = g.getClipBounds();
				int height = clip.y + clip.height;
				if (rowCount * rowHeight < height) {
					int emptyRowCount = (height - rowCount * rowHeight)
							/ rowHeight;
					driverTableModel.createEmptyRow(emptyRowCount);
				} else { // remove Empty row
					int emptyRowCount = ((rowCount * rowHeight) - height)
							/ rowHeight;
					driverTableModel.removeEmptyRow(emptyRowCount);
				}
			}
		};
		driverTable
				.setDefaultRenderer(Object.class, new BorderCellRenderer());
		driverTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		driverTable.setAutoscrolls(true);
		// Stretches the table to fill the whole viewport, so the filler-row calculation covers the
		// full visible height.
		driverTable.setFillsViewportHeight(true);
		driverTable.getColumnModel().getColumn(0).setPreferredWidth(40);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// Single selection keeps getSelectedRow unambiguous for the delete menu item.
		driverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		driverTable.addMouseListener(new DriverTableClickListener());

		jScrollPane1.setViewportView(driverTable);
		jScrollPane1.setBounds(0, 0, 280, 350);
		getContentPane().add(new DriverPanel(jScrollPane1));
		pack();
	}

	/**
	 * Opens the delete menu on a right click. It first selects the row under the pointer so that
	 * the menu acts on that row.
	 */
	private class DriverTableClickListener extends MouseAdapter {

		private JPopupMenu popupMenu;

		private DriverTableClickListener() {
			popupMenu = getDriverTablePopup();
		}

		private void showPopup(MouseEvent evt) {
			popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}

		public void mouseClicked(MouseEvent evt) {
			if (!SwingUtilities.isLeftMouseButton(evt)
					&& SwingUtilities.isRightMouseButton(evt)) {
				Point p = evt.getPoint();
				int rowNumber = driverTable.rowAtPoint(p);
				// rowAtPoint returns -1 below the last row; no menu is shown there.
				if (rowNumber != -1) {
					ListSelectionModel model = driverTable
							.getSelectionModel();
					model.setSelectionInterval(rowNumber, rowNumber);
					showPopup(evt);
				}
			}
		}
	}

	/**
	 * Builds one popup menu per click listener, holding a separator and a Delete Driver item.
	 */
	private JPopupMenu getDriverTablePopup() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JSeparator());
		JMenuItem deleteDriverMenuItem = new JMenuItem("Delete Driver");

		deleteDriverMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// do delete Stuff
				DriverDAO.DriverBean bean = driverTableModel.getBean(driverTable
						.getSelectedRow());
				// empty filler rows have no driver behind them
				if (bean == null) {
					return;
				}
				int ans = JOptionPane.showConfirmDialog(AllDriverDialog.this,
						"Do you really want to delete \""
								+ bean.getDriverName() + "\"", "Confirmation",
						JOptionPane.YES_NO_OPTION);
				// After the delete, the main card panel is switched to its splash screen.
				// refreshModel then reloads the page and steps back if that page is now empty.
				if (ans == JOptionPane.YES_OPTION) {
					DriverDAO.deleteDriver(bean.getDriverId());
					MainCardPanel mainPanel = (MainCardPanel) ScreenHolder
							.getInstance().getValue("MAIN_CARD_PANEL");
					mainPanel.showPanel("SPLASH_SCREEN", null);
					JOptionPane.showMessageDialog(AllDriverDialog.this,
							"Successfully Deleted");
					refreshModel();
				}
			}
		});
		popupMenu.add(deleteDriverMenuItem);
		return popupMenu;
	}
}
