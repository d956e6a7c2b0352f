package com.renroria.fleet.ui.loader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Every method is static and the registered frame is one global slot, so the last registration
 * wins for the whole application.
 */
public class SwingMisc {
	/**
	 * Used only when the caller's container is not showing; centering then falls back to this
	 * frame, or to the screen if it is null.
	 */
	static JFrame registeredJFrame = null;	
	
	public static void registerParentJFrame(JFrame frame){
		registeredJFrame = frame;
	}
	
	public static void unRegisterParentJFrame(){
		registeredJFrame = null;
	}
	
	/**
	 * Returns two slots: index 0 holds a Frame, index 1 a Dialog, and at most one is set. At each
	 * level Frame is tested before Dialog. With no ancestor of either kind, the first application
	 * frame, if there is one, fills slot 0.
	 */
	public static Container[] findParentFrameOrDlg(Component c){
		if (c == null)
			return null;
		Container p = c.getParent();
		Container[] response = new Container[2];
		response[1] = response[0] = null;
		if (c instanceof Frame){
			response[0] = (Frame)c;
			return response;
		}
		if (c instanceof Dialog){
			response[1] = (Dialog)c;
			return response;
		}
		while (p != null){
			if (p instanceof Frame){
				response[0] = (Frame)p;
				return response;
			}
			if (p instanceof Dialog){
				response[1] = (Dialog)p;
				return response;
			}
			p = p.getParent();
		}
		
		if (Frame.getFrames().length > 0)
			response[0] = Frame.getFrames()[0];
		return response;
	}
    
	// Walks up the hierarchy looking for a JDialog - returning a reference if found, or null if not
	public static JDialog findParentDlg(Component c) {
		// The search starts at the parent, so a JDialog passed in is not returned itself.
		Container p = c.getParent();
		while (p != null) {
			if (p instanceof JDialog)
				return (JDialog) p;
			p = p.getParent();
		}
        return null;
    }

	// Walks up the hierarchy looking for a JFrame - returning a reference if found, or null if not
	public static JFrame findParentFrame(Component c) {
	    // A JFrame is returned as itself only when it has no parent.
	    if (c instanceof JFrame && c.getParent() == null) 
	    	return (JFrame)c;
		Container p = c.getParent();
		while (p != null) {
			if (p instanceof JFrame)
				return (JFrame) p;
			p = p.getParent();
		}
        return null;
    }

    /**
     * Returns the deepest visible modal dialog owned (directly or indirectly) by the
     * given window, or the window itself if it owns none. Returns null if the window
     * is null or not visible.
     */
    public static Window getTopMostModalWindow(Window comp) {
		if (comp == null || !comp.isVisible())
			return null;
		// Only the first visible modal dialog at each level is followed. Later modal dialogs owned
		// by the same window are not examined.
		Window[] windows = comp.getOwnedWindows();
		for (int i = 0; i < windows.length; i++) {
			Window window = windows[i];
			if (window instanceof Dialog) {
				Dialog dialog = (Dialog) window;
				if (dialog.isModal() && dialog.isVisible()) {
                	return getTopMostModalWindow(dialog);
				}
			}
		}
		return comp;
    }
    
    /**
     * Determines an enclosing container and sizes for the window/frame.
     * Repacks the window to store the appropriate state and fills the entire
     * frame showing it on the screen.
     * @param from
     */
    public static void showDialogBox(Component from, Dialog dlg, boolean modal){
    	showDialogBox(from, dlg, modal, null);
    }
    
    /**
     * Determines an enclosing container and sizes for the window/frame.
     * Repacks the window to store the appropriate state and fills the entire
     * frame showing it on the screen.
     * @param from
     */
	public static void showDialogBox(Component from, Dialog dlg, boolean modal, Dimension size){
    	// A null component resolves to the first application frame, or to null when none exist.
    	Container f = findParentContainer(from);
		showDialogBox(f, dlg, size, modal);
    }
	    
    /**
     * Repacks the window to store the appropriate state and fills the entire frame showing it on the screen.
     * @param f
     */
    private static void showDialogBox(Container f, Dialog dlg, Dimension size, boolean modal){
		// Centering happens before pack, so the location is computed from the pre-pack size. Pack
		// may then change the size while the location stays.
		if (f != null && f.isShowing()){
			centerIn(f, dlg, size);
		}else{
			if (registeredJFrame == null)
				centerWindow(dlg);
			else 
				centerIn(registeredJFrame, dlg, size);
		}
		
		dlg.setModal(modal);
		dlg.pack();
		// An explicit size is applied again after pack, because pack replaces it with the
		// preferred size.
		if (size != null){
			dlg.setSize(size);
		}
		// For a modal dialog this call blocks until the dialog is closed.
		dlg.show();
		if (!modal){
			// A non-modal dialog returns at once, so it is painted here rather than on a later
			// repaint.
			dlg.paintAll(dlg.getGraphics());
		}
    }
    
    public static Dimension getAlmostAsBigAs(Component c){
    	Dimension d = c.getSize();
    	// Scales both sides to 90%, e.g. 1000x800 becomes 900x720.
    	d.setSize(d.getWidth() * 0.9, d.getHeight() * 0.9);
    	return d;
    }
    
    public static Container findParentContainer(Component forComp){
    	if (forComp == null){
    		if  (Frame.getFrames() != null && Frame.getFrames().length > 0)
    			return  Frame.getFrames()[0];
    		else
    			return null;
    	}else{
    		Container p[] = findParentFrameOrDlg(forComp);
    		if (p[0] != null)
    			return p[0];
    		else if (p[1] != null)
    			return p[1];
    		else if  (Frame.getFrames() != null && Frame.getFrames().length > 0)
    			return  Frame.getFrames()[0];
    		else 
    			return null;
    	}
	}

    
    /**
     * Repaints a container on the AWT-EventDispatch queue.  @see SwingUtilities#invokeLater
     * @param container
     */
	public static void repaintContainer(final Container container) {
		// Work is queued only if the container is showing now. The queued task checks again before
		// painting.
		if (container.isShowing()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					if (container.isShowing() && container.isVisible()) // Checked again, since the container may have changed while queued.
						container.paintAll(container.getGraphics());
				}
			});
		}
	}

	public static Image loadImage(Class callingClass, String imgName){
		Image img = null;
		try{
			URL imgURL = callingClass.getResource(imgName);
			// If the lookup throws, the method returns null instead of propagating.
			img = Toolkit.getDefaultToolkit().getImage(imgURL);
		}catch (Exception e){}
		return img;
	}	
	
	public static ImageIcon loadImageIcon(Class callingClass, String imgName){
		ImageIcon img = null;
		try{
			// The icon is created before the image is loaded, so a failed load still returns an
			// icon object.
			img = new ImageIcon();
			img.setImage(loadImage(callingClass, imgName));
		}catch(Throwable e){
		}
		return img;
	}

	/**
	 * Treats control-clicks and meta-button clicks as popup triggers as well.
	 */
	public static boolean isPopupTrigger(MouseEvent e){
		// Ctrl or Meta held on any mouse event counts, not only the platform popup gesture.
		if (e.isPopupTrigger() || e.isControlDown() || (e.getModifiers() & InputEvent.META_MASK)!= 0)
		    return true;
		return false;
    }
	
	public static void endTableCellEditing(JTable table){
		TableCellEditor tce = table.getCellEditor();
		if (tce != null)
			try{
				// The boolean result is ignored. An editor that rejects its value can keep
				// editing.
				tce.stopCellEditing();
			}catch(Exception e){}
	}
    
	/**
	 * Convenience method that inserts a combo box into a particular column (by number) 
	 * of a table. Sets the rows appropriately too.
	 * @param jt
	 * @param col
	 * @param cb
	 */
	public static void insertComboAsColumn(JTable jt, int col, JComboBox cb) {
		TableColumn c = jt.getColumnModel().getColumn(col);
		c.setCellEditor(new DefaultCellEditor(cb));        
		// Row height only ever grows, to the combo's preferred height plus the row margin.
		int rh = jt.getRowMargin(); 
		rh += (int)cb.getPreferredSize().getHeight();
		jt.setRowHeight(Math.max(rh, jt.getRowHeight()));
	}
	
	/**
	 * Convenience method that inserts a check box into a particular column (by number) 
	 * of a table. Sets the rows appropriately too.
	 * @param jt
	 * @param col
	 * @param cb
	 */
	public static void insertCheckBoxAsColumn(JTable jt, int col, JCheckBox cb) {
		cb.setHorizontalAlignment(SwingConstants.CENTER);
		TableColumn c = jt.getColumnModel().getColumn(col);
		c.setCellEditor(new DefaultCellEditor(cb));
		c.setCellRenderer(new CheckBoxRenderer());
		// Caps the column at 75 pixels, which is enough for a centered check box.
		c.setMaxWidth(75);
		c.setPreferredWidth(75);
		int rh = jt.getRowMargin(); 
		rh += (int)cb.getPreferredSize().getHeight();
		jt.setRowHeight(Math.max(rh, jt.getRowHeight()));
	}
		
	/**
	 * Makes every column of a table resizable.
	 * @param table
	 */
	public static void setAsResizable(JTable table) {
		TableColumnModel tableColumnModel = table.getColumnModel();
		int columnCount = tableColumnModel.getColumnCount();
		if (columnCount == 0)
			return;
		for (int i = 0; i < columnCount; i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			tableColumn.setResizable(true);
		}
	}

    
	/**
	 * Resizes every column to fit its widest cell, later on the event queue.
	 * @param table
	 */
	public static void autoResize(JTable table, int... rowsToIgnore) {
		TableColumnModel tableColumnModel = table.getColumnModel();
		int columnCount = tableColumnModel.getColumnCount();
		if (columnCount == 0)
			return;
		for (int i = 0; i < columnCount; i++) 
			SwingMisc.resizeTableColumnWidth(table, tableColumnModel.getColumn(i).getModelIndex(), true, false, rowsToIgnore);
		
	}

	public static void autoResizeNow(JTable table, int... rowsToIgnore) {
		TableColumnModel tableColumnModel = table.getColumnModel();
		int columnCount = tableColumnModel.getColumnCount();
		if (columnCount == 0)
			return;
		for (int i = 0; i < columnCount; i++) 
			SwingMisc.resizeTableColumnWidth(table, tableColumnModel.getColumn(i).getModelIndex(), true, true, rowsToIgnore);
		
	}

	/**
	 * Routine for finding the element in the model and making it big enough to display the string.
	 * @param table
	 * @param col
	 */
	public static void resizeTableColumnWidth(JTable table, final int col, final boolean max, final int... rowsToIgnore) {
		resizeTableColumnWidth(table, col, max, false, rowsToIgnore);
	}

	public static void resizeTableColumnWidth(final JTable table, final int col, final boolean max, boolean now, final int... rowsToIgnore) {
		TableModel model = table.getModel();
		// The column number is checked against the model, so it is treated as a model index.
		if (col < 0 || col >= model.getColumnCount())
			return;
		if (now){
			_resizeTableColumnWidth(table, col, max, rowsToIgnore);
			return;
		}else{
			// The arguments are captured and used later, so the table may have changed by the time
			// the task runs.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {_resizeTableColumnWidth(table, col, max, rowsToIgnore);}
			});
		}
	}

	
	/**
	 * routine for resizing the table columns to fit.
	 * @param table
	 * @param modelIndex
	 * @param max
	 */	
	@SuppressWarnings("deprecation")
	private static void _resizeTableColumnWidth(JTable table, int modelIndex, final boolean max, final int... rowsToIgnore){
        
        final int viewIndex = table.convertColumnIndexToView(modelIndex);
        final JTableHeader header = table.getTableHeader();
        final TableModel model = table.getModel();
        final TableColumn column = table.getColumnModel().getColumn(viewIndex);
        TableCellRenderer renderer = null;
        Dimension pref = null;
        
        int longestCell = 0;
        int sumOfAllWidths = 0;
        int highestCell = 0;
        int rows = model.getRowCount();
        
        if (header != null) {
            renderer = column.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            
            // Row -1 marks the header cell for the renderer.
            pref = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, viewIndex).getPreferredSize();
            longestCell = StrictMath.max(longestCell, pref.width);
            sumOfAllWidths += pref.width;
            highestCell = StrictMath.max(highestCell, pref.height);
        }
        renderer = column.getCellRenderer();
        if (renderer == null) {
            renderer = table.getDefaultRenderer(model.getColumnClass(modelIndex));
        }
        for (int row=0; row<rows; row++) {
        	if (!ignoreRow(row, rowsToIgnore)){
        		pref = renderer.getTableCellRendererComponent(table, model.getValueAt(row, modelIndex), false, false, row, viewIndex).getPreferredSize();
        		longestCell = StrictMath.max(longestCell, pref.width);
        		sumOfAllWidths += pref.width;
        		highestCell = StrictMath.max(highestCell, pref.height);
        	}
        }

        // The header counts as one row in the average width.
        if (header != null) 
            rows++;
        
        // For example, a header of 50 and rows of 40, 60 and 80 give an average of 230/4 = 57,
        // plus 4 = 61. With max set, the result is 80 + 4 = 84. The 4 pixels are padding.
        int width = (max ? longestCell : (rows == 0 ? 0 : sumOfAllWidths / rows))+4;
            
        column.setPreferredWidth(width);
	}
	
	private final static boolean ignoreRow(int row, final int... rowsToIgnore){
		// A null array means no rows are skipped. Indices are model rows.
		if (rowsToIgnore != null){
			for (int test: rowsToIgnore )
				if (test == row)
					return true;
			return false;
		}
		return false;
	}
	
	/**
	 * Sizes a column so that it is wide enough to display the given label.
	 * @param table
	 * @param col
	 * @param label
	 */
	public static void resizeTableColumnToFit(JTable table, int col, String label){
		// The width is measured with a plain JLabel's font, not the table's renderer. The column
		// number here is a view index.
		JLabel j = new JLabel(label);
		TableColumnModel colModel = table.getColumnModel();
		TableColumn column = colModel.getColumn(col);
		int w = (int) j.getPreferredSize().getWidth();
		column.setPreferredWidth(w);
		column.setWidth(w);
	}
	
	public static void setFocusWhenPossible(final Component c){
	}

	/**
	 * Determines an enclosing container and sizes for the window/frame.
	 * Repacks the window to store the appropriate state and fills the entire
	 * frame showing it on the screen.
	 * @param dlg
	 */
	public static void showDialogBox(Dialog dlg, boolean modal) {
	    Window window = dlg.getOwner();
	    if (window != null)
	        SwingMisc.showDialogBox(window, dlg, null, modal);
		else{
	         // With no owner, the first application frame is used. With no frames at all, the
	         // dialog is centered on the registered frame or the screen.
	         Frame[] frames = Frame.getFrames();
	         if (frames.length > 0)
	            SwingMisc.showDialogBox(frames[0], dlg, null, modal);
	        else
	            SwingMisc.showDialogBox(findParentContainer(null), dlg, null, modal);
	    }
	}
	
	public static void showDialogBox(Dialog dlg) {
		showDialogBox(findParentContainer(null), dlg, true);
	}
	
	public static void showDialogBox(Frame f, Dialog dlg) {
		showDialogBox(f, dlg, true);
	}

	public static void showDialogBox(Frame f, Dialog dlg, boolean modal) {
		showDialogBox(f, dlg, modal, null);
	}

	public static void centerWindow(Component c) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = c.getSize();
		// A zero-sized component has not been laid out yet, so its preferred size is used instead.
		frameSize = (frameSize != null && (frameSize.width != 0 || frameSize.height != 0)) ? frameSize : c.getPreferredSize();      
		
		// Clamping to the screen keeps the computed location from going negative. For example,
		// 800x600 on a 1920x1080 screen lands at (560, 240).
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		c.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
	}

	public static void centerIn(Container frame, Dialog dlg, final Dimension size) {
		Dimension dlgSize = (size == null) ? dlg.getPreferredSize() : size;
	
        //Make sure we don't go larger than the screen.
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // A size passed in by the caller is clamped in place, so the caller's Dimension changes
        // too.
        dlgSize.setSize(Math.min(dlgSize.width, bounds.width), Math.min(dlgSize.height, bounds.height));
        dlg.setSize(dlgSize);
        dlg.setLocationRelativeTo(frame);
	}

	public static void centerIn(Container frame, Dialog dlg) {
		centerIn(frame, dlg, null);
	}
	
	//Resets the global focus state onto the given container, e.g. after swapping out or removing components.
	public static void forceSwingGC(Container newFocusHolder) {
		//make the new holder the global focus cycle root
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setGlobalCurrentFocusCycleRoot(newFocusHolder);
		
		//clear the current focus owner
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		
		//set focus to some valid component 
		newFocusHolder.requestFocusInWindow();
	}

    
}
