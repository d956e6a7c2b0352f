/*
 * Checks the program's first start: the six menus of the bar in their order, every expected table
 * in the new database, and the device detection thread registered in ScreenHolder. It also checks
 * that DBConnectionPool does not count a connection it failed to open.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.core.DBConnectionPool;
import com.renroria.fleet.db.core.WwdUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.Test;

public class MainScreenStartTest {

	@Test
	public void startCreatesTheDatabaseAndShowsTheMainWindow() throws Exception {
		MainScreen screen = TestApp.start();

		JMenuBar bar = screen.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		// Null entries are skipped, so the list holds only real menus, compared in order.
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i) != null) {
				menus.add(bar.getMenu(i).getText());
			}
		}
		assertEquals(Arrays.asList("File", "Report", "Setup", "Vehicle Info", "Marked Location", "Help"), menus);

		String[] tables = {"fleetreport", "markerinfo", "markerpoints", "gps_raw_record", "reportroute", "app_ui_config",
				"app_config", "vehicles", "drivers", "deviceCompanyInfo", "deviceUploadingInfo", "registeredDevices"};
		DB db = new DB();
		try {
			Connection conn = db.getConnection();
			for (String table : tables) {
				assertTrue(table, WwdUtils.wwdChk4Table(conn, table));
			}
		} finally {
			// closeAll sits in finally so a failed table check still reaches it.
			db.closeAll();
		}
		assertTrue(ScreenHolder.getInstance().getValue("DEVICE_DETECT_THREAD") != null);
	}

	/** A connection that could not be opened is not counted, so the pool serves once the database is there. */
	@Test
	public void aFailedConnectionDoesNotUseUpThePool() throws Exception {
		// A pool of size 1 over an in-memory database that does not exist yet: both calls return
		// null, and had the failures been counted, the single slot would be used up and the call
		// after creation would fail too.
		DBConnectionPool pool = new DBConnectionPool("test", "jdbc:derby:memory:pool-test", null, null, 1);
		assertEquals(null, pool.getConnection());
		assertEquals(null, pool.getConnection());
		DriverManager.getConnection("jdbc:derby:memory:pool-test;create=true").close();
		Connection connection = pool.getConnection();
		assertTrue(connection != null);
		connection.close();
	}
}
