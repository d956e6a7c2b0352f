/*
 * Lists over-speed routes in a table and draws the selected route on the map page of an embedded
 * web browser by calling JavaScript functions in that page. Rows come from an OverSpeedTableModel
 * filled through setModel. The table pads the model with null rows so that it fills the painted
 * area, and both the model and the renderer treat a null row as blank. On selection the listener
 * clears the markers, then queues the start marker, runs the route drawing through a processing
 * dialog, and queues the end marker, each queued call running on the event thread. Every value put
 * into a script is passed through escapeJavascript.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.renroria.fleet.ui.OverSpeedTableModel.OverSpeedBean;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OverSpeedDialog extends javax.swing.JDialog {

	/** Creates new form OverSpeedDialog */
	public OverSpeedDialog(java.awt.Frame parent,
			boolean modal, JWebBrowser webBrowser) {
		super(parent, modal);
		this.webBrowser = webBrowser;
		this.setTitle("Route List");
		initComponents();
	}

	private void initComponents() {// GEN-BEGIN:initComponents

		overSpeedTableModel = new OverSpeedTableModel();

		jScrollPane1 = new JScrollPane();
		overSpeedTable = new JTable(overSpeedTableModel){

			@Override
			public void paint(Graphics g) {
				// Padding rows are adjusted before painting, so the rows drawn match the height of
				// the clip area.
				paintEmptyRows(g);
				super.paint(g);
				overSpeedTable.repaint();
			}

			private void paintEmptyRows(Graphics g) {

				int rowCount = this.getRowCount();
				
				Rectangle clip = g.getClipBounds();
				int height = clip.y + clip.height;
				
				// rowHeight is JTable's row height. With 16-pixel rows, 5 rows and a clip bottom
				// of 200: 80 < 200, so (200-80)/16 = 7 null rows are appended. With 20 rows (320)
				// and the same bottom, (320-200)/16 = 7 is passed to removeEmptyRow.
				if(rowCount * rowHeight < height){
					int emptyRowCount = (height - rowCount * rowHeight)/rowHeight;
					overSpeedTableModel.createEmptyRow(emptyRowCount);
				}else{
					int emptyRowCount = (rowCount * rowHeight  - height)/rowHeight;
					overSpeedTableModel.removeEmptyRow(emptyRowCount);
				}
			}

		};
		// Registered for Object.class, which is the column class AbstractTableModel reports by
		// default, so it renders every column.
		overSpeedTable.setDefaultRenderer(Object.class, new BorderCellRenderer());
		overSpeedTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	
		overSpeedTable.setAutoscrolls(true);
		// Stretches the table to the viewport height, so the padded rows fill the visible area.
		overSpeedTable.setFillsViewportHeight(true);
		TableColumn column;
		// Column 0 holds the short S/No text, so it is given a narrow preferred width.
		column = overSpeedTable.getColumnModel().getColumn(0);
		column.setPreferredWidth(40);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		overSpeedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		overSpeedTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// The selection model also fires when the selection is cleared, which
						// leaves the selected row at -1.
						if(overSpeedTable.getSelectedRow() == -1)
							return;
						OverSpeedBean bean = overSpeedTableModel.getBean(overSpeedTable.getSelectedRow());
						// A null bean is a padding row, so selecting it draws nothing and leaves
						// the existing markers in place.
						if(bean == null){
							return;
						}
						// Runs right away, before the queued marker calls below, so the old
						// markers are gone before the new ones are added.
						webBrowser.executeJavascript("clearMarkers()");
						final String startLatLng = bean.getStartCoordinate();
						final String startInfo = bean.getStartLocInfo();
						SwingUtilities.invokeLater(new Runnable(){

							public void run() {
								webBrowser.executeJavascript("createStartRouteMarker(\"" + escapeJavascript(startLatLng) + "\",\"" + escapeJavascript(startInfo) + "\")");
							}});
						// str is effectively final, which lets the inner classes capture it
						// without the final keyword.
						String str = bean.getRouteStr();
						// The bean fields go into this HTML as they are; the whole HTML string is
						// escaped as a script string only when createRoutePath is called.
						final String routeInfoHTML = "<div style='font:normal 11px Tahoma, Arial, Verdana, Sans-serif;'> From: " + bean.getStartLocation() + "<br/><br/>To: " + bean.getEndLocation() + 
									"<br/><br/>Distance Travel: " + bean.getDistance() + "<br/><br/>Over Speed Duration: " + bean.getOverSpeedDuration() + "</div>";
						try{
							// The callback only queues the createRoutePath call. Any Throwable
							// from the processing dialog is printed, and the end marker is still
							// queued afterwards.
							GuiPanel.doProcessingDialog("Drawing Route", 
									(MainScreen)ScreenHolder.getInstance().getValue("MainScreen"), "",  new ProcessingCallback(){

								public void doCallback(Object arg)
										throws Throwable {
									SwingUtilities.invokeLater(new Runnable(){

										public void run() {
											webBrowser.executeJavascript("createRoutePath(\"" + escapeJavascript(str) + "\",\"" + escapeJavascript(routeInfoHTML) + "\")");
										}});
									
								}});
						}catch(Throwable t){t.printStackTrace();}
						final String endLatLng = bean.getEndCoordinate();
						final String endInfo = bean.getEndLocInfo();
						SwingUtilities.invokeLater(new Runnable(){

							public void run() {
								webBrowser.executeJavascript("createEndRouteMarker(\"" + escapeJavascript(endLatLng) + "\",\"" + escapeJavascript(endInfo) + "\")");
							}});
					}
					
				});
		jScrollPane1.setViewportView(overSpeedTable);

		getContentPane().add(jScrollPane1);
		jScrollPane1.setBounds(0, 0, 280, 350);

		pack();
	}// GEN-END:initComponents

	/**
	 * Browser whose loaded page defines clearMarkers, createStartRouteMarker, createRoutePath and
	 * createEndRouteMarker.
	 */
	private JWebBrowser webBrowser;

	private JScrollPane jScrollPane1;

	private OverSpeedTableModel overSpeedTableModel;
	private JTable overSpeedTable;
	
	/**
	 * A single label is returned for every cell, so each call must set every property it relies
	 * on. When the cell has focus, the border is left as the previous call set it.
	 */
	class BorderCellRenderer extends JLabel implements TableCellRenderer {
	    
		protected Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
	    protected Border columnBorder;
	   
	    public BorderCellRenderer() {
	        setOpaque(true);
	    }
	   
    	@Override
	    public Component getTableCellRendererComponent(JTable table,
	        Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		
	    	// The row is looked up directly in the model; no sorter is installed, so view rows and
	    	// model rows coincide.
	    	OverSpeedBean bean = overSpeedTableModel.getBean(row);
	    	// Padding rows are shown blank in the normal table colours, even when selected.
	    	if(bean == null){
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
	   
	        if(!hasFocus){
	        
	            // A value that implements CellBorder supplies its own border; any other value gets
	            // the column border if one is set, else a 1/2-pixel empty border.
	            if(value instanceof CellBorder){
	        
	            	Border border = ((CellBorder)value).getBorder();
	                setBorder(border);
	            }
	            else{
	                // Fall back to the column border if one was set
	                if (columnBorder != null) {
	                    setBorder( columnBorder );
	                } else {
	                    setBorder( noFocusBorder );
	                }
	            }
	        }
	       
	        // getValueAt returns null for a column index past 3, which is shown here as empty
	        // text.
	        setText( (value ==null) ? "" : value.toString() );
	        return this;
	    }
	
	    public void setColumnBorder( Border columnBorder ) {
	        this.columnBorder = columnBorder;
	    }
	
	   
		public Border getColumnBorder() {
        	return this.columnBorder;
	    }
	}

	/**
	 * Lets a cell value choose its own border; the renderer calls only the no-argument getBorder.
	 */
	interface CellBorder {
        Border getBorder(int row, int column);
	    void setBorder(Border cellBorderHeightBottom, int row2, int column2);
	    Border getBorder();
	    void setBorder(Border cellBorderHeightBottom);    
	}   

	/**
	 * Replaces every row of the table model, including any padding rows, with the given list.
	 */
	public void setModel(List<OverSpeedBean> list) {
		overSpeedTableModel.resetData(list);
	}

	/**
	 * Escapes a value for use inside a double-quoted JavaScript string literal. String.valueOf
	 * turns a null value into the text "null".
	 */
	private static String escapeJavascript(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
}
