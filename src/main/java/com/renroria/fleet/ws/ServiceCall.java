/*
 * Handles license checks, update lookups and support queries. Each method first calls the SOAP
 * port from a newly built LicenseBeanService. If that throws, it repeats the same request through
 * HTTPServiceCall's GET path. Only an exception starts the fallback: a SOAP reply other than the
 * success text returns false without trying HTTP, while a null reply throws on equals and so falls
 * back. Fallback exceptions propagate, except in sendQueryToSupport, where the HTTP path swallows
 * them.
 */
package com.renroria.fleet.ws;

import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.utils.ApplicationUtil;

public class ServiceCall {
	private static final String VALID_AUTHONTICATION_KEY_RESPONSE = "Key Validated";
	private static final String VALID_DEVICE_ID_RESPONSE = "Device Authorised";
	
	public static boolean isValidActivationKey(String activationKey, String softwareKey) throws Exception {
		try {
			LicenseBeanService service = new LicenseBeanService();
	        LicenseBeanDelegate portType = service.getLicenseBeanPort();
	        String responseStr = portType.authenticateLicense(activationKey, softwareKey);
	        
	        if(!responseStr.equals(VALID_AUTHONTICATION_KEY_RESPONSE)) {
	            return false;
	        }
		} catch (Exception e) {
			return HTTPServiceCall.isValidActivationKey(activationKey, softwareKey);
		}

        return true;
	}
	
	public static boolean isValidDevice(String activationKey, String deviceSerialId) throws Exception {
		
		try {
			LicenseBeanService service = new LicenseBeanService();
	        LicenseBeanDelegate portType = service.getLicenseBeanPort();
	        // The serial is passed first to match the port's arg0/arg1 order.
	        String responseStr = portType.authenticateDevice(deviceSerialId, activationKey);
	        
	        if(!responseStr.equals(VALID_DEVICE_ID_RESPONSE)) {
	            return false;
	        }
		} catch (Exception e) {
			return HTTPServiceCall.isValidDevice(activationKey, deviceSerialId);
		}
		
		return true;
	}
	
	public static String getFleetVersionURL(String currentVersion, String activationKey) throws Exception {
		// This is the same guard as the HTTP path, so neither transport is contacted for a null,
		// empty or "dummy" key.
		if(activationKey == null || activationKey.equals("") || activationKey.equals("dummy")) {
			return null;
		}
		
		try {
			LicenseBeanService service = new LicenseBeanService();
	        LicenseBeanDelegate portType = service.getLicenseBeanPort();
	        return portType.checkForUpdates(currentVersion, activationKey);
		} catch (Exception e) {
			return HTTPServiceCall.getFleetVersionURL(currentVersion, activationKey);
		}
	}
	
	public static void sendQueryToSupport(String name, String emailId, String subject, String query) {
		
		try {
			LicenseBeanService service = new LicenseBeanService();
	        LicenseBeanDelegate portType = service.getLicenseBeanPort();
	        
	        // The config is read inside the try, so a failure here also falls back to HTTP, which
	        // reads the config again.
	        AppConfig config = ApplicationUtil.getAppConfig();
	        portType.contactSupport(config.getActivationKey(), config.getSoftwarekey(), name, emailId, subject, query);
		} catch (Exception e) {
			HTTPServiceCall.sendQueryToSupport(name, emailId, subject, query);
		}
	}
	
	/**
	 * Prints the device verdict for fixed sample arguments through the full SOAP-then-HTTP path.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(isValidDevice("ACTIVATION_KEY", "DEVICE_SERIAL_ID"));
	}
}
