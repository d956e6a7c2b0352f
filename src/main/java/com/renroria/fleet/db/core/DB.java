package com.renroria.fleet.db.core;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds one pooled connection plus the latest statement and result set in fields with no
 * synchronization, so threads sharing one instance would overwrite each other's statements.
 */
public class DB implements DBIF {

	private Connection conn = null;
	private PreparedStatement stmt = null;
	private ResultSet rs = null;

	private int rowsAffected = 0;
	private String currentQuery = null;
	private String poolName = null;
	private boolean autoCommit = true;

	public DB() {
		this(null, true);
	}

	public DB(String pool) {
		this(pool, true);
	}

	/**
	 * 
	 * @param poolToUse
	 *            the pool you want to use
	 * @param autoCommit
	 *            the auto-commit mode set on the connection when it is
	 *            obtained from the pool
	 */
	public DB(String poolToUse, boolean autoCommit) {
		poolName = poolToUse;
		this.autoCommit = autoCommit;
	}

	public Connection getConnection() throws Exception {
		if (conn == null) {
			connect();
		}
		return conn;
	}

	/**
	 * Prepares the given SQL on this object's connection.
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	@Override
	public PreparedStatement prepareStatement(String sql) throws Exception {

		// Replaces the stmt field, so closeCurrentQuery() and closeAll() only close the most
		// recently prepared statement.
		connect();
		currentQuery = sql;
		stmt = conn.prepareStatement(sql);
		return stmt;

	}

	/**
	 * Be careful to ensure SQL injection safety even though this works with
	 * PreparedStatement. In case of unknown user input for searching, please
	 * use a white listing approach to allow searching on specific columns.
	 * 
	 * @param sql
	 *            the base query the criteria are appended to
	 * @param criteriaMap
	 *            column names mapped to their expected values
	 * @param isWhereClause
	 *            true if the base query already has a WHERE clause
	 * @return PreparedStatement
	 * @throws Exception
	 */
	public PreparedStatement prepareDynamicStatement(String sql,
			Map criteriaMap, boolean isWhereClause) throws Exception {
		connect();
		currentQuery = sql;
		int size = criteriaMap.size();

		if (size > 0) { // coz if size == 0, there are no parameters to be set!
			int counter = 0;
			StringBuffer strBuff = new StringBuffer();

			strBuff.append(sql);

			Set keys = criteriaMap.keySet();
			Iterator keyItr = keys.iterator();
			// Keys are appended into the SQL text as column names and only the values are bound.
			// With base "SELECT * FROM userdetail", map {UserId=5, RoleId=2} and isWhereClause
			// false, this gives "SELECT * FROM userdetail WHERE UserId = ? AND RoleId = ?".
			while (keyItr.hasNext()) {
				String columnName = (String) keyItr.next();
				if (!isWhereClause) {
					if (counter != 0) {
						strBuff.append(" AND ").append(columnName).append(" = ")
								.append("?");
					} else {
						strBuff.append(" WHERE ").append(columnName)
								.append(" = ").append("?");
					}
					counter++;
				} else {
					strBuff.append(" AND ").append(columnName).append(" = ")
							.append("?");
				}
			}

			stmt = conn.prepareStatement(strBuff.toString());
			// now fill the values.
			keys = criteriaMap.keySet();
			keyItr = keys.iterator();
			counter = 1;
			while (keyItr.hasNext()) {
				Object obj = criteriaMap.get(keyItr.next()); // expected value
				// String, Long, Integer and java.util.Date values are bound by type; any other value
				// is bound as an object.
				if (obj instanceof String) {
					String str = (String) obj;
					stmt.setString(counter, str);
				} else if (obj instanceof Long) {
					long longVal = ((Long) obj).longValue();
					stmt.setLong(counter, longVal);
				} else if (obj instanceof Integer) {
					int intVal = ((Integer) obj).intValue();
					stmt.setInt(counter, intVal);
				} else if (obj instanceof Date) {

					java.sql.Date date = new java.sql.Date(((Date) obj).getTime());
					stmt.setDate(counter, date);
				} else {
					stmt.setObject(counter, obj);
				}
				counter++;
			}
		} else {
			// dont change anything
			stmt = conn.prepareStatement(sql);
		}
		return stmt;

	}

	@Override
	protected void finalize() {
		this.closeAll();
	}

	@Override
	public void closeAll() {

		try {

			// The statement and result set are closed before the connection goes back to the pool.
			closeCurrentQuery();

			if (conn != null) {

				DBConnectionManager.getInstance()
						.releaseConnection(poolName, conn);
				// Setting conn to null makes a later closeAll(), for example from finalize(), skip
				// the release, so the pool does not receive the same connection twice.
				conn = null;

			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Returns the SQL last given to this object as text.
	 * 
	 * @return
	 */
	@Override
	public String getCurrentQuery() {
		return currentQuery;
	}

	@Override
	public void closeCurrentQuery() {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}

		} catch (Exception e) {
			;
		}
	}

	private void connect() throws Exception {

		if (conn == null || conn.isClosed()) {
			if (poolName == null) {
				poolName = DBConnectionManager.getInstance()
						.getDefaultPoolName();
			}

			conn = DBConnectionManager.getInstance().getConnection(poolName);

			// The constructor's auto-commit mode is applied every time a connection is taken,
			// because a pooled connection keeps whatever mode its last user set.
			conn.setAutoCommit(autoCommit);
		}
	}

	@Override
	public int executeUpdate(PreparedStatement prepStmt) throws Exception {
		// reconfigure global PreparedStatement to contain this
		// statement
		this.stmt = prepStmt;

		return prepStmt.executeUpdate();

	}

	@Override
	public ResultSet executeQuery(PreparedStatement prepStmt) throws Exception {
		// reconfigure global PreparedStatement to contain this
		// statement
		this.stmt = prepStmt;

		return prepStmt.executeQuery();
	}

	/**
	 * USE ONLY FOR NON-USER GENERATED SQL STATEMENTs
	 */
	@Override
	public ResultSet executeQuery(String sqlQuery) throws Exception {

		connect();

		this.currentQuery = sqlQuery;

		try {
			stmt = conn.prepareStatement(currentQuery);
		} catch (Exception e) {
			throw e;
		}
		try {
			rs = stmt.executeQuery();
		} catch (Exception e) {
			throw e;
		}
		return rs;
	}

	/**
	 * USE ONLY FOR NON-USER GENERATED SQL STATEMENTs
	 * 
	 * @param sqlStmt
	 * @return
	 * @throws Exception
	 */
	@Override
	public int executeUpdate(String sqlStmt) throws Exception {
		connect();

		currentQuery = sqlStmt;

		try {
			stmt = conn.prepareStatement(currentQuery);
			rowsAffected = stmt.executeUpdate();
			// under auto-commit the update is already committed
			if (!conn.getAutoCommit())
				conn.commit();
		} catch (Exception e) {
			throw e;
		}

		return rowsAffected;

	}

	/**
	 * Affects only the connection held now; a connection taken later by connect() gets the
	 * constructor's mode again.
	 */
	public void setAutoCommit(boolean flag) throws Exception {
		if (this.conn != null)
			this.conn.setAutoCommit(flag);
	}

	/**
	 * A failed commit is thrown on, so the caller does not go on as if the work were saved.
	 */
	public void commit() {
		try {
			if (conn != null)
				conn.commit();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void rollback() {
		try {
			if (conn != null)
				conn.rollback();
		} catch (Exception e) {
			;
		}
	}

	public void rollback(Savepoint sp) {
		try {
			if (conn != null)
				conn.rollback(sp);
		} catch (Exception e) {
			;
		}
	}

	public CallableStatement prepareProcedure(String procName, int params)
			throws Exception {
		connect();

		// With procName "p", 2 params gives "{ call p (?,?) }", and 0 params gives "{ call p ()
		// }".
		String callSql = "{ call " + procName + " (";
		String paramSql = "";
		for (int i = 0; i < params; i++) {
			paramSql += "?,";
		}

		// drop the trailing comma, if any parameters were added
		if (paramSql.length() > 0) {
			paramSql = paramSql.substring(0, paramSql.length() - 1);
		}
		callSql += paramSql + ") }";

		stmt = conn.prepareCall(callSql);

		return (CallableStatement) stmt;
	}

	public static void main(String args[]) {

		try {
			DB db = new DB();
			ResultSet rs = db
					.executeQuery("SELECT usr_id, rol_id, usr_name, usr_login_pwd, password_memo, usr_login_count, usr_status, status_memo, usr_email_id1, usr_allow_fromtime, usr_allow_totime, usr_lastlogin_dttm, usr_lastlogout_dttm, usr_exp_date FROm users");

			while (rs.next()) {
			}

			db.closeAll();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
