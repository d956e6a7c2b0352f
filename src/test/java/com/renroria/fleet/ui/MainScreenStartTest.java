package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.core.WwdUtils;

import java.sql.Connection;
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
			db.closeAll();
		}
		assertTrue(ScreenHolder.getInstance().getValue("DEVICE_DETECT_THREAD") != null);
	}
}
