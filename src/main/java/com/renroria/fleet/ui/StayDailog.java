/*
 * Shows a list of stays in a table that allows one selected row, and sends the selected row's
 * coordinate and info HTML into the embedded web browser as a call to a page function named
 * showInfo. Before each paint, the table pads the model with null rows so that the grid fills the
 * visible area. The cell renderer treats a null row as empty, and the selection listener never
 * matches its null coordinate. setModel replaces the rows, and the padding is recomputed on the
 * next paint.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class StayDailog extends javax.swing.JDialog {
	/**
	 * Shared by the table, the renderer and the selection listener; null entries in it are filler
	 * rows added during painting.
	 */
	private StayTableModel stayTableModel;
	private JWebBrowser webBrowser;
	/**
	 * Coordinate of the previously selected row, kept between selection events so that the
	 * listener can compare the new selection with it.
	 */
	private String pLatLng;
	
	

    

    /** Creates new form StayDailog */
    public StayDailog(java.awt.Frame parent, boolean modal,JWebBrowser webBrowser) {
        super(parent, modal);
        // Stored before initComponents runs so that the selection listener created there can reach
        // the browser.
        this.webBrowser=webBrowser;
        setTitle("Stay List");
        initComponents();
    }

    

    
    private void initComponents() {
        stayTableModel=new StayTableModel();
        jScrollPane1 = new javax.swing.JScrollPane();
        stayTable = new javax.swing.JTable(stayTableModel){
        	/* (non-Javadoc)
        	 * @see javax.swing.JTable#paint(java.awt.Graphics)
        	 */
        	@Override
        	public void paint(Graphics g) {
        		// Padding runs before the real paint, so the grid is drawn with the row count that
        		// already includes the filler rows.
        		paintEmptyRows(g);
        		super.paint(g);
        		stayTable.repaint();
        	}
        	
        	
        	/**
        	 * This will call model to repaint empty table
        	 * @param g
        	 */
        	private void paintEmptyRows(Graphics g) {
				int rowCount = getRowCount();
				Rectangle clip = g.getClipBounds();
				int height = clip.y + clip.height;
				// Example with 3 real rows, a row height of 16 and a clip that reaches y=200:
				// 3*16=48 is below 200, so (200-48)/16 = 9 null rows are appended. With 20 rows,
				// the else branch gives (320-200)/16 = 7, and the model drops every null row at
				// index 7 or above.
				if (rowCount * rowHeight < height) {
					int emptyRowCount = (height - rowCount * rowHeight) / rowHeight;
					stayTableModel.createEmptyRow(emptyRowCount);
				} else {
					int emptyRowCount = (rowCount*rowHeight - height) / rowHeight;
					stayTableModel.removeEmptyRow(emptyRowCount);
				}
			}
        };

        // The model does not override getColumnClass, so every column reports Object and this
        // renderer draws all cells.
        stayTable.setDefaultRenderer(Object.class, new BorderCellRenderer());
        stayTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        stayTable.setAutoscrolls(true);
        stayTable.setFillsViewportHeight(true);
        stayTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        /**
         * Enabling selection of only one row
         */
        stayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        stayTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// -1 means the selection was cleared, and nothing is sent then.
				if(stayTable.getSelectedRow()!=-1){
					String latLng=stayTableModel.getCordinate(stayTable.getSelectedRow());
					String infoHTML=stayTableModel.getInfoHTML(stayTable.getSelectedRow());
					// The script runs only when the newly selected row has the same coordinate as
					// the one recorded at the previous selection; the null coordinate of a filler
					// row never matches.
					if(pLatLng!=null && pLatLng.equals(latLng)){
						// Both values are escaped so that quotes, backslashes and line breaks in
						// them cannot end the double-quoted script literals early.
						webBrowser.executeJavascript("showInfo(\""+escapeJsString(latLng)+"\",\""+escapeJsString(infoHTML)+"\")");
					}
					// Recorded on every non-empty selection, whether or not the script ran.
					pLatLng=latLng;
				}
				
			}
		});
        
        jScrollPane1.setViewportView(stayTable);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(0, 0, 280, 350);
        pack();
    }

    /**
     * Replaces all rows with the given list; resetData calls addAll on it, so a null list throws.
     */
    public void setModel(List<StayTableModel.StayBean> list) {
		stayTableModel.resetData(list);
	}

    /**
     * Encodes a value for use inside a double-quoted JavaScript string literal.
     */
    private static String escapeJsString(String s) {
    	// String.valueOf turns a null argument into the four-character text "null".
    	String v = String.valueOf(s);
    	StringBuilder sb = new StringBuilder(v.length() + 16);
    	for (int i = 0; i < v.length(); i++) {
    		char c = v.charAt(i);
    		switch (c) {
    		case '\\': sb.append("\\\\"); break;
    		case '"': sb.append("\\\""); break;
    		case '\'': sb.append("\\'"); break;
    		case '\n': sb.append("\\n"); break;
    		case '\r': sb.append("\\r"); break;
    		case '\t': sb.append("\\t"); break;
    		// Angle brackets become unicode escapes, which the script engine decodes back to the
    		// same characters, so HTML markup in the info passes through unchanged but never
    		// appears literally in the script text.
    		case '<': sb.append("\\u003C"); break;
    		case '>': sb.append("\\u003E"); break;
    		default:
    			if (c < 0x20 || c == 0x2028 || c == 0x2029) {
    				sb.append(String.format("\\u%04X", (int) c));
    			} else {
    				sb.append(c);
    			}
    		}
    	}
    	return sb.toString();
    }

    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable stayTable;
    // End of variables declaration//GEN-END:variables


	 class BorderCellRenderer extends JLabel implements TableCellRenderer {
	        protected Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);

	        protected Border columnBorder;

	        public BorderCellRenderer() {
	            setOpaque(true);
	        }

	        public Component getTableCellRendererComponent(JTable table, Object value,
	                boolean isSelected, boolean hasFocus, int row, int column) {
	        	// A null coordinate marks a filler row, which is drawn blank in the table's normal
	        	// colors without touching the font or border.
	        	String latLng = stayTableModel.getCordinate(row);
	        	if(latLng==null){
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
	            if (!hasFocus) {
	                // Border precedence when the cell lacks focus: a border carried by the value
	                // itself, then the column border, then padding of 1 pixel top and bottom and 2
	                // pixels at the sides.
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
	  * Lets a cell value supply its own border, which BorderCellRenderer prefers over the column
	  * border.
	  */
	 interface CellBorder {
	        public Border getBorder();

	        public void setBorder(Border border);

	        public Border getBorder(int row, int column);

	        public void setBorder(Border border, int row, int column);
	    }
}
