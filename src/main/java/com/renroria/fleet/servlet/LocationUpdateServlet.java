/*
 * Takes an edited location posted as XML and applies it to an existing marker, answering with one
 * status word. doPost parses the body with DOCTYPE declarations refused, reads the first location
 * element into a LocationBean, and takes markerId from the body. It then calls the two-argument
 * isMarkerAvailable with the name and that id. It calls updateMarker only when that check returns
 * false. Any exception ends as SERVER_ERROR. The static helpers are not used by doPost.
 */
package com.renroria.fleet.servlet;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.dao.MarkerInfoDAO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("serial")
public class LocationUpdateServlet extends HttpServlet {

	/**
	 * Returns the same fixed HTML page for every GET.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		PrintWriter out = resp.getWriter();
		out.println("<html><body>Hello</body></html>");
	}


	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The writer is taken outside the try, so the catch can still report SERVER_ERROR.
		PrintWriter out = resp.getWriter();

		try{

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations so no external entities are resolved.
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(req.getInputStream());
			NodeList nodeList = doc.getElementsByTagName("location");
			// A body without a location element gives null here, and the following call throws,
			// which ends as SERVER_ERROR.
			Node locationNode = nodeList.item(0);
			// Whitespace between tags appears as #text children that match no branch. When an
			// element repeats, the last value wins.
			NodeList locationChildren = locationNode.getChildNodes();
			int childrenCount = locationChildren.getLength();
			Node child = null;
			LocationBean locationBean = new LocationBean();
			for (int i=0; i<childrenCount; i++) {
				child = locationChildren.item(i);
				if ("locationName".equals(child.getNodeName())) {
					// Throws if locationName is empty, because it has no first child; the other
					// text fields fall back to an empty string instead.
					locationBean.setMarkerName(child.getFirstChild().getNodeValue());
				} else if ("markerId".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					// The id must be a plain integer; text such as 12a or an empty element throws,
					// and the update is skipped.
					locationBean.setMarkerId(Long.parseLong(valueNode.getNodeValue()));
				} else if ("address".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					locationBean.setAddress((valueNode == null)?"":valueNode.getNodeValue());
				} else if ("city".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					locationBean.setCity((valueNode == null)?"":valueNode.getNodeValue());
				} else if ("postalCode".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					locationBean.setPostalCode((valueNode == null)?"":valueNode.getNodeValue());
				} else if ("state".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					locationBean.setState((valueNode == null)?"":valueNode.getNodeValue());
				} else if ("street".equals(child.getNodeName())) {
					Node valueNode = child.getFirstChild();
					locationBean.setStreet((valueNode == null)?"":valueNode.getNodeValue());
				} else if ("northEastLatitude".equals(child.getNodeName())) {
					// Each coordinate and the area must be text that parseDouble accepts;
					// otherwise the request ends as SERVER_ERROR.
					locationBean.setNorthEastLatitude(Double.parseDouble(child.getFirstChild().getNodeValue()));
				} else if ("northEastLongitude".equals(child.getNodeName())) {
					locationBean.setNorthEastLongitude(Double.parseDouble(child.getFirstChild().getNodeValue()));
				} else if ("southWestLatitude".equals(child.getNodeName())) {
					locationBean.setSouthWestLatitude(Double.parseDouble(child.getFirstChild().getNodeValue()));
				} else if ("southWestLongitude".equals(child.getNodeName())) {
					locationBean.setSouthWestLongitude(Double.parseDouble(child.getFirstChild().getNodeValue()));
				} else if ("polyGonArea".equals(child.getNodeName())) {
					locationBean.setLocationArea(Double.parseDouble(child.getFirstChild().getNodeValue()));
				} else if ("favLocation".equals(child.getNodeName())) {
					String favLocation = child.getFirstChild().getNodeValue();
					// Only the exact text N sets the restricted flag; every other value clears it.
					locationBean.setRestrictedArea(favLocation.equals("N"));
				} else if ("points".equals(child.getNodeName())) {
					// Parse latitudes and longitudes here.
					NodeList points = child.getChildNodes();
					List<LocationBean.LocationPoint> locationPoints = new ArrayList<LocationBean.LocationPoint>();
					// Every element child counts as a point, whatever its tag name. For example, a
					// child with latitude 40.0 and longitude -3.5 adds one point with those
					// values.
					for (int j = 0; j<points.getLength(); j++) {
						Node point = points.item(j);
						// whitespace between the point elements is no point
						if (point.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						LocationBean.LocationPoint lPoint = new LocationBean.LocationPoint();

						NodeList pointChilds = point.getChildNodes();
						// Inner text nodes and unrecognised tags are skipped; if a coordinate is
						// missing, its setter is never called.
						for (int k = 0; k<pointChilds.getLength(); k++) {
							Node chNode = pointChilds.item(k);
							if ("latitude".equals(chNode.getNodeName())) {
								lPoint.setLatitude(Double.parseDouble(chNode.getFirstChild().getNodeValue()));
							} else if ("longitude".equals(chNode.getNodeName())) {
								lPoint.setLongitude(Double.parseDouble(chNode.getFirstChild().getNodeValue()));
							}
						}
						locationPoints.add(lPoint);
					}
					// A later points element replaces the list built by an earlier one.
					locationBean.setLocationPoints(locationPoints);
				}
			}

			// Reject duplicate names and persist the marker

			String markerName = locationBean.getMarkerName();
			// The id is passed along with the name, so the check can tell the marker's own name
			// apart from another marker's. A true result means a clash.
			boolean isMarkerAvailable = MarkerInfoDAO.isMarkerAvailable(markerName, locationBean.getMarkerId());
			if (isMarkerAvailable) {
				out.println("DUPLICATE_MARKER");
				// tell the client that the marker name already exists.
				return;
			} else {
				// UPDATED is written only if updateMarker returns without throwing; a failure
				// falls through to SERVER_ERROR.
				MarkerInfoDAO.updateMarker(locationBean);
				out.println("UPDATED");
				return;
			}
		} catch(Exception ex) {
			out.println("SERVER_ERROR");
		}
	}

	/**
	 * Each check needs the exact tag text; extra whitespace inside the tag gives false, and a null
	 * argument throws.
	 */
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

	/**
	 * Returns the stream's lines, each ending with a newline, read with the default charset. The
	 * stream is closed in finally, and a read error is printed instead of thrown.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
