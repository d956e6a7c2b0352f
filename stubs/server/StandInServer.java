/*
 * Stand-in for the outside servers that the program calls over plain http: the licence service
 * (it always refuses keys and devices), its update check and support form, the two address
 * look-up services, and the connectivity check. The program reaches it as its http proxy:
 *
 *     java stubs/server/StandInServer.java PORT [PLACES_FILE]
 *
 * then start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. It listens on
 * 127.0.0.1 only. Support queries are appended to support-queries.txt in the working directory.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	/** The newest program version that the update check knows, and where it is downloaded. */
	static final String NEWEST_VERSION = "3.8";
	static final String DOWNLOAD_ADDRESS = "http://downloads.example/fleet-" + NEWEST_VERSION + ".zip";

	static final List<String[]> places = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		java.nio.file.Path placeFile = Paths.get(args.length > 1 ? args[1] : "stubs/places.csv");
		for (String line : Files.readAllLines(placeFile, StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				places.add(line.split(",", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String type = "text/plain";
		String body;
		if (path.endsWith("/licenseSer/license")) {
			body = license(q);
		} else if (path.endsWith("/findNearestAddress")) {
			type = "text/xml";
			// Unlike the GeoNames service, which searches its own address data, the address given
			// is the row of the places file nearest the point.
			String[] p = nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
			body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><geonames><address>"
					+ "<streetNumber>" + xml(p[2]) + "</streetNumber><street>" + xml(p[3]) + "</street>"
					+ "<postalcode>" + xml(p[4]) + "</postalcode><placename>" + xml(p[5]) + "</placename>"
					+ "<adminName1>" + xml(p[6]) + "</adminName1><adminName2>" + xml(p[7]) + "</adminName2>"
					+ "<countryCode>" + xml(p[8]) + "</countryCode><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng>"
					+ "</address></geonames>";
		} else if (path.endsWith("/maps/geo")) {
			type = "text/xml";
			String[] latLng = q.get("q").split(",");
			String[] p = nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
			body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml><Response><Placemark><address>"
					+ xml(p[3] + " " + p[2] + ", " + p[4] + " " + p[7] + ", " + p[8]) + "</address></Placemark></Response></kml>";
		} else {
			body = "OK";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String license(Map<String, String> q) throws IOException {
		String action = String.valueOf(q.get("action"));
		switch (action) {
		case "isValidActivationKey":
			return "Key Not Valid";
		case "isValidDevice":
			return "Device Not Authorised";
		case "getFleetVersionURL":
			return newer(NEWEST_VERSION, String.valueOf(q.get("currentVersion"))) ? DOWNLOAD_ADDRESS : "No Updates Found";
		case "sendQueryToSupport":
			String record = "name=" + q.get("name") + "\nemailId=" + q.get("emailId") + "\nsubject=" + q.get("subject")
					+ "\nquery=" + q.get("query") + "\n\n";
			Files.write(Paths.get("support-queries.txt"), record.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return "Query Received";
		default:
			return "Unknown Action";
		}
	}

	/** True when version a is newer than b, compared part by part as numbers. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, r = i < y.length ? number(y[i]) : 0;
			if (p != r) {
				return p > r;
			}
		}
		return false;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String[] nearest(double lat, double lng) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] p : places) {
			double dLat = Math.toRadians(Double.parseDouble(p[0]) - lat);
			double dLng = Math.toRadians(Double.parseDouble(p[1]) - lng);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(Double.parseDouble(p[0]))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			if (a < bestDistance) {
				bestDistance = a;
				best = p;
			}
		}
		return best;
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
