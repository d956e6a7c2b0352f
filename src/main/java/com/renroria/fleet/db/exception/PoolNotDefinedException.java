package com.renroria.fleet.db.exception;

/**
 * Thrown when a connection is asked for from a pool name that was never created.
 */
public class PoolNotDefinedException extends Exception {

	public PoolNotDefinedException(String poolName) {
		super("Pool not defined: " + poolName);
	}
}
