package com.renroria.fleet.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks whether the internet can be reached, through the JVM's proxy settings.
 */
public class TestURLUtil {

	private static final String TEST_URL = "http://www.google.com/";
	private static final int TIMEOUT_MILLIS = 5000;

	/**
	 * True when an HTTP request to the test address gets any answer; false on any failure.
	 */
	public static boolean isInternetConnectionAvailable() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(TEST_URL).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int code = connection.getResponseCode();
			connection.disconnect();
			return code > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
