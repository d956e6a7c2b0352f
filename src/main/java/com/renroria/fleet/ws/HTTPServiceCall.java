/*
 * Checks activation keys and devices, fetches an update URL and forwards support queries by
 * sending HTTP GET requests to a fixed licensing endpoint. Each public method builds an ordered
 * parameter map whose first entry names the action and passes it to callService. Where a yes/no
 * answer is needed, the method compares the single trimmed reply line with a fixed success string.
 * callService URL-encodes only the values and returns either the first body line or the status
 * code as text, so a non-200 reply just fails that comparison. The class keeps no state between
 * calls.
 */
package com.renroria.fleet.ws;

import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HTTPServiceCall {
	/**
	 * Success replies are matched with equals after trimming, so case and wording must agree
	 * exactly with what the server sends.
	 */
	private static final String VALID_AUTHONTICATION_KEY_RESPONSE = "Key Validated";
	private static final String VALID_DEVICE_ID_RESPONSE = "Device Authorised";
	
	// Sends the parameters as a GET query and returns the first response line, or the HTTP status code otherwise
	private static String callService(Map<String, String> parameters) throws Exception {
		// The base already ends in '?', so the encoded pairs can be appended directly.
		String urlStr = "http://licensing.example/licenseSer/license?";
		Set<Map.Entry<String, String>> entries = parameters.entrySet();
		StringBuilder strBuilder = new StringBuilder();
		for(Map.Entry<String, String> entry : entries) {
			strBuilder.append(entry.getKey() + "=");
			// String.valueOf turns a null value into the text "null" before encoding, and UTF-8
			// form encoding turns a space into '+'; keys are appended unencoded.
			strBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&");
		}
		urlStr += strBuilder.toString();
		// Drops the '&' left after the last pair, e.g. "...?action=x&aKey=k&" becomes
		// "...?action=x&aKey=k"; with an empty map the '?' would be dropped instead.
		urlStr = urlStr.substring(0, urlStr.length() - 1);
		
		URL url = new URL(urlStr);
		URLConnection connection = url.openConnection();
		connection.connect();

		HttpURLConnection httpConnection = (HttpURLConnection)connection;
		int code = httpConnection.getResponseCode();
		if(code == HttpURLConnection.HTTP_OK) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String response = reader.readLine();
			return response.trim();
		} else {
			// Status codes come back as text, e.g. 404 gives "404", which never equals either
			// success string.
			return code + "";
		}
	}
	
	/**
	 * Returns true only when the reply is exactly the key-validated text; any other line,
	 * including a status code, gives false, and transport errors are printed and then rethrown.
	 */
	public static boolean isValidActivationKey(String activationKey, String softwareKey) throws Exception {
		try {
			// LinkedHashMap keeps insertion order, so the action is always the first query
			// parameter.
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			parameters.put("action", "isValidActivationKey");
			parameters.put("aKey", activationKey);
			parameters.put("softKey", softwareKey);
			
			String responseStr = callService(parameters);
			if(!responseStr.equals(VALID_AUTHONTICATION_KEY_RESPONSE)) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return true;
	}
	
	/**
	 * Same contract as isValidActivationKey, matched against the device-authorised text.
	 */
	public static boolean isValidDevice(String activationKey, String deviceSerialId) throws Exception {
		try {
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			parameters.put("action", "isValidDevice");
			parameters.put("aKey", activationKey);
			parameters.put("deviceSerialId", deviceSerialId);
			
			String responseStr = callService(parameters);
			if(!responseStr.equals(VALID_DEVICE_ID_RESPONSE)) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return true;
	}
	
	/**
	 * A null, empty or "dummy" key returns null without any request; otherwise the reply line is
	 * returned unchanged and may be a status code such as "500".
	 */
	public static String getFleetVersionURL(String currentVersion, String activationKey) throws Exception {
		if(activationKey == null || activationKey.equals("") || activationKey.equals("dummy")) {
			return null;
		}
		
		try {
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			parameters.put("action", "getFleetVersionURL");
			parameters.put("aKey", activationKey);
			parameters.put("currentVersion", currentVersion);
			
			String responseStr = callService(parameters);
			return responseStr;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Both keys come from the application config; the reply is ignored, and failures are printed
	 * and swallowed rather than rethrown.
	 */
	public static void sendQueryToSupport(String name, String emailId, String subject, String query) {
		try {
			AppConfig config = ApplicationUtil.getAppConfig();
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			parameters.put("action", "sendQueryToSupport");
			parameters.put("aKey", config.getActivationKey());
			parameters.put("softKey", config.getSoftwarekey());
			parameters.put("name", name);
			parameters.put("emailId", emailId);
			parameters.put("subject", subject);
			parameters.put("query", query);
			
			callService(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
