/*
 * Declares an empty public class with no fields or methods.
 */
package com.renroria.fleet.resources;

public class ResourceLoader {
}
