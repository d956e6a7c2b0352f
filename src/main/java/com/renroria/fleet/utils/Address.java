/*
 * Address parts set one by one and joined by toString into a single line, in a fixed order from
 * street number to country code.
 */
package com.renroria.fleet.utils;

/**
 * A nearest address as the findNearestAddress service returns it (see LocationUtil.getAddress).
 */
public class Address {

	private String streetNumber;
	private String street;
	private String placename;
	private String city;
	private String adminName1;
	private String postalcode;
	private String countryCode;

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setPlacename(String placename) {
		this.placename = placename;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAdminName1(String adminName1) {
		this.adminName1 = adminName1;
	}
	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * The parts that are set, joined by ", "; "" when none is.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String[] parts = {streetNumber, street, placename, city, adminName1, postalcode, countryCode};
		for (String part : parts) {
			// Skips null, empty and whitespace-only parts and trims the rest; for example,
			// streetNumber " 12 " and city "X" with all others null give "12, X".
			if (part != null && part.trim().length() > 0) {
				// The separator goes before each kept part except the first, so there is no
				// leading or trailing comma.
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(part.trim());
			}
		}
		return sb.toString();
	}
}
