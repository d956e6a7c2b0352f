/*
 * Declares a single shutdown method for background work to implement.
 */
package com.renroria.fleet.ui.listeners;

public interface BackGroundThread
{
	public void shutdown();
}
