package com.renroria.fleet.db.core;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Helpers for the embedded database setup in WwdEmbedded.
 */
public class WwdUtils {

	/**
	 * True when the table exists in the APP schema. Derby keeps unquoted names in upper case.
	 */
	public static boolean wwdChk4Table(Connection conn, String tableName) throws SQLException {
		ResultSet rs = conn.getMetaData().getTables(null, "APP", tableName.toUpperCase(), null);
		try {
			return rs.next();
		} finally {
			rs.close();
		}
	}
}
