package com.renroria.fleet.db.core;

import com.renroria.fleet.db.exception.PoolNotDefinedException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is a Singleton that provides access to one or more named
 * connection pools.
 */
public class DBConnectionManager {

	/**
	 * clients counts getInstance() calls, and release() tears everything down only when the count
	 * returns to zero, so every getInstance() needs a matching release().
	 */
	static private DBConnectionManager instance; // The single instance
	static private int clients;

	/**
	 * This constructor does not call initialize(), so the new instance has no default pool and no
	 * pools until createPool() is called.
	 */
	public static synchronized void createConnectionPoolManager(
			String classOrPropsName) {
		instance = new DBConnectionManager(classOrPropsName);
	}

	private static synchronized void createConnectionPoolManager() {
		instance = new DBConnectionManager();
	}

	private String defaultPool = null; // Default connection pool
	private java.sql.Driver driver = null;
	private Hashtable pools = new Hashtable(); // Pool name to pool map
	private String poolDefFile = "com.renroria.db.core";

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			createConnectionPoolManager();
		}
		clients++;
		return instance;
	}

	public String getDefaultPoolName() {
		return defaultPool;
	}

	private DBConnectionManager(String classOrPropsName) {
	}

	private DBConnectionManager() {
		initialize();
	}

	/**
	 * Sets the default pool name, loads the driver and creates the pools.
	 */
	private void initialize() {

		try {
			// The default pool name must equal the name createPools() registers, or DB.connect()
			// gets PoolNotDefinedException.
			defaultPool = "mysql";
		} catch (Exception e) {
			System.err
					.println("Can't read the properties file. "
							+ "Make sure db.properties is in the CLASSPATH");
			return;
		}

		loadDrivers();
		createPools();
	}

	/**
	 * 
	 * @param classOrPropsName
	 */
	public void createPool(String classOrPropsName) {
		// Only the name is stored; the URL, credentials and size used by createPools() do not
		// depend on it.
		poolDefFile = classOrPropsName; // save provided name

		try {
			defaultPool = "mysql";
		} catch (Exception e) {
			System.err.println("Can't create resource bundle from "
					+ classOrPropsName + "\nMake sure " + classOrPropsName
					+ " is in the CLASSPATH");
			return;
		}

		loadDrivers();
		createPools();

	}

	public String getPoolDefinitionResourceName() {
		return poolDefFile;
	}

	public DBConnectionPool getPool(String poolName) {
		return (DBConnectionPool) pools.get(poolName);
	}

	/*
	 * Loads and registers the JDBC driver. This is done by the DBConnectionManager, as opposed to the DBConnectionPool,
	 * since many pools may share the same driver.
	 */
	private void loadDrivers() {

		String driverClass = "org.apache.derby.jdbc.EmbeddedDriver";

		try {
			// If loading fails the exception is dropped, and the problem only shows later as null
			// connections from newConnection().
			driver = (Driver) Class.forName(driverClass).newInstance();
			DriverManager.registerDriver(driver);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the single embedded Derby connection pool and registers it
	 * under its pool name.
	 */
	private void createPools() {

		String poolName = "mysql";
		// create=true lets Derby create the database on the first connection if it does not exist
		// yet.
		String url = "jdbc:derby:iTrail-fleet-DB;create=true";
		String user = "";
		String password = "";

		String maxconn = "1";
		try {
			maxconn = "50";
		} catch (Exception e) {
			e.printStackTrace();
		}

		int max;
		try {
			// "50" parses to a limit of 50; a value that does not parse falls back to 1.
			max = Integer.valueOf(maxconn).intValue();
		} catch (NumberFormatException e) {
			max = 1;
		}
		DBConnectionPool pool = new DBConnectionPool(poolName, url, user,
				password, max);
		pools.put(poolName, pool);
	}

	/**
	 * Returns a connection to the named pool.
	 * 
	 * @param name
	 *            The name of the pool
	 * @param con
	 *            The connection to return
	 */
	public void releaseConnection(String name, Connection con) {
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null)
			pool.releaseConnection(con);
	}

	/**
	 * Returns a connection (Pooled) by poolname.
	 * 
	 * @param name
	 *            the pool name
	 * @return A pooled connection, or null if the pool could not provide one
	 * @throws PoolNotDefinedException
	 *             if there is no pool with the given name
	 */
	public Connection getConnection(String name) throws PoolNotDefinedException {
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null)
			return pool.getConnection();
		else
			throw new PoolNotDefinedException(name);
	}

	/**
	 * Returns a connection by name, waiting if necessary.
	 * 
	 * @param name
	 *            The name of the pool desired
	 * @param time
	 *            The maximum time to wait in milliseconds
	 * @return The requested connection, or null on timeout
	 */
	public Connection getConnection(String name, long time) {
		// Returns null both for an unknown pool name and on timeout, whereas getConnection(String)
		// throws for an unknown name.
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null)
			return pool.getConnection(time);

		return null;
	}

	/**
	 * Closes all open connections and deregisters the driver once the last
	 * client releases the manager.
	 */
	public synchronized void release() {

		// Pools and the driver stay in place until the last counted client releases.
		if (--clients != 0)
			return;

		// Close all connections in specified connection source
		Enumeration allPools = pools.elements();
		while (allPools.hasMoreElements()) {
			DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
			pool.release();
		}

		try {
			DriverManager.deregisterDriver(driver);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the connection pool statistics
	 * 
	 * @return The connections statistics
	 */
	public String getPoolStatistics(String poolName) {
		DBConnectionPool thePool = (DBConnectionPool) pools.get(poolName);
		if (thePool != null)
			return thePool.getStatistics();
		return ("No such Pool: " + poolName);
	}

	public static void main(String args[]) {

		DBConnectionManager.getInstance();
	}

}
