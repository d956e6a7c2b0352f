package com.renroria.fleet.db.core;

import com.renroria.fleet.db.exception.PoolNotDefinedException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Database Interface
 * This defines the interface to use with the database
 */
public interface DBIF {
	/**
	 * Executes a select query
	 * @param query -  Query to execute
	 * @return ResultSet containing the result of the query
	 */
	public abstract ResultSet executeQuery(String query) throws Exception;

	/**
	 * Executes an update
	 * @param query - Update query to execute
	 * @return Number of rows updated
	 */
	public abstract int executeUpdate(String query) throws Exception;

	/**
	 * Get current executed query
	 * @return Current query or an empty string if there is none.
	 */
	public abstract String getCurrentQuery();
	/**
	 * Prepared-statement variants: a statement from prepareStatement is meant to be run by the
	 * executeUpdate or executeQuery overload below, which take the statement itself instead of an
	 * SQL string.
	 */
	public PreparedStatement prepareStatement(String sql) throws PoolNotDefinedException, Exception;
	public  int executeUpdate(PreparedStatement st) throws Exception;
	public ResultSet executeQuery(PreparedStatement st) throws Exception;

	/**
	 * Cleans up resources associated with this query.
	 */
	public abstract void closeCurrentQuery();

	/**
	 * Cleans up all underlying resources.
	 */
	public abstract void closeAll();	
}
