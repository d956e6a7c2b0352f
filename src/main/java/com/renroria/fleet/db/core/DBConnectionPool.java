package com.renroria.fleet.db.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Free connections are kept last-in first-out; checkedOut counts borrowed connections and is
 * capped by maxConn unless maxConn is 0.
 */
public class DBConnectionPool {
	private String user = null;
	private String password = null;
	private String connURL = null;
	private String name; // Pool name

	private Vector freeConnections = new Vector();

	private int checkedOut = 0, noOfConnsCreated, noOfTriedToCloseConns,
			noOfSuccessfullyClosedConns, noOfFailedCloseConns;

	private int maxConn = 0; // maxConn == 0 indicates no limit

	public DBConnectionPool(String poolName, String url, String userID,
			String pwd, int maxConn) {
		this.noOfConnsCreated = 0;
		this.noOfTriedToCloseConns = 0;
		this.noOfSuccessfullyClosedConns = 0;
		this.noOfFailedCloseConns = 0;

		if (poolName != null)
			this.name = poolName.trim();
		else
			this.name = "";

		if (url != null)
			this.connURL = url.trim();
		else
			this.connURL = "";

		if (userID != null)
			this.user = userID.trim();
		else
			this.user = "";

		if (pwd != null)
			this.password = pwd;
		else
			this.password = "";

		this.maxConn = maxConn;
	}

	/**
	 * Puts a connection back at the top of the free list and wakes up
	 * waiting callers.
	 * 
	 * @param con
	 */
	public synchronized void releaseConnection(Connection con) {
		// checkedOut drops by one on every call, so each borrowed connection must be released
		// exactly once.
		freeConnections.insertElementAt(con, 0); // Push

		checkedOut--;
		// Wakes callers blocked in getConnection(long).
		notifyAll();
	}

	public synchronized Connection getConnection() {

		Connection con = null;

		// Pops connections until a valid one is found; each invalid one is closed, counted in the
		// close statistics and discarded.
		while (freeConnections.size() > 0) {
			// Pool is stored with most recently released at top.
			con = (Connection) freeConnections.firstElement(); // Pop
			freeConnections.removeElementAt(0);

			if (isValid(con)) {
				break;
			}
			// the connection is not usable, so try to close it and discard it.

			this.noOfTriedToCloseConns++;
			try {
				con.close();
				this.noOfSuccessfullyClosedConns++;

			} catch (Exception e) {
				this.noOfFailedCloseConns++;
			}

			con = null;
		}

		if (con != null) {
			checkedOut++;
		} else if (this.maxConn == 0 || checkedOut < this.maxConn) {
			// If not limited, or limit not reached.
			con = newConnection();
			// a connection that could not be opened is not counted as checked out
			if (con != null) {
				checkedOut++;
			}
		}
		return con;
	}

	// this is used to check if a connection is alive
	private static boolean isValid(Connection conn) {
		Statement stmt = null;

		try {
			if (conn == null || conn.isClosed())
				return false;

			// run a real query, a closed-flag check alone is not enough
			ResultSet rs = null;

			stmt = conn.createStatement();
			// A connection counts as valid only if this query on userdetail succeeds, so the table
			// must exist.
			rs = stmt.executeQuery("select count(*) from userdetail");

		} catch (SQLException se) {
			try {
				stmt.close();
			} catch (Exception e) {
			}
			; // close the statement
			return false;
		} catch (Exception e) {
			try {
				stmt.close();
			} catch (Exception e1) {
			}
			; // close the statement
			return false;
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
			; // close the statement
		}

		return true; // valid connections live here
	}

	public synchronized Connection getConnection(long timeout) {
		long startTime = new Date().getTime();
		Connection con;

		// Each retry waits up to the full timeout again, and the loop returns null once the total
		// time since the start reaches timeout.
		while ((con = getConnection()) == null) {
			try {
				this.wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if ((new Date().getTime() - startTime) >= timeout) {
				// Timeout has expired
				return null;
			}
		}
		return con;
	}

	/**
	 * Closes all connections in the specified pool.
	 */
	public synchronized void release() {
		// Only free connections are closed; connections still checked out stay open.
		Enumeration allConnections = freeConnections.elements();
		while (allConnections.hasMoreElements()) {
			Connection con = (Connection) allConnections.nextElement();
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		freeConnections.removeAllElements();

	}

	/**
	 * Creates a new connection, using a userid and password if specified.
	 */
	private Connection newConnection() {
		Connection con = null;
		try {
			con = DriverManager.getConnection(connURL, user, password);

			this.noOfConnsCreated++;
			return con;
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Closes a connection.
	 */
	private boolean closeConnection(Connection con) {
		try {
			con.close();

			this.noOfSuccessfullyClosedConns++;
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public int getNoOfCheckedOutConnections() {
		return this.checkedOut;
	}

	public int getNoOfCreatedConnections() {
		return this.noOfConnsCreated;
	}

	public int getNoOfClosedConnections() {
		return this.noOfSuccessfullyClosedConns;
	}

	public String getStatistics() {
		return "                Pool: " + this.name + "\n" + "             Created: "
				+ this.noOfConnsCreated + "\n" + "          Checkedout: "
				+ this.checkedOut + "\n" + "      Tried to Close: "
				+ this.noOfTriedToCloseConns + "\n"
				+ " Successfully Closed: " + this.noOfSuccessfullyClosedConns
				+ "\n" + "     Failed to Close: " + this.noOfFailedCloseConns;
	}
}
