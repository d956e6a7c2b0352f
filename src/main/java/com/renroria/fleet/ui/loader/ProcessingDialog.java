/*
 * Shows a dialog with up to four status lines, and an optional Cancel button, while a
 * ProcessingCallback runs on a worker thread. doTask starts the worker and shows the dialog
 * through SwingMisc, then rethrows the callback's failure or a cancellation. The worker and the
 * Cancel button share callbackDone, which is guarded by doneLock, and the worker skips its own
 * dispose when Cancel has already marked the task done. Window events are swallowed, so the dialog
 * closes through dispose.
 */
package com.renroria.fleet.ui.loader;

import com.renroria.fleet.resources.ResourceLoader;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProcessingDialog extends JDialog implements ActionListener
{
	public JLabel tf1 = null;
	public JLabel tf2 = null;
	public JLabel tf3 = null;
	public JLabel tf4 = null;
	/**
	 * This icon is shared by every dialog and read while the status panel is built, so it appears
	 * only if set before makeProcessingDialog.
	 */
	private static ImageIcon icon;
	/**
	 * These values are milliseconds: the worker checks visibility every LOOP_PAUSE and stops
	 * waiting once the total exceeds FIRST_PAUSE * 4, which is after 11 checks or 1100 ms.
	 */
	public final static int FIRST_PAUSE = 250;
	public final static int LOOP_PAUSE = 100;
	private final Object doneLock = new Object();
	/**
	 * Holds the callback's failure or a cancellation exception, which throwException rethrows on
	 * the caller's thread.
	 */
	private Throwable tw;
	
	public static ImageIcon getImageIcon()
	{
		return icon;
	}
	
	public static void setImageIcon(ImageIcon icon)
	{
		ProcessingDialog.icon = icon;
	}
	
	public static ProcessingDialog makeProcessingDialog(Component owner, String title, String msg, boolean canCancel)
	{
		return makeProcessingDialog(owner, title, "", msg, "", "Please wait", canCancel);
	}
	
	public static ProcessingDialog makeProcessingDialog(Component ownerComponent,
		String title, String t1, String t2, String t3, String t4, boolean canCancel)
	{
		try
		{
			ProcessingDialog pdlg;
			// The owner is the nearest Window ancestor if it is a Dialog or Frame. With no
			// ancestor it is the first application frame, if any; any other Window gives no owner.
			Window ancestorOfClass = (Window)SwingUtilities.getAncestorOfClass(Window.class,ownerComponent);
			
			if (ancestorOfClass==null) {
	
				Frame[] frames = Frame.getFrames();
				if (frames.length > 0) {
					pdlg = new ProcessingDialog(frames[0], title, true);
				} else {
					pdlg = new ProcessingDialog((Frame)null, title, true);
				}
			} 
			else if (ancestorOfClass instanceof Dialog) {
				Dialog dialog = (Dialog)ancestorOfClass;
				pdlg = new ProcessingDialog(dialog, title, true);
			} 
			else {
				if (ancestorOfClass instanceof Frame)
				{
					Frame frame = (Frame)ancestorOfClass;
					pdlg = new ProcessingDialog(frame, title, true);
				}
				else
					pdlg = new ProcessingDialog((Frame)null, title, true);
			} 
	
			pdlg.init(t1, t2, t3, t4, canCancel);
	
			return pdlg;
		}
		catch(Throwable tw)
		{
		}
		// Any failure while building returns null instead of throwing, and GuiPanel then runs the
		// callback without a dialog.
		return null;
	}

	private ProcessingDialog(Frame f, String title, boolean modal)
	{
		super(f, title, false);
		setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());		
	}
	private ProcessingDialog(Dialog d, String title, boolean modal)
	{
		super(d, title, false);
		setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());		
	}
	
	private void init(String t1, String t2, String t3, String t4, boolean canCancel)
	{	
		// Routes window events to processWindowEvent, which drops all of them, so the close box
		// has no effect.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		
		// A null text becomes an empty label, so each setProcField method always has a label to
		// update.
		if(t1 != null)
		{
			tf1 = new JLabel(t1);
		}
		else
		{
			tf1 = new JLabel("");
		}
		if(t2 != null)
		{
			tf2 = new JLabel(t2);
		}
		else
		{
			tf2 = new JLabel("");
		}
		if(t3 != null)
		{
			tf3 = new JLabel(t3);
		}
		else
		{
			tf3 = new JLabel("");
		}
		if(t4 != null)
		{
			tf4 = new JLabel(t4);
		}
		else
		{
			tf4 = new JLabel("");
		}
		
		JPanel p = new JPanel(new BorderLayout(5,5));
		setContentPane(p);
		
		JPanel s = new JPanel(new BorderLayout(0, 0));
		s.add(getStatusPanel("Status"), BorderLayout.CENTER);
		
		p.add(s, BorderLayout.CENTER);
		
		if(canCancel)
		{
			JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER,2,2));
			JButton canIt = new JButton("Cancel");
			b.add(canIt);
			p.add(b, BorderLayout.SOUTH);
			
			canIt.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						cancelProcessing();
					}
				}
			);
		}
		
		getRootPane().putClientProperty("Window.style", "small");
		getRootPane().putClientProperty("Window.shadow", Boolean.FALSE);
		getRootPane().putClientProperty("Window.alpha", new Float(0.85));
	}
	
	private JPanel getStatusPanel(String title)
	{
		JPanel holder = new JPanel(new BorderLayout());
		holder.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		if(icon != null)
		{
			ImagePanel img = new ImagePanel(icon);
			holder.add(img, BorderLayout.WEST);
		}
		
		JPanel p = new JPanel(new BorderLayout());
		p.setBackground(Color.white);
		
		// Two three-row grids put tf1 and tf3 in the left column and tf2 and tf4 beside them; the
		// padded blank label in the right column sets its width.
		JPanel pb = new JPanel(new GridLayout(3, 1, 0, 0));
		JPanel pc = new JPanel(new GridLayout(3, 1, 0, 0));
		pb.add(tf1);
		pc.add(tf2);
		pb.add(tf3);
		pc.add(tf4);
		pb.add(new JLabel("     "));
		pc.add(new JLabel("                                                                                    "));
		p.add(pb, BorderLayout.WEST);
		p.add(pc, BorderLayout.CENTER);
		
		holder.add(p, BorderLayout.CENTER);
		
		return holder;
	}
		
	public void doTask(final ProcessingCallback callback, final Object arg)
		throws Throwable
	{
		// Clears a failure and the done flag left from an earlier run of this dialog.
		tw = null;
		synchronized(doneLock)
		{
			callbackDone = false;
		}
		Thread thr = new Thread(new Runnable()
		{
			public void run()
			{
				// The callback waits until the dialog is visible, checking every LOOP_PAUSE, and
				// runs regardless after 1100 ms.
				int totalSleep = 0;
				
				while(true)
				{
					if(isVisible() == true)
					{
						break;
					}
					
					try
					{
						Thread.sleep(LOOP_PAUSE);
					}
					catch(InterruptedException ie)
					{}
					
					totalSleep += LOOP_PAUSE;
					
					if(totalSleep > FIRST_PAUSE * 4)
					{
						// give up waiting after a second and run the callback anyway
						break;
					}
				}
				
				try
				{
					callback.doCallback(arg);
				}
				catch(Throwable x)
				{
					tw = x;
				}
				finally
				{
					// A set flag means Cancel has already disposed the dialog, so the worker does
					// not dispose it again.
					if(getDone())
					{
						return;
					}
					
					setDone();
					
					try
					{
						// Disposal runs on the event dispatch thread, and the worker waits for it;
						// if that call fails, the worker disposes the dialog directly.
						SwingUtilities.invokeAndWait(new Runnable()
							{
								public void run()
								{
									dispose();
								}
							}
							);
					}
					catch(Exception ex)
					{
						dispose();
					}
				}
			}
		},  "ProcDlgThreadCallbk@"+Integer.toHexString(callback.hashCode()));
		
		thr.start();
		
		// Shows the dialog only while the task is still open, so a task already finished or
		// cancelled does not leave a dialog to show.
		if(getDone() == false)
		{
			SwingMisc.showDialogBox(this, true);
		}
		
		// Rethrows the callback's failure or a ProcessingDialogCancelledException once
		// showDialogBox returns; if neither was recorded, the method returns normally.
		throwException();
	}
	
	private void cancelProcessing()
	{
		// Marks the task done so that the worker, when its callback returns, skips its own
		// dispose; nothing here stops the callback itself.
		synchronized(doneLock)
		{
			tw = new ProcessingDialogCancelledException();
			setDone();
			dispose();
		}
	}
	
	/**
	 * Becomes true when the worker finishes or Cancel is pressed; it is read and written only
	 * under doneLock.
	 */
	private boolean callbackDone = false;
	private void setDone()
	{
		synchronized(doneLock)
		{
			callbackDone = true;
		}
	}
	
	private boolean getDone()
	{
		boolean callbackDone;
		
		synchronized(doneLock)
		{
			callbackDone = this.callbackDone;
		}
		
		return callbackDone;
	}
	
	private void throwException() throws Throwable
	{
		if(tw != null)
		{
			throw tw;
		}
	}
	
	public void done()
	{
		dispose();
	}
		
	/**
	 * Dropping every window event also keeps registered window listeners from hearing open or
	 * close events.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// prevent this window from closing other than through callback
		// so do nothing
		return;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	}
	
	/**
	 * Checks every 200 ms and returns once the dialog is visible or after five checks, whichever
	 * comes first.
	 */
	public void waitTillDialogShowing()
	{
		int count = 0;
		
		while(isVisible() == false)
		{
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException ie)
			{}
			
			count++;
			
			if(count > 4)
			{
				// 1 second is good enough
				break;
			}
		}
	}
	
	/**
	 * Sets the "processing" message field of the dialog.
	 */
	public void setProcField1(String mess)
	{
		// tf1 is the left label in the first row.
		tf1.setText(mess);
	}
	
	/**
	 * Sets the "processing" message field of the dialog.
	 */
	public void setProcField2(String mess)
	{
		// tf2 is the right label in the first row and holds the main message.
		tf2.setText(mess);
	}
	
	/**
	 * Sets the "processing" message field of the dialog.
	 */
	public void setProcField3(String mess)
	{
		// tf3 is the left label in the second row.
		tf3.setText(mess);
	}
	
	/**
	 * Sets the "processing" message field of the dialog.
	 */
	public void setProcField4(String mess)
	{
		// tf4 is the right label in the second row and starts with the please-wait text.
		tf4.setText(mess);
	}
}
