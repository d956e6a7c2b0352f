/*
 * Callback interface that passes the chosen theme as a plain string.
 */
package com.renroria.fleet.ui.listeners;

public interface ThemeSelectedListener
{
	public void onThemeSelected(String theme);
}
