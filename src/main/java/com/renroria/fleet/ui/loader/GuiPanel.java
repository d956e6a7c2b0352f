/*
 * Runs a ProcessingCallback behind a progress dialog and allows only one such dialog at a time.
 * The static pdlg acts as a gate: makeProcessingDialog claims it, doTask runs the work, and the
 * gate is released afterwards. A caller that finds the gate taken runs its callback directly on
 * its own thread with no dialog. Exceptions from the callback reach the caller.
 */
package com.renroria.fleet.ui.loader;

import com.renroria.fleet.resources.ResourceLoader;

import java.awt.Component;

import javax.swing.ImageIcon;

public abstract class GuiPanel
{	
	private static ProcessingDialog pdlg = null;
	private static ProcessingDialog lastProcessDialogStarted;
	
	private static synchronized ProcessingDialog makeProcessingDialog(Component owner, 
		String title, String msg, boolean canCancel)
	{
		// A null return tells the caller that another dialog is in progress; null also comes back
		// when ProcessingDialog cannot build one.
		if(pdlg != null)return null;
		pdlg = ProcessingDialog.makeProcessingDialog(owner, title, "", msg, "", "Please wait...", canCancel);
		return pdlg;
	}
	
	private static synchronized ProcessingDialog getProcessingDlg()
	{
		return pdlg;
	}
	
	private static synchronized void endProcessingDlg()
	{
		pdlg = null;
	}
	
	// does not allow interruption by end user
	public static void doProcessingDialog(String title, Component ownerComponent, String message, 
		ProcessingCallback callback) throws Throwable
	{
		doProcessingDialog(title, ownerComponent, message, callback, false);
	}
	
	public static ProcessingDialog getLastProcessingDialogStarted()
	{
		return lastProcessDialogStarted;
	}
	
	// default icon is loaded through the resource loader
	public static void doProcessingDialog(String title, Component ownerComponent, String message, 
		ProcessingCallback callback, boolean canCancel) throws Throwable
	{
		// The icon is loaded once and shared by every dialog. It must be set before the dialog is
		// built, because the status panel reads it at construction.
		if(ProcessingDialog.getImageIcon() == null)
		{	
			ImageIcon icon = new ImageIcon(ResourceLoader.class.getResource("1ajax-loader.gif"));
			
			ProcessingDialog.setImageIcon(icon);
		}
		
		ProcessingDialog dlg = makeProcessingDialog(ownerComponent, title, message, canCancel);
		// This is set even when dlg is null, and the getter then returns null.
		lastProcessDialogStarted = dlg;
		
		if(dlg != null)
		{
			try
			{
				dlg.doTask(callback, null);
			}
			finally
			{
				// Releasing the gate in finally keeps later calls from being locked out when the
				// callback fails or is cancelled.
				endProcessingDlg();
			}
		}
		else
		{
			// no dialog available, run the callback directly
			callback.doCallback(null);
		}
	}
}
