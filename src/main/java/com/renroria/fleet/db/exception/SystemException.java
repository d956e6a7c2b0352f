package com.renroria.fleet.db.exception;

/**
 * Thrown by the DAOs when a database step fails; carries the message or the cause.
 */
public class SystemException extends Exception {

	public SystemException(String message) {
		super(message);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}
}
