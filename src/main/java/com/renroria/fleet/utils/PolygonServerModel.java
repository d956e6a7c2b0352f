/*
 * Tests whether a point lies inside a stored list of latitude/longitude vertices by even-odd ray
 * casting.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.bean.LocationBean;

import java.util.List;

public class PolygonServerModel 
{
	private List<LocationBean.LocationPoint> points;
	
	public PolygonServerModel(List<LocationBean.LocationPoint> points) 
	{
		this.points = points;
	}
	
	public boolean contains(double longitude,double latitude) 
	{
		int i;
		int j = 0;

		boolean oddNodes = false;
		double x = longitude;
		double y = latitude;

		int totalPoints = points.size();

		for (i = 0; i < points.size(); i++) 
		{

			// j is the vertex after i, wrapping to 0, so the last edge closes the polygon.
			if (++j == totalPoints) 
			{
				j = 0;
			}

			// Only edges that straddle the point's latitude count, so horizontal edges never
			// divide by zero. Each crossing west of the point flips the result. For a 0–10 square
			// and the point (5,5), only the west edge crosses, giving true.
			if ((points.get(i).getLatitude() < y && points.get(j).getLatitude() >= y)
					|| (points.get(j).getLatitude() < y && points.get(i).getLatitude() >= y)) 
			{

				if ( (points.get(i).getLongitude() + (y - points.get(i).getLatitude()) 
						/ (points.get(j).getLatitude() - points.get(i).getLatitude()) * (points.get(j).getLongitude() - points.get(i).getLongitude()) ) < x) 
				{
					oddNodes = !oddNodes;
				}
			}
		}

		return oddNodes;
	}
	
	
}
