/*
 * Unit of work run behind the processing dialog; anything it throws reaches the caller.
 */
package com.renroria.fleet.ui.loader;

public interface ProcessingCallback
{
	public void doCallback(Object arg) throws Throwable;
}
