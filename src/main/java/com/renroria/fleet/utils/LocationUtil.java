/*
 * Resolves a latitude/longitude pair into a readable place description for reports. Saved markers
 * from MarkerInfoDAO take priority. Only when none match does it ask an online reverse-geocoding
 * service, choosing the geonames lookup or the Google lookup by the config's isGoogleServer flag.
 * getLocation escapes the result and wraps it in an HTML link to a Google Maps view, while
 * getLocationLabel returns the same text unlinked. Both network lookups parse the XML reply with
 * DOM and swallow their errors, leaving the coordinate text as the fallback.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.dao.MarkerInfoDAO;
import com.renroria.fleet.report.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocationUtil 
{
	public static String getLocation(double latitude,double longitude)
	{
		// Default text when nothing better is found is the two numbers joined by a hyphen. For
		// example, 12.5 and 77.25 give "12.5-77.25", and -33.9 and 18.4 give "-33.9-18.4".
		String locationStr=""+latitude+"-"+longitude;
		
		AppConfig config=ApplicationUtil.getAppConfig();
		
		List<LocationBean> locations=MarkerInfoDAO.getLocations(latitude,longitude);
		
		// At most two matching markers are named, and any third or later entry in the list is
		// ignored. Each name is tagged by its restricted-area flag.
		if(locations.size()>0)
		{
			if(locations.size()==1)
			{
				LocationBean first=locations.get(0);
				String name="";
				
				if(first.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				locationStr=first.getMarkerName()+" ("+name+")";
			}
			else
			{
				LocationBean first=locations.get(0);
				String name="";
				
				if(first.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				
				locationStr=first.getMarkerName()+" ("+name+")";
				
				LocationBean second=locations.get(1);
				
				if(second.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				// Two markers read like "Depot (Favorite Location), Gate (Restricted Location)".
				locationStr=locationStr+", "+second.getMarkerName()+" ("+name+")";
			}
		}
		else if(!config.isGoogleServer())
		{
			Address address=LocationUtil.getAddress(latitude,longitude);
			
			if(address!=null)
			{
				locationStr=address.toString();
				
				// An address whose text is empty falls back to the coordinates, and a null address
				// keeps them too. The Google branch below has no empty-text check.
				if(locationStr.equals(""))
				{
					locationStr=""+latitude+"-"+longitude;
				}
			}
		}
		else
		{
			GoogleAddress address=LocationUtil.getGoogleAddress(latitude,longitude);
			
			if(address!=null)
			{
				locationStr=address.toString();
			}
		}
		
		// Only the label is HTML-escaped. The coordinates go into the link as Java's plain decimal
		// text of the doubles.
		return "<a href=\"http://maps.google.com/maps?f=q&hl=en&q="+latitude+","+longitude+"&t=h&om=1&ll="+latitude+","+longitude+"\">"+escapeHtml(locationStr)+"</a>";
	}
	
	
	/**
	 * Follows the same lookup order and fallbacks as getLocation but returns the plain, unescaped
	 * label, for output that is not HTML.
	 */
	public static String getLocationLabel(double latitude,double longitude)
	{
		String locationStr=""+latitude+"-"+longitude;
		
		AppConfig config=ApplicationUtil.getAppConfig();
		
		List<LocationBean> locations=MarkerInfoDAO.getLocations(latitude,longitude);
		
		if(locations.size()>0)
		{
			if(locations.size()==1)
			{
				LocationBean first=locations.get(0);
				String name="";
				
				if(first.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				locationStr=first.getMarkerName()+" ("+name+")";
			}
			else
			{
				LocationBean first=locations.get(0);
				String name="";
				
				if(first.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				
				locationStr=first.getMarkerName()+" ("+name+")";
				
				LocationBean second=locations.get(1);
				
				if(second.isRestrictedArea())
				{
					name="Restricted Location";
				}
				else
				{
					name="Favorite Location";
				}
				
				locationStr=locationStr+", "+second.getMarkerName()+" ("+name+")";
			}
		}
		else if(!config.isGoogleServer())
		{
			Address address=LocationUtil.getAddress(latitude,longitude);
			
			if(address!=null)
			{
				locationStr=address.toString();
				
				if(locationStr.equals(""))
				{
					locationStr=""+latitude+"-"+longitude;
				}
			}
		}
		else
		{
			GoogleAddress address=LocationUtil.getGoogleAddress(latitude,longitude);
			
			if(address!=null)
			{
				locationStr=address.toString();
			}
		}
		
		return locationStr;
	}
	
	private static String escapeHtml(String text)
	{
		// Replaces the five HTML-special characters with entities and copies every other
		// character, so "A&B <x>" becomes "A&amp;B &lt;x&gt;". A null text throws
		// NullPointerException.
		StringBuilder sb=new StringBuilder(text.length());
		for(int i=0;i<text.length();i++)
		{
			char c=text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static String getLocationURL(double latitude,double longitude)
	{
		return "http://maps.google.com/maps?f=q&hl=en&q="+latitude+","+longitude+"&t=h&om=1&ll="+latitude+","+longitude;
	}
	
	public static Address getAddress(double lat, double lng)
	{
		
		Address address = null;

		try 
		{
			// Queries the service over plain HTTP with the raw coordinates. The reply is read as
			// an XML document.
			String urlStr="http://ws.geonames.org/findNearestAddress?lat="+lat+"&lng="+lng;
			URL url = new URL(urlStr);
			URLConnection connection=url.openConnection();
			connection.connect();
			

			InputStream in = connection.getInputStream();

			try 
			{
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// the response comes from the network, so external entities are not resolved
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(in);
				
				// Only the first address element is used. If there is none, address stays null and
				// the method returns null.
				NodeList addressNodes = doc.getElementsByTagName("address");
				
				if (addressNodes.getLength() > 0) 
				{
					
					address=new Address();
					Node addressNode = addressNodes.item(0);
					
					NodeList nodeList=addressNode.getChildNodes();
					int actualDataCount=nodeList.getLength();
					
					// Each recognised child element copies the text of its first child. Elements
					// with no child, or with other names, are skipped, so fields absent from the
					// reply stay unset. adminName2 is stored as the city.
					for (int k = 0; k < actualDataCount; k++) 
					{
						Node childNode=nodeList.item(k);
						if("street".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setStreet(childNode.getFirstChild().getNodeValue());

							}
						}
						else if("streetNumber".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setStreetNumber(childNode.getFirstChild().getNodeValue());

							}
						}
						else if("postalcode".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setPostalcode(childNode.getFirstChild().getNodeValue());

							}
						}
						else if("placename".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setPlacename(childNode.getFirstChild().getNodeValue());

							}
						}
						else if("adminName1".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setAdminName1(childNode.getFirstChild().getNodeValue());
							}
						}
						else if("adminName2".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setCity(childNode.getFirstChild().getNodeValue());

							}
						}
						else if("countryCode".equals(childNode.getNodeName()))
						{
							if(childNode.getFirstChild()!=null)
							{
								address.setCountryCode(childNode.getFirstChild().getNodeValue());

							}
						}
					}
		
				}
			} catch (Exception ex)
			{

			} finally {
				// Failures while parsing are swallowed by the catch above. If one happens after
				// the address object was created, that partly filled object is still returned. The
				// stream is closed whether parsing worked or not.
				if (in != null) {
					in.close();
				}
			}

		} catch (Exception ex) 
		{
			
		}

		// Null here means the connection, the request or the parse failed before an address
		// element was found, or the reply had none.
		return address;
	}
	
	public static GoogleAddress getGoogleAddress(double lat, double lng)
	{
		
		GoogleAddress address = null;

		try 
		{
			// The request asks for XML output. The first address element of the reply is expected
			// to hold the whole address as one text node.
			String urlStr="http://maps.google.com/maps/geo?q="+lat+","+lng+"&output=xml&sensor=true_or_false&key=asas";
			URL url = new URL(urlStr);
			URLConnection connection=url.openConnection();
			connection.connect();
			

			InputStream in = connection.getInputStream();

			try 
			{
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// the response comes from the network, so external entities are not resolved
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(in);
				
				NodeList addressNodes = doc.getElementsByTagName("address");
				
				if (addressNodes.getLength() > 0) 
				{
					
					address=new GoogleAddress();
					Node addressNode = addressNodes.item(0);
					// If the address element has no child node, this line throws and the inner
					// catch swallows it. A GoogleAddress with no text set is then returned.
					address.setAddressStr(addressNode.getFirstChild().getNodeValue());
		
				}
			} catch (Exception ex)
			{

			} finally {
				if (in != null) {
					in.close();
				}
			}

		} catch (Exception ex) 
		{
			
		}

		return address;
	}
}
