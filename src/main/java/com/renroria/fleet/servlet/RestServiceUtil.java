/*
 * Pulls single values out of raw request text by finding the first opening and closing tag with
 * indexOf, without an XML parser, and builds a fixed error response. A missing tag or a bad value
 * gives null for strings and dates and -1 for numbers. A tag that starts at index 0 counts as
 * missing, because each check needs an index above zero.
 */
package com.renroria.fleet.servlet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestServiceUtil {
	
	public static boolean isFetchRequest(String post) {
		return post.contains("<operationType>fetch</operationType>");
	}
	public static boolean isUpdateRequest(String post) {
		return post.contains("<operationType>update</operationType>");
	}
	public static boolean isAddRequest(String post) {
		return post.contains("<operationType>add</operationType>");
	}
	public static boolean isRemoveRequest(String post) {
		return post.contains("<operationType>remove</operationType>");
	}
	public static String getPropertyAsString(String property, String restPost) {
		// Example: for property id in <r><id>42</id></r>, the opening tag is at index 3, so the
		// value starts at 3+4=7. The closing tag is at 9, and the result is 42. If the closing tag
		// is missing, substring throws and the result is null.
		if (restPost.indexOf("<" + property + ">") > 0) {
			try {
				return (restPost.substring(restPost.indexOf("<" + property + ">") + ("<" + property + ">").length(), restPost.indexOf("</" + property+">"))).trim();	
			} catch (Exception e) {
				return null;
			}
			
		} else {
			return null;
		}
	}
	
	public static long getPropertyAsLong(String property, String post) {
		if (post.indexOf("<" + property + ">") > 0) {
			try {
				// The value is not trimmed, so surrounding whitespace makes parsing fail and gives
				// -1, which looks the same as a real -1.
				return Long.parseLong((post.substring(post.indexOf("<" + property + ">") + ("<" + property + ">").length(), post.indexOf("</" + property+">"))));
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public static double getPropertyAsDouble(String property, String post) {
		if (post.indexOf("<" + property + ">") > 0) {
			try {
				return (Double.parseDouble((post.substring(post.indexOf("<" + property + ">") + ("<" + property + ">").length(), post.indexOf("</" + property+">")))));
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}
	/* Parses the part before 'T' as MM/dd/yyyy and shifts the result forward by one day. */
	public static Date getPropertyAsDate(String property, String post) {
		Date retDate = null;
		try {
			if (post.indexOf("<" + property + ">") <= 0) {
				return retDate;
			}
			
			String dateOnly = post.substring(post.indexOf("<" + property + ">") + ("<" + property + ">").length(), post.indexOf("</" + property+">"));
			// Only the text before the first T is parsed. With no T, indexOf returns -1, substring
			// throws, and the outer catch leaves null.
			dateOnly = dateOnly.substring(0, dateOnly.indexOf("T"));
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
			try {
				retDate = formatter.parse(dateOnly);
			} catch (ParseException e) {
				//Ignore this exception. Return null date.
				return retDate;
			}
			
			// Adds exactly 86,400,000 ms to midnight of the parsed day in the default time zone.
			retDate = new Date(retDate.getTime() + RestServiceUtil.getMillisecondsInADay());
			return retDate;
		} catch (Exception e) {
		}
		return retDate;
	}
	
	/* Joins the date and time parts around 'T', appends " IST", parses the result
	 * as MM/dd/yyyy hh:mm:ss aaa and shifts it forward by one day. */
	public static Date getPropertyAsDateTime(String property, String post) {
		Date retDate = null;
		try {
			if (post.indexOf("<" + property + ">") <= 0) {
				return retDate;
			}
			String dateStr = post.substring(post.indexOf("<" + property + ">") + ("<" + property + ">").length(), post.indexOf("</" + property+">"));
			String dateOnly = dateStr.substring(0, dateStr.indexOf("T"));
			String timeOnly = dateStr.substring(dateStr.indexOf("T") + 1);
			// A value shaped MM/dd/yyyyThh:mm:ss aaa becomes MM/dd/yyyy hh:mm:ss aaa IST before
			// parsing.
			dateStr = dateOnly + " " + timeOnly + " IST";
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa");
			try {
				retDate = formatter.parse(dateStr);
			} catch (ParseException e) {
				//Ignore this exception. Return null date.
				return retDate;
			}
			
			retDate = new Date(retDate.getTime() + RestServiceUtil.getMillisecondsInADay());
			return retDate;
		} catch (Exception e) {
		}
		return retDate;
	}
	
	private static long getMillisecondsInADay() {
		// 24*60*60*1000 = 86,400,000 fits in an int and is widened to long.
		return 24*60*60*1000;
	}
	
	/**
	 * The response has status 0, zero rows and one record holding the message; a null message
	 * comes out as the text null.
	 */
	public static String getErrorResponse(String errorMessage) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<response>");
		buffer.append("<status>0</status>");
		buffer.append("<startRow>0</startRow>");
		buffer.append("<endRow>0</endRow>");
		buffer.append("<totalRows>0</totalRows>");
		buffer.append("<data>");
		buffer.append("<record>");
		buffer.append("<errorMessage>" + errorMessage + "</errorMessage>");
		buffer.append("</record>");
		buffer.append("</data>");
		buffer.append("</response>");
		return buffer.toString();
	}

	public static Date getPropertyAsDateByLong(String property, String post) {
		if (post.indexOf("<" + property + ">") > 0) {
			try {
				// The value is read as milliseconds since the epoch; a missing tag or a bad number
				// gives null.
				return new Date(Long.parseLong((post.substring(post.indexOf("<" + property + ">") + ("<" + property + ">").length(), post.indexOf("</" + property + ">")))));
			} catch(Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
}
