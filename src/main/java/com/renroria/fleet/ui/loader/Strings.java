/*
 * Empty class with no fields or methods.
 */
package com.renroria.fleet.ui.loader;

public class Strings
{
	
	
}
