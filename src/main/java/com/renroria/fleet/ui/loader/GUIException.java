/*
 * Checked exception with no members beyond what Exception provides.
 */
package com.renroria.fleet.ui.loader;

public class GUIException extends Exception
{
}
