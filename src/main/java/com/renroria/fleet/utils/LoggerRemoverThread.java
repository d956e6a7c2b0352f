/*
 * Background listener on its own fixed local TCP port. Each incoming connection disables the
 * download control through MainScreen on the Swing event thread.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.ui.MainScreen;
import com.renroria.fleet.ui.listeners.BackGroundThread;

import java.net.ServerSocket;

import javax.swing.SwingUtilities;

public class LoggerRemoverThread extends Thread implements BackGroundThread
{
	
	private ServerSocket socket=null;
	private volatile boolean running=true;
	
	public LoggerRemoverThread() throws Exception
	{
		socket= new ServerSocket(9919);
	}
	
	@Override
	public void run()
	{
		// The flag is only rechecked after accept returns, so after shutdown the loop ends once
		// one more connection arrives.
		while(running)
		{
			try
			{
				socket.accept();
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() 
					{
						MainScreen.disableDownload();
						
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
