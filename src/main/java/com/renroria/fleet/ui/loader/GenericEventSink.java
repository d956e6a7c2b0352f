/*
 * Keeps a list of listeners without duplicates. Each pushed event goes to every listener
 * registered when the push began, and any listener that throws is dropped.
 */
package com.renroria.fleet.ui.loader;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GenericEventSink
{
	protected Vector listeners = new Vector();
	
	public void addListener(Listener l)
	{
		// contains compares with equals, so a listener equal to one already present is not added
		// again.
		if(listeners.contains(l))return;
		listeners.add(l);
	}
	
	public List getAllListeners()
	{
		// Returns the live Vector, so changes made through it alter the registrations.
		return listeners;
	}
	
	public void addListeners(List listOfListeners)
	{
		Iterator i = listOfListeners.iterator();
		while(i.hasNext())
		{
			Listener l = (Listener)i.next();
			addListener(l);
		}
	}
	public void removeListener(Listener l)
	{
		listeners.remove(l);
	}
	
	public void removeAllListeners()
	{
		listeners.clear();
	}
	
	public void pushEvent(Object ev)
	{
		Vector c = null;
		
		try
		{
			// Dispatching over a copy lets listeners be removed during the loop, including by the
			// failure handling below, without disturbing the iteration.
			c = (Vector) listeners.clone();
		}
		catch(Exception ex)
		{
			c = listeners;
		}
		Enumeration e = c.elements();
		
		while(e.hasMoreElements())
		{
			Listener l = (Listener) e.nextElement();
			
			try
			{
				l.eventReceipt(ev);
			}
			catch(Throwable ex)
			{
				removeListener(l);
			}
		}
	}
	
	public static interface Listener
	{
		public void eventReceipt(Object ev);
	}
}
