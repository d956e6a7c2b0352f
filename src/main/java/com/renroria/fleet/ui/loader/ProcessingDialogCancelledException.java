/*
 * Recorded when Cancel is pressed and then thrown to the caller of doTask.
 */
package com.renroria.fleet.ui.loader;

public class ProcessingDialogCancelledException extends Exception
{
	public ProcessingDialogCancelledException()
	{
		super();
	}
}
