/*
 * Drives the Setup and Vehicle Info menus of the running main window and checks that each choice
 * reaches the stored app configuration, the UI configuration or the vehicle and driver tables.
 * Helpers fill a dialog's text fields in order and press Add or Submit, or delete a table's first
 * row through its popup menu. Where no label identifies a field, the helper reads the dialog's
 * private field by reflection. The vehicle and driver tests add 19 rows through the DAOs so that
 * 21 rows spill onto a second page, then remove them.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.dao.AppUIConfigDAO;
import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The Setup and Vehicle Info menus: each setting is stored where the next start reads it.
 */
public class SettingsTest {

	@Test
	public void displayUnitIsStoredAndUsedInReports() throws Exception {
		TestApp.menu("Setup", "Set Display Unit");
		DisplayUnitDialog dialog = TestApp.window(DisplayUnitDialog.class);
		TestApp.click(dialog, "nm");
		TestApp.click(dialog, "Submit");
		// a nautical mile is 1852 m
		assertEquals("1 nm", ApplicationUtil.getDistance(1852));

		TestApp.menu("Setup", "Set Display Unit");
		dialog = TestApp.window(DisplayUnitDialog.class);
		TestApp.click(dialog, "km");
		TestApp.click(dialog, "Submit");
		assertEquals("km", new AppConfigDAO().getAppConfig().getDisplayUnit());
		// 5400 m divided by the 1000 m of a kilometre gives 5.4.
		assertEquals("5.4 km", ApplicationUtil.getDistance(5400));
	}

	@Test
	public void applicationConfigurationIsStoredForTheNextStart() throws Exception {
		TestApp.menu("Setup", "Application Configuration");
		UIConfigDialogWide dialog = TestApp.window(UIConfigDialogWide.class);
		// The first round turns Export PDF off and the second turns it back on, so the setting
		// ends as it began.
		TestApp.click(dialog, "Export PDF");
		TestApp.click(dialog, "Submit");
		assertEquals("Please restart iTrail to apply the configuration", TestApp.answerMessage("OK"));
		assertTrue(!AppUIConfigDAO.getAppUIConfig().isExportPDF());

		TestApp.menu("Setup", "Application Configuration");
		dialog = TestApp.window(UIConfigDialogWide.class);
		TestApp.click(dialog, "Export PDF");
		TestApp.click(dialog, "Submit");
		TestApp.answerMessage("OK");
		assertTrue(AppUIConfigDAO.getAppUIConfig().isExportPDF());
	}

	@Test
	public void themeChangesAtOnceAndIsKept() throws Exception {
		TestApp.menu("Setup", "Theme");
		ThemeSelectionDialog dialog = TestApp.window(ThemeSelectionDialog.class);
		final ThemeImage creme = TestApp.find(dialog, ThemeImage.class);
		// Dispatched without waiting, since the double click may open a modal window; the loop
		// then waits up to 5 s for the dialog to close.
		TestApp.later(new Runnable() {
			public void run() {
				creme.dispatchEvent(new MouseEvent(creme, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			}
		});
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		String creamy = "org.jvnet.substance.skin.SubstanceCremeLookAndFeel";
		assertEquals(creamy, UIManager.getLookAndFeel().getClass().getName());
		assertEquals(creamy, new AppConfigDAO().getAppConfig().getSelectedThemeClass());
	}

	static void add(String menu, Class<? extends Window> type, String... values) throws Exception {
		TestApp.menu("Vehicle Info", menu);
		Window dialog = TestApp.window(type);
		// the driver dialog's name field is an AWT TextField
		List<TextComponent> awtFields = TestApp.all(dialog, TextComponent.class);
		List<JTextField> fields = TestApp.all(dialog, JTextField.class);
		for (int i = 0; i < values.length; i++) {
			// AWT text components, when the dialog has any, take the values in order; otherwise
			// the Swing text fields do.
			if (awtFields.isEmpty()) {
				fields.get(i).setText(values[i]);
			} else {
				awtFields.get(i).setText(values[i]);
			}
		}
		// Presses Add when the dialog has such a button, else Submit.
		TestApp.click(dialog, TestApp.button(dialog, "Add") != null ? "Add" : "Submit");
	}

	/** Right-click on the first row, Delete, Yes. */
	static void deleteFirstRow(JTable table, String item) throws Exception {
		TestApp.popup(table, item);
		TestApp.answerMessage("Yes");
		assertEquals("Successfully Deleted", TestApp.answerMessage("OK"));
	}

	/** With 21 rows, deleting the one on page 2 shows page 1, full, as the only page. */
	static void deleteTheOnlyRowOfThePageAfter(Window list, JTable table, int column, String last) throws Exception {
		// Page 1 must be full at 20 rows; page 2's only row holds the value passed as last.
		assertEquals(20, TestApp.rows(table, 1));
		TestApp.click(list, "Next");
		assertEquals(last, table.getModel().getValueAt(0, column));
		// The popup item is named Delete Driver in both lists, the vehicle list included.
		deleteFirstRow(table, "Delete Driver");
		assertEquals(20, TestApp.rows(table, 1));
		// With 20 rows left one page holds them all, so both paging buttons are disabled.
		assertTrue(!TestApp.button(list, "Next").isEnabled() && !TestApp.button(list, "Previous").isEnabled());
	}

	@Test
	public void vehiclesAreCheckedListedFoundAndDeleted() throws Exception {
		// Values fill the fields in order, model then number; an empty model is refused.
		add("Add New Vehicle", NewVehicleDialog.class, "", "B-100");
		assertEquals("Invalid Vehicle Model", TestApp.answerMessage("OK"));
		TestApp.click(TestApp.window(NewVehicleDialog.class), "Cancel");
		add("Add New Vehicle", NewVehicleDialog.class, "Truck", "B-100");
		add("Add New Vehicle", NewVehicleDialog.class, "Van", "B-200");
		add("Add New Vehicle", NewVehicleDialog.class, "Truck", "B-100");
		assertEquals("Truck B-100 is already added.", TestApp.answerMessage("OK"));
		TestApp.click(TestApp.window(NewVehicleDialog.class), "Cancel");
		// a number already added belongs to its vehicle, whatever the model
		add("Add New Vehicle", NewVehicleDialog.class, "Bus", "B-100");
		assertEquals("Bus B-100 is already added.", TestApp.answerMessage("OK"));
		TestApp.click(TestApp.window(NewVehicleDialog.class), "Cancel");
		// With B-100 and B-200 these 19 make 21 vehicles.
		for (int i = 1; i <= 19; i++) {
			VehicleDAO.VehicleBean bean = new VehicleDAO.VehicleBean();
			bean.setVehicleModel("Pool");
			bean.setVehicleNumber("P-" + (100 + i));
			VehicleDAO.createVehicle(bean);
		}

		TestApp.menu("Vehicle Info", "All Vehicles");
		AllVehicleDialog list = TestApp.window(AllVehicleDialog.class);
		assertEquals("Vehicles", list.getTitle());
		JTable table = TestApp.find(list, JTable.class);
		deleteTheOnlyRowOfThePageAfter(list, table, 2, "P-119");
		for (VehicleDAO.VehicleBean bean : VehicleDAO.getVehicles()) {
			if (bean.getVehicleNumber().startsWith("P-")) {
				VehicleDAO.deleteVehicle(bean.getVehicleId());
			}
		}
		// An empty search lists everything, now B-100 and B-200.
		TestApp.search(list, "");
		assertEquals(2, TestApp.rows(table, 1));
		TestApp.search(list, "Van");
		assertEquals(1, TestApp.rows(table, 1));
		// Column 2 holds the vehicle number.
		assertEquals("B-200", table.getModel().getValueAt(0, 2));
		deleteFirstRow(table, "Delete Driver");
		assertEquals(0, TestApp.rows(table, 1));
		list.dispose();
	}

	@Test
	public void driversAreCheckedListedFoundAndDeleted() throws Exception {
		// An empty name is refused; adding Ann a second time is refused as a duplicate.
		add("Add New Driver", AddDriverDialog.class, "");
		assertEquals("Invalid Driver Name", TestApp.answerMessage("OK"));
		TestApp.click(TestApp.window(AddDriverDialog.class), "Cancel");
		add("Add New Driver", AddDriverDialog.class, "Ann");
		add("Add New Driver", AddDriverDialog.class, "Bob");
		add("Add New Driver", AddDriverDialog.class, "Ann");
		assertEquals("Driver Name is already added", TestApp.answerMessage("OK"));
		TestApp.click(TestApp.window(AddDriverDialog.class), "Cancel");
		for (int i = 1; i <= 19; i++) {
			DriverDAO.DriverBean bean = new DriverDAO.DriverBean();
			bean.setDriverName("Pool " + (100 + i));
			DriverDAO.createDriver(bean);
		}

		TestApp.menu("Vehicle Info", "All Drivers");
		AllDriverDialog list = TestApp.window(AllDriverDialog.class);
		JTable table = TestApp.find(list, JTable.class);
		deleteTheOnlyRowOfThePageAfter(list, table, 1, "Pool 119");
		for (DriverDAO.DriverBean bean : DriverDAO.getDrivers()) {
			if (bean.getDriverName().startsWith("Pool ")) {
				DriverDAO.deleteDriver(bean.getDriverId());
			}
		}
		TestApp.search(list, "");
		assertEquals(2, TestApp.rows(table, 1));
		TestApp.search(list, "Bo");
		assertEquals("Bob", table.getModel().getValueAt(0, 1));
		deleteFirstRow(table, "Delete Driver");
		assertEquals(0, TestApp.rows(table, 1));
		list.dispose();
	}

	/**
	 * getDeclaredField finds only fields declared by the object's own class, not inherited ones;
	 * setAccessible lets private ones be read.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void speedometerStopDurationAndProxyAreStored() throws Exception {
		TestApp.menu("Setup", "Set Maximum Speed of Speedometer");
		MaxSpeedSpeedometerDialog speedometer = TestApp.window(MaxSpeedSpeedometerDialog.class);
		TestApp.click(speedometer, "kmph");
		((JTextField) field(speedometer, "maxSpeedField")).setText("250");
		TestApp.click(speedometer, "Submit");
		assertEquals("Successfully Saved", TestApp.answerMessage("OK"));
		// With kmph chosen, the 250 typed is stored as 250000, a factor of 1000.
		assertEquals(250000, new AppConfigDAO().getAppConfig().getSpeedoMeterMaxSpeed(), 0);

		TestApp.menu("Setup", "Activity Report/Stop duration");
		ReportSetupNewDialog report = TestApp.window(ReportSetupNewDialog.class);
		((JTextField) field(report, "minField")).setText("5");
		((JTextField) field(report, "secondF")).setText("30");
		TestApp.click(report, "Submit");
		// 5 min 30 s are 330 s, stored in milliseconds as 330000.
		assertEquals(330000, new AppConfigDAO().getAppConfig().getStopDuration());

		TestApp.menu("Setup", "Setup Proxy");
		ProxyDialog proxy = TestApp.window(ProxyDialog.class);
		// the password is not shown as typed
		assertEquals('*', ((java.awt.TextField) field(proxy, "proxyPassword")).getEchoChar());
		((TextComponent) field(proxy, "proxyHost")).setText("proxy.example");
		((JTextField) field(proxy, "proxyPort")).setText("3128");
		TestApp.click(proxy, "Submit");
		TestApp.answerMessage("OK");
		assertEquals("proxy.example", new AppConfigDAO().getAppConfig().getProxyHost());
		// Clears the stored proxy so it does not stay set for later starts.
		AppConfigDAO.setProxy("", "", "", "");
	}

	/** A plugged logger connects to port 9999, an unplugged one to port 9919. */
	@Test
	public void loggerPlugAndUnplugSignals() throws Exception {
		TestApp.start();
		// Opening and closing a connection is the whole signal; answering No declines the
		// download, yet the download button is enabled.
		new java.net.Socket("127.0.0.1", 9999).close();
		assertEquals("Logger is connected. Do you want to download track data?", TestApp.answerMessage("No"));
		assertTrue(MainScreen.bDownload.isEnabled());
		new java.net.Socket("127.0.0.1", 9919).close();
		// Waits up to 5 s for the unplug signal to disable the button.
		for (int i = 0; i < 50 && MainScreen.bDownload.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(!MainScreen.bDownload.isEnabled());
	}

	@Test
	public void googleMapApiKeyIsOfferedInSetupAndStored() throws Exception {
		// View Serial Number is chosen first; its result is not checked.
		TestApp.menu("Setup", "View Serial Number");
		TestApp.menu("Setup", "Google MAP API Key");
		GoogleMapAPIDialog dialog = TestApp.window(GoogleMapAPIDialog.class);
		TestApp.find(dialog, JTextField.class).setText("KEY-123");
		// Submit is an AWT Button, not an AbstractButton, so TestApp.click cannot find it; an
		// ActionEvent is dispatched to it without waiting instead.
		for (final java.awt.Button button : TestApp.all(dialog, java.awt.Button.class)) {
			if (button.getLabel().equals("Submit")) {
				TestApp.later(new Runnable() {
					public void run() {
						button.dispatchEvent(new java.awt.event.ActionEvent(button, java.awt.event.ActionEvent.ACTION_PERFORMED, "Submit"));
					}
				});
			}
		}
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		// The loop above waited up to 5 s for the dialog to close before the key is read.
		assertEquals("KEY-123", new AppConfigDAO().getAppConfig().getGoogleMapAPIKey());
	}
}
