/*
 * Shows vehicles one 20-row page at a time and lets the user filter, page and delete them.
 * currentPage (1-based) and totalPage are shared by the Submit button, the Previous/Next actions
 * and refreshModel. Each of these fetches a page from VehicleDAO.getVehiclesResult at offset
 * (currentPage - 1) * 20 with the trimmed query text and hands the result to setModel, which
 * recomputes totalPage, sets the paging buttons and resets the table model. The table pads itself
 * with empty rows to fill the visible area, and the renderer and delete action treat rows without
 * a bean as padding. A right-click selects a row and opens a popup whose delete removes the
 * vehicle, switches the main card panel to the splash screen and reloads the current page.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.bean.VehicleResult;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.resources.ResourceLoader;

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

/**
 * Dialog that lists vehicles 20 per page, with a query box, Previous/Next paging and a right-click
 * Delete. The title reads "Vehicles".
 */
public class AllVehicleDialog extends javax.swing.JDialog
{

   /**
    * Page count derived from the last result's total, 0 when there is no data; Submit resets it to
    * 0 before setModel recomputes it.
    */
   private long totalPage;

   /**
    * Next and Previous change this before fetching, and Submit and refreshModel may reset or lower
    * it.
    */
   private long currentPage = 1;

   private VehicleTableModel vehicleTableModel;

   private javax.swing.JScrollPane jScrollPane1;

   private javax.swing.JTable vehicleTable;

   private javax.swing.JTextField queryField;

   private javax.swing.JButton prevButton;

   private javax.swing.JButton nextButton;

   /**
    * Default renderer for the table: padding rows render blank in the table colours, and real rows
    * take the selection colours plus a border chosen from the cell value, the column border or a
    * 1/2 pixel empty border, in that order.
    */
   @SuppressWarnings("serial")
   class BorderCellRenderer extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer
   {

      protected Border noFocusBorder;

      protected Border columnBorder;

      public BorderCellRenderer()
      {
         noFocusBorder = new EmptyBorder(1, 2, 1, 2);
         setOpaque(true);
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
         int row, int column)
      {
         // getBean yields null for the padding rows added by paintEmptyRows, so those never show
         // selection colours or text.
         VehicleDAO.VehicleBean bean = vehicleTableModel.getBean(row);
         if (bean == null)
         {
            setText("");
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            return this;
         }
         if (isSelected)
         {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
         }
         else
         {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }
         setFont(table.getFont());
         // The border is only replaced when the cell has no focus; a focused cell keeps whatever
         // border this single shared label last carried.
         if (!hasFocus)
            if (value instanceof CellBorder)
            {
               Border border = ((CellBorder) value).getBorder();
               setBorder(border);
            }
            else if (columnBorder != null)
               setBorder(columnBorder);
            else
               setBorder(noFocusBorder);
         setText(value != null ? value.toString() : "");
         return this;
      }

      public void setColumnBorder(Border border)
      {
         columnBorder = border;
      }

      public Border getColumnBorder()
      {
         return columnBorder;
      }
   }

   /**
    * Cell values implementing this supply their own border to the renderer; only the no-argument
    * getBorder is read in this dialog.
    */
   static interface CellBorder
   {
      public abstract Border getBorder();

      public abstract Border getBorder(int i, int j);

      public abstract void setBorder(Border border);

      public abstract void setBorder(Border border, int i, int j);
   }

   /**
    * totalPage is ceil(totalData / 20), e.g. 41 vehicles give 2.05, so 3 pages. Then one page or
    * none disables both buttons, the last page enables only Previous, the first only Next, and any
    * middle page both; with 41 vehicles and currentPage 3, only Previous stays enabled.
    */
   public void setModel(VehicleResult result)
   {
      long totalData = result.getTotalData();
      totalPage = (long) Math.ceil((double) totalData / 20.0);
      if (totalPage <= 1)
      {
         nextButton.setEnabled(false);
         prevButton.setEnabled(false);
      }
      else if (currentPage == totalPage)
      {
         nextButton.setEnabled(false);
         prevButton.setEnabled(true);
      }
      else if (currentPage == 1)
      {
         nextButton.setEnabled(true);
         prevButton.setEnabled(false);
      }
      else
      {
         nextButton.setEnabled(true);
         prevButton.setEnabled(true);
      }
      List<VehicleDAO.VehicleBean> vehicles = result.getResults();
      vehicleTableModel.resetData(vehicles);
   }

   public void refreshModel()
   {
      // Offset of the first row on the current page, e.g. page 3 starts at 40; it is narrowed to
      // int for the DAO call.
      long currentIndex = currentPage * 20 - 20;
      VehicleResult result = VehicleDAO.getVehiclesResult(queryField.getText().trim(), (int) currentIndex, 20);
      // A page left empty by a delete gives way to the page before it.
      if (currentPage > 1 && currentIndex >= result.getTotalData())
      {
         // The recursion stops at page 1 or at the first page whose offset is below the total. For
         // example, with 40 vehicles left on page 3 (offset 40), it steps back to page 2 (offset
         // 20).
         currentPage--;
         refreshModel();
         return;
      }
      setModel(result);
   }

   /**
    * Lays out the query box at the top, the table in the centre and the paging buttons at the
    * bottom, and assigns the outer queryField, prevButton and nextButton that setModel and the
    * fetches depend on.
    */
   @SuppressWarnings(
         {
            "serial"
         })
   private class VehiclePanel extends JPanel
   {

      private JPanel bottomPanel;

      private javax.swing.JButton querySubmit;

      ImageIcon nextIcon = new ImageIcon(ResourceLoader.class.getResource("next.jpg"));

      Action nextAction = new AbstractAction("Next", nextIcon)
      {
         public void actionPerformed(ActionEvent e)
         {
            // setModel disables this button on the last page, so the increment is taken only when
            // a later page was reported.
            currentPage++;
            long currentIndex = currentPage * 20 - 20;
            VehicleResult result = VehicleDAO.getVehiclesResult(queryField.getText().trim(), (int) currentIndex, 20);
            setModel(result);
         }
      };

      ImageIcon prevIcon = new ImageIcon(ResourceLoader.class.getResource("prev.jpg"));

      Action prevAction = new AbstractAction("Previous", prevIcon)
      {
         public void actionPerformed(ActionEvent e)
         {
            // setModel disables this button on page 1, so the decrement is taken only from page 2
            // or later.
            currentPage--;
            long currentIndex = currentPage * 20 - 20;
            VehicleResult result = VehicleDAO.getVehiclesResult(queryField.getText().trim(), (int) currentIndex, 20);
            setModel(result);
         }
      };

      public VehiclePanel(JScrollPane scrollPane)
      {
         setLayout(new java.awt.BorderLayout());
         queryField = new JTextField(20);
         querySubmit = new javax.swing.JButton("Submit");
         querySubmit.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               // A new query always restarts from page 1 at offset 0.
               totalPage = 0;
               currentPage = 1;
               VehicleResult result = VehicleDAO.getVehiclesResult(queryField.getText().trim(), 0, 20);
               setModel(result);
            }
         });

         JPanel queryPanel = new JPanel(new java.awt.BorderLayout());
         JPanel boxPanel = new JPanel();
         boxPanel.add(queryField);
         boxPanel.add(querySubmit);
         queryPanel.add(boxPanel, java.awt.BorderLayout.EAST);
         add(queryPanel, java.awt.BorderLayout.NORTH);
         add(scrollPane, java.awt.BorderLayout.CENTER);
         bottomPanel = new JPanel(new java.awt.BorderLayout());
         // The paging buttons exist only from here on, so setModel cannot run before this
         // constructor has finished.
         prevButton = new SmallButton(prevAction, "Previous");
         nextButton = new SmallButton(nextAction, "Next");
         JPanel buttonPanel = new JPanel();
         buttonPanel.add(prevButton);
         buttonPanel.add(nextButton);
         bottomPanel.add(buttonPanel, java.awt.BorderLayout.CENTER);
         add(bottomPanel, java.awt.BorderLayout.SOUTH);
      }

      void disableNext()
      {
         nextButton.setEnabled(false);
      }

      void disablePrevious()
      {
         prevButton.setEnabled(false);
      }
   }

   public AllVehicleDialog(Frame parent, boolean modal)
   {
      super(parent, modal);
      setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
      setTitle("Vehicles");
      setResizable(false);
      initComponents();
   }

   private void initComponents()
   {
      vehicleTableModel = new VehicleTableModel();
      jScrollPane1 = new javax.swing.JScrollPane();
      // Table subclass that grows or shrinks the model's padding rows to match the area being
      // painted.
      vehicleTable = new JTable(vehicleTableModel)
      {
         public void paint(Graphics g)
         {
            // Padding is adjusted before super.paint so the rows painted match the row count for
            // this clip.
            paintEmptyRows(g);
            super.paint(g);
            vehicleTable.repaint();
         }

         private void paintEmptyRows(Graphics g)
         {
            // Compares the pixel height of the rows with the bottom of the clip, using integer
            // division so partial rows are dropped. For example, with rowHeight 16, 5 rows (80 px)
            // and a clip bottom of 200, (200 - 80) / 16 = 7 padding rows are created; when the
            // rows reach past the clip, the overflow in whole rows goes to removeEmptyRow.
            int rowCount = getRowCount();
            Rectangle clip = g.getClipBounds();
            int height = clip.y + clip.height;
            if (rowCount * rowHeight < height)
            {
               int emptyRowCount = (height - rowCount * rowHeight) / rowHeight;
               vehicleTableModel.createEmptyRow(emptyRowCount);
            }
            else
            {
               int emptyRowCount = (rowCount * rowHeight - height) / rowHeight;
               vehicleTableModel.removeEmptyRow(emptyRowCount);
            }
         }
      };
      vehicleTable.setDefaultRenderer(java.lang.Object.class, new BorderCellRenderer());
      vehicleTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
      vehicleTable.setAutoscrolls(true);
      // Letting the table fill the viewport gives paint clips that reach below the last row, which
      // is what triggers the padding.
      vehicleTable.setFillsViewportHeight(true);
      vehicleTable.getColumnModel().getColumn(0).setPreferredWidth(40);
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      vehicleTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // The listener builds its popup once, in its constructor.
      vehicleTable.addMouseListener(new VehicleTableClickListener());
      jScrollPane1.setViewportView(vehicleTable);
      jScrollPane1.setBounds(0, 0, 280, 350);
      getContentPane().add(new VehiclePanel(jScrollPane1));
      pack();
   }

   private JPopupMenu getVehicleTablePopup()
   {
      JPopupMenu popupMenu = new JPopupMenu();
      popupMenu.add(new JSeparator());
      JMenuItem deleteVehicleMenuItem = new JMenuItem("Delete Driver");
      deleteVehicleMenuItem.addActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent e)
         {
            // The selected row was set by the right-click listener just before the popup opened.
            VehicleDAO.VehicleBean bean = vehicleTableModel.getBean(vehicleTable.getSelectedRow());
            // padding rows carry no vehicle
            if (bean == null)
               return;
            int ans = JOptionPane.showConfirmDialog(AllVehicleDialog.this, "Do you really want to delete \""
               + bean.getVehicleModel() + " - " + bean.getVehicleNumber() + "\"", "Confirmation",
               JOptionPane.YES_NO_OPTION);
            // 0 is JOptionPane.YES_OPTION.
            if (ans == 0)
            {
               VehicleDAO.deleteVehicle(bean.getVehicleId());
               // Fetches the main card panel from the ScreenHolder registry under
               // "MAIN_CARD_PANEL"; the cast fails if that key holds another type. refreshModel
               // then steps back a page if the deletion emptied the current one.
               MainCardPanel parent = (MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL");
               parent.showPanel("SPLASH_SCREEN", null);
               JOptionPane.showMessageDialog(AllVehicleDialog.this, "Successfully Deleted");
               refreshModel();
            }
         }
      });
      popupMenu.add(deleteVehicleMenuItem);
      return popupMenu;
   }

   private class VehicleTableClickListener extends MouseAdapter
   {

      private JPopupMenu popupMenu;

      private VehicleTableClickListener()
      {
         popupMenu = getVehicleTablePopup();
      }

      private void showPopup(MouseEvent e)
      {
         popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }

      public void mouseClicked(MouseEvent e)
      {
         // Left clicks do nothing. A right click on a row selects that row first so the delete
         // action reads it, and a click below all rows (rowAtPoint gives -1) opens no popup.
         if (SwingUtilities.isLeftMouseButton(e))
            return;
         if (SwingUtilities.isRightMouseButton(e))
         {
            Point p = e.getPoint();
            int rowNumber = vehicleTable.rowAtPoint(p);
            if (rowNumber != -1)
            {
               ListSelectionModel model = vehicleTable.getSelectionModel();
               model.setSelectionInterval(rowNumber, rowNumber);
               showPopup(e);
            }
         }
      }
   }

}
