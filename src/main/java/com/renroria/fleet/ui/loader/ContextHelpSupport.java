package com.renroria.fleet.ui.loader;

/**
 * Implemented by components that supply a key for context-sensitive help.
 */
public interface ContextHelpSupport
{
	/**
	 * Returns the indentifying string for context-sensitive help system
	 */
	public String getHelpString();
}
