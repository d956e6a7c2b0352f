/*
 * Background listener that waits on a fixed local TCP port. For each incoming connection, it asks
 * the user on the Swing event thread whether to download track data from the logger. shutdown only
 * clears the loop flag, which is checked between accepts.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.ui.MainScreen;
import com.renroria.fleet.ui.ScreenHolder;
import com.renroria.fleet.ui.listeners.BackGroundThread;

import java.net.ServerSocket;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LoggerDetectorThread extends Thread implements BackGroundThread
{
	private ServerSocket socket=null;
	private volatile boolean running=true;
	
	public LoggerDetectorThread() throws Exception
	{
		// The port is bound in the constructor, so construction fails with an exception if the
		// port is already taken.
		socket= new ServerSocket(9999);
	}
	
	@Override
	public void run()
	{
		while(running)
		{
			try
			{
				socket.accept();
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() 
					{
						MainScreen.bDownload.setEnabled(false);
						
						int ans=JOptionPane.showConfirmDialog((MainScreen)ScreenHolder.getInstance().getValue("MainScreen"), "Logger is connected. Do you want to download track data?", "Logger Connected", JOptionPane.YES_NO_OPTION);
						
						if(ans==JOptionPane.YES_OPTION)
						{
							MainScreen.downloadTripFromDevice(true);	
						}
						else
						{
							MainScreen.enableDownload();
						}
						
					}
				});
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void shutdown() 
	{
		running=false;		
	}
}
