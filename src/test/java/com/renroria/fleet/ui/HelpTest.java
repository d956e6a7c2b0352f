/*
 * Drives the Help menu of the running main window through TestApp and checks what each item shows
 * or stores. A refused activation leaves the stored key and the menu item as they were. A support
 * query is checked and then written out, and the version and help page are displayed. The chosen
 * location server decides the address text. Every test reaches the window through TestApp.start,
 * so all of them share one running program and its database.
 */
package com.renroria.fleet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.LocationUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

/**
 * The Help menu and the outside services, answered by the stand-in server (stubs/server).
 */
public class HelpTest {

	/**
	 * Takes the menu at index 5 and checks its text, so a reordered menu bar fails here instead of
	 * acting on the wrong menu.
	 */
	static JMenu help() throws Exception {
		JMenu help = TestApp.start().getJMenuBar().getMenu(5);
		assertEquals("Help", help.getText());
		return help;
	}

	/**
	 * Matches items by text and skips null entries, which JMenu.getItem returns for separators;
	 * each help() call goes through TestApp.start again.
	 */
	static boolean offersActivate() throws Exception {
		for (int i = 0; i < help().getItemCount(); i++) {
			if (help().getItem(i) != null && "Activate iTrail".equals(help().getItem(i).getText())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void activationIsRefusedAndStaysOffered() throws Exception {
		TestApp.menu("Help", "Activate iTrail");
		LicenseDialog dialog = TestApp.window(LicenseDialog.class);
		List<JTextField> keys = TestApp.all(dialog, JTextField.class);
		// Next with the fields as the dialog opened gives the plain invalid-key message; with both
		// fields filled below it gives the combined one.
		TestApp.click(dialog, "Next");
		assertEquals("Invalid Activation Key", TestApp.answerMessage("OK"));

		keys.get(0).setText("ABCD-1234");
		keys.get(1).setText("SOFT-5678");
		TestApp.click(dialog, "Next");
		assertEquals("Invalid Activation Key/Software Key", TestApp.answerMessage("OK"));
		dialog.dispose();
		// The key is read both through ApplicationUtil and from a new AppConfigDAO, so a refused
		// key must change neither.
		assertEquals("dummy", ApplicationUtil.getAppConfig().getActivationKey());
		assertEquals("dummy", new AppConfigDAO().getAppConfig().getActivationKey());
		assertTrue(offersActivate());
	}

	@Test
	public void contactSupportSendsTheQuery() throws Exception {
		TestApp.menu("Help", "Contact Support");
		SupportDialog dialog = TestApp.window(SupportDialog.class);
		List<JTextField> fields = TestApp.all(dialog, JTextField.class);
		fields.get(0).setText("Ann Driver");
		fields.get(1).setText("ann.example");
		fields.get(2).setText("Trips");
		TestApp.find(dialog, JTextArea.class).setText("How do I merge two trips?");
		TestApp.click(dialog, "Submit");
		// ann.example has no at sign, so the dialog refuses it and the query is not submitted.
		assertEquals("Invalid Email Id. Please enter valid email id.", TestApp.answerMessage("OK"));

		// an address with capitals is as valid
		fields.get(1).setText("Ann@Example.com");
		TestApp.click(dialog, "Submit");
		assertTrue(TestApp.answerMessage("OK").startsWith("Your query has been submitted"));
		// The submitted query lands in support-queries.txt in the working directory, read whole
		// here and searched for its emailId= and query= pairs.
		String stored = new String(Files.readAllBytes(new File("support-queries.txt").toPath()));
		assertTrue(stored, stored.contains("emailId=Ann@Example.com") && stored.contains("query=How do I merge two trips?"));
	}

	@Test
	public void versionAndHelpPage() throws Exception {
		TestApp.menu("Help", "Version");
		assertEquals("iTrail Version 3.8", TestApp.answerMessage("OK"));
		TestApp.menu("Help", "Open Help");
		HelpPanel helpPanel = TestApp.window(HelpPanel.class);
		// The help page's JWebBrowser holds a JTextArea whose text is what the browser was given,
		// and it must name help.html.
		String shown = TestApp.find(TestApp.find(helpPanel, JWebBrowser.class), JTextArea.class).getText();
		assertTrue(shown, shown.contains("help.html"));
		helpPanel.dispose();
	}

	/** Location Server Setting picks the address service; each names the nearest place. */
	@Test
	public void stopAddressComesFromTheChosenService() throws Exception {
		// The same point gives a different label per service: the GeoName choice lists house
		// number, street, district, city, state, postcode and country with commas, the default one
		// street and number first.
		chooseServer("GeoName (For US Only)");
		assertEquals("12, Prenzlauer Allee, Prenzlauer Berg, Berlin, Berlin, 10405, DE",
				LocationUtil.getLocationLabel(52.5441, 13.4302));
		chooseServer("Default Server");
		assertEquals("Prenzlauer Allee 12, 10405 Berlin, DE", LocationUtil.getLocationLabel(52.5441, 13.4302));
		// Choosing Default Server stores the Google server flag in the app config.
		assertTrue(new AppConfigDAO().getAppConfig().isGoogleServer());
	}

	/**
	 * Opens the dialog from the main window's Location Server Setting button, clicks the control
	 * labelled with the name, then submits.
	 */
	static void chooseServer(final String name) throws Exception {
		final MainScreen screen = TestApp.start();
		TestApp.press(TestApp.button(screen, "Location Server Setting"));
		GeoServerSetting dialog = TestApp.window(GeoServerSetting.class);
		TestApp.click(dialog, name);
		TestApp.click(dialog, "Submit");
	}
}
