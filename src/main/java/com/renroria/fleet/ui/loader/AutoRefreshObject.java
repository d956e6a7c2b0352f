/*
 * Caches one object made by a Factory and asks the factory for a new one whenever the cache is
 * empty or has gone unread for longer than the refresh interval.
 */
package com.renroria.fleet.ui.loader;

public class AutoRefreshObject
{
	private long lastAccess;
	private long refreshInterval;
	private Factory factory;
	private Object object;
	
	public AutoRefreshObject(long refreshIntervalMillis, Factory factory)
	{
		lastAccess = -1;
		this.refreshInterval = refreshIntervalMillis;
		this.factory = factory;
	}
	
	public Object getObject()
	{
		// lastAccess is reset on every call, so steady reads keep returning the old object; a
		// factory error is swallowed, which leaves the previous object or null.
		if((object == null)||((System.currentTimeMillis() > lastAccess + refreshInterval)))
		{
			try
			{
				object = factory.makeObject();
			}
			catch(Throwable t)
			{
			}
		}
		
		lastAccess = System.currentTimeMillis();
		
		return object;
	}
	
	public static interface Factory
	{
		public Object makeObject();
	}
}
