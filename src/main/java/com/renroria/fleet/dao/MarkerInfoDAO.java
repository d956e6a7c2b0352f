/*
 * Reads and writes map markers kept in the markerinfo table, each with its outline points handled
 * through MarkerPointDAO. Writes put the marker row and its points on one DB and commit or roll
 * back together; reads open a DB, walk the rows, fill LocationBean objects using the same column
 * mapping, and close the DB in finally. Position lookups load each marker's points and then test
 * one of three things: whether the point lies inside the polygon, whether it is within 12 meters
 * of points filled in along the edges, or whether it falls inside a haversine radius. Paged
 * listings run a count query, then an OFFSET/FETCH page query filtered by location type and an
 * optional name search.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.bean.LocationBean;
import com.renroria.fleet.bean.LocationResult;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.utils.DistanceMeasure;
import com.renroria.fleet.utils.PolygonServerModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MarkerInfoDAO {

	/**
	 * Column names used to build the update and insert statements; the read paths name the same
	 * columns as literal strings, so a rename has to be made in both places.
	 */
	private interface TableConstant {
		String TABLE_NAME = "markerinfo";

		interface Columns {
			String MARKER_ID = "MarkerId";
			String ADDRESS="address";
			String MARKER_NAME="markerName";
			String CITY="city";
			String COUNTRY="country";
			String STATE="state";
			String POSTAL_CODE="postalcode";
			String STREET="street";
			String NORTHEASTLATITUDE="northEastLatitude";
			String NORTHEASTLONGITUDE="northEastLongitude";
			String SOUTHWESTLATITUDE="southWestLongitude";
			String SOUTHWESTLONGITUDE="southWestLatitude";
			String LOCATION_AREA="locationArea";
			String RESTRICTED_AREA="restrictedArea";	
					
				
		}
	}
	/**
	 * Dividing degrees by it gives radians, e.g. 180 / 57.2958 ≈ π.
	 */
	private static final double DEGREES_PER_RADIAN=57.29577951308232D;
	
	/**
	 * Finds at most two markers for a position. A marker matches if the point lies inside its
	 * polygon. A marker whose stored area is under 500 also matches if the point is within 12
	 * meters of any vertex or of the points added every 10 meters along its edges. Rows are tested
	 * in the order the table returns them; errors are printed, and the list matched so far is
	 * returned.
	 */
	public static List<LocationBean> getLocations(double inLatitude,double inLongitude){
		
		List<LocationBean> locations=new ArrayList<LocationBean>();
		DB db=new DB();
		String sql="SELECT * FROM markerinfo";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			ResultSet rst=pst.executeQuery();
			// Stops reading rows once two markers have been collected.
			while(rst.next() && locations.size()!=2){
				long markerId=rst.getLong("MarkerId");
				double markerArea=rst.getDouble("locationArea");
				// Points are loaded on the same DB while rst is still open.
				List<LocationBean.LocationPoint> markerPoints=MarkerPointDAO.getMarkerPoints(markerId, db);
				PolygonServerModel polygon=new PolygonServerModel(markerPoints);
				// Longitude is passed first and latitude second; a hit adds the marker and skips
				// the distance test for this row.
				if(polygon.contains(inLongitude, inLatitude)){
					LocationBean location=new LocationBean();
					populateMarker(location,rst,db);
					locations.add(location);
					continue;
				}
				// Only markers with locationArea below 500 get the near-the-edge check; larger
				// ones can match only by containment.
				if(markerArea<500){
					// LinkedHashSet keeps the walk order of vertices and filled-in points while
					// merging entries it treats as equal.
					Set<LocationBean.LocationPoint> points=new LinkedHashSet<LocationBean.LocationPoint>();
					for(int i=0;i<markerPoints.size();i++){
						LocationBean.LocationPoint point1=markerPoints.get(i);
						points.add(point1);
						// The last vertex has no next point in the list, so no points are filled
						// in after it.
						if(i==markerPoints.size()-1)
							continue;
						LocationBean.LocationPoint point2=markerPoints.get(i+1);
						points.addAll(getLatLngsBetween(point1.getLatitude(), point1.getLongitude(), point2.getLatitude(), point2.getLongitude()));
			 		}
					// markerPoints is replaced in place with the vertices plus the edge points.
					markerPoints.clear();
					markerPoints.addAll(points);
					for(LocationBean.LocationPoint latLng : markerPoints){
						double distanceInMeters=DistanceMeasure.getInstance().getDistance(inLatitude, inLongitude, latLng.getLatitude(), latLng.getLongitude(), DistanceMeasure.Unit.METERS);
						// The first point within 12 meters adds the marker once and ends the scan
						// for this row.
						if(distanceInMeters<=12){
							LocationBean location=new LocationBean();
							populateMarker(location,rst,db);
							locations.add(location);
							break;
						}
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			// closeAll runs on both success and error.
			db.closeAll();
		}
		return locations;
	}
	
	/**
	 * Initial great-circle bearing from the first point to the second, in radians from atan2,
	 * where 0 is due north. Example: from (0,0) to (0,1), x is 0 and y is positive, which gives
	 * π/2, due east.
	 */
	static double getBearing(double lat1,double log1,double lat2,double log2){
		double aLatRad=lat1/DEGREES_PER_RADIAN;
		double aLongRad=log1/DEGREES_PER_RADIAN;
		double bLatRad=lat2/DEGREES_PER_RADIAN;
		double bLongRad=log2/DEGREES_PER_RADIAN;
		
		double dLon=bLongRad-aLongRad;
		double y=Math.sin(dLon)*Math.cos(bLatRad);
		double x=Math.cos(aLatRad)*Math.sin(bLatRad)-Math.sin(aLatRad)*Math.cos(bLatRad)*Math.cos(dLon);
		return Math.atan2(y, x);
	}
	/**
	 * 
	 * @param lat1 - StartingPoint Latitude.
	 * @param log1 - StartingPoint Longitude.
	 * @param lat2 - EndingPoint Latitude.
	 * @param log2 - EndingPoint Longitude.
	 * @return List of LatLngs excluding start and end point.
	 */
	static List<LocationBean.LocationPoint> getLatLngsBetween(double lat1,double log1,double lat2,double log2){
		
		// Earth radius in meters, used to turn a distance into an angle.
		final double EARTH_RADIUS=6378100;
		List<LocationBean.LocationPoint> ansList=new ArrayList<LocationBean.LocationPoint>();
		double distance=DistanceMeasure.getInstance().getDistance(lat1, log1, lat2, log2, DistanceMeasure.Unit.METERS);
		
		double startingLat=lat1/DEGREES_PER_RADIAN;
		double startingLng=log1/DEGREES_PER_RADIAN;
		double bearR=getBearing(lat1, log1, lat2, log2);
		// Points are produced from distance-10 down to just above 20 meters from the start, in
		// steps of 10. For a 55 m edge that gives points at 45, 35 and 25 m; an edge of 30 m or
		// less yields none.
		double takePointDistance=distance-10;
		// step back from the far end every 10 meters
		while(takePointDistance>20){	
			// Destination point at takePointDistance along bearing bearR from the start on a
			// sphere; takePointDistance/EARTH_RADIUS is the angular distance.
			double ansLat=Math.asin(Math.sin(startingLat)*Math.cos(takePointDistance/EARTH_RADIUS)+Math.cos(startingLat)*Math.sin(takePointDistance/EARTH_RADIUS)*Math.cos(bearR));
			double andLng=startingLng+Math.atan2(Math.sin(bearR)*Math.sin(takePointDistance/EARTH_RADIUS)*Math.cos(startingLat), Math.cos(takePointDistance/EARTH_RADIUS)-Math.sin(startingLat)*Math.sin(ansLat));	
			
			// Wraps the longitude by a full turn, so 3.3 rad becomes (3.3+π)%2π−π ≈ -2.98 rad.
			andLng=(andLng + Math.PI) % (2*Math.PI) - Math.PI;
			// A point that comes out as NaN is skipped with a message, and the distance still
			// steps down.
			if(Double.isNaN(ansLat) || Double.isNaN(andLng)){
				System.out.println("Invalid Data");
			}else{
				LocationBean.LocationPoint latLng=new LocationBean.LocationPoint();
				// Radians are converted back to degrees before storing.
				latLng.setLatitude(((ansLat*180)/Math.PI+360)%360);
				latLng.setLongitude(((andLng*180)/Math.PI+360)%360);
				ansList.add(latLng);
			}
			takePointDistance-=10;
		}
		return ansList;
	}
	
	/**
	 * Removes the marker row and then its points on one DB, committing once. Any failure rolls
	 * both back and is only printed, so callers get no signal.
	 */
	public static void deleteMarker(long markerId){
		DB db=new DB();
		String sql="DELETE FROM markerinfo WHERE MarkerId= ?";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setLong(1, markerId);
			db.executeUpdate(pst);
			
			MarkerPointDAO.deleteMarkerPoints(markerId, db);
		
			db.commit();
		}catch(Exception ex) {
			db.rollback();
			ex.printStackTrace();
		}finally{
			db.closeAll();
		}
	}
	
	/**
	 * Returns true when some row already has this exact markerName, and false when none does or
	 * when the query fails.
	 */
	public static boolean isMarkerAvailable(String markerName){
		DB db=new DB();
		String sql="SELECT * FROM markerinfo WHERE markerName=?";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setString(1, markerName);
			ResultSet rst=db.executeQuery(pst);
			if(!rst.next())
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return true;
	}
	
	
	
	/**
	 * Overwrites every column of the row keyed by the bean's markerId, then replaces its points.
	 * Both steps commit together; on failure the rollback runs and the error is rethrown as
	 * SystemException.
	 */
	public static void updateMarker(LocationBean locationBean) throws SystemException{
		
		String sql="UPDATE markerinfo SET "+TableConstant.Columns.ADDRESS+"=?,"
									+TableConstant.Columns.CITY+"=?,"
									+TableConstant.Columns.COUNTRY+"=?,"
									+TableConstant.Columns.STATE+"=?,"
									+TableConstant.Columns.STREET+"=?,"
									+TableConstant.Columns.MARKER_NAME+"=?,"
									+TableConstant.Columns.POSTAL_CODE+"=?,"
									+TableConstant.Columns.NORTHEASTLATITUDE+"=?,"
									+TableConstant.Columns.NORTHEASTLONGITUDE+"=?,"
									+TableConstant.Columns.SOUTHWESTLATITUDE+"=?,"
									+TableConstant.Columns.SOUTHWESTLONGITUDE+"=?,"
									+TableConstant.Columns.LOCATION_AREA+"=?,"
									+TableConstant.Columns.RESTRICTED_AREA+"=?"
									+ " WHERE "+TableConstant.Columns.MARKER_ID+"=?";
		
		DB db=new DB();
		try {
			
			PreparedStatement pst=db.prepareStatement(sql);
			
			// Parameter order follows the SET list: 1–7 are text fields, 8–11 the bounds, 12 the
			// area, 13 the restricted flag as 'Y' or 'N', and 14 the id in WHERE.
			pst.setString(1, locationBean.getAddress());
			pst.setString(2,locationBean.getCity());
			pst.setString(3,locationBean.getCountry());
			pst.setString(4,locationBean.getState());
			pst.setString(5,locationBean.getStreet());
			pst.setString(6,locationBean.getMarkerName());
			pst.setString(7,locationBean.getPostalCode());
			pst.setDouble(8,locationBean.getNorthEastLatitude());
			pst.setDouble(9,locationBean.getNorthEastLongitude());
			pst.setDouble(10,locationBean.getSouthWestLatitude());
			pst.setDouble(11,locationBean.getSouthWestLongitude());
			pst.setDouble(12,locationBean.getLocationArea());
			pst.setString(13,locationBean.isRestrictedArea()?"Y":"N");
			pst.setLong(14,locationBean.getMarkerId());
			db.executeUpdate(pst);
			
			
			List<LocationBean.LocationPoint> points=locationBean.getLocationPoints();
			// Points are stamped with the marker's id because storeMarkerPoints writes each
			// point's own markerId.
			for (LocationBean.LocationPoint point : points) {
				point.setMarkerId(locationBean.getMarkerId());
			}
			// Deletes all stored points for the id, then inserts the new list.
			MarkerPointDAO.updateMarkerPoints(locationBean.getMarkerId(), points, db);
			db.commit();
			
		}catch(Exception ex){
			ex.printStackTrace();
			db.rollback();
			throw new SystemException(ex);
		}finally{
			db.closeAll();
		}
	}
	
	/**
	 * Inserts the marker and its points under one commit and writes the generated id back into the
	 * bean. On failure, rollback is called and the error is thrown to the caller.
	 */
	public static void storeMarker(LocationBean locationBean) throws SystemException{
		String sql="INSERT INTO markerinfo("+TableConstant.Columns.ADDRESS+","
											+TableConstant.Columns.CITY+","
											+TableConstant.Columns.COUNTRY+","
											+TableConstant.Columns.STATE+","
											+TableConstant.Columns.STREET+","
											+TableConstant.Columns.MARKER_NAME+","
											+TableConstant.Columns.POSTAL_CODE+","
											+TableConstant.Columns.NORTHEASTLATITUDE+","
											+TableConstant.Columns.NORTHEASTLONGITUDE+","
											+TableConstant.Columns.SOUTHWESTLATITUDE+","
											+TableConstant.Columns.SOUTHWESTLONGITUDE+","
											+TableConstant.Columns.LOCATION_AREA+","
											+TableConstant.Columns.RESTRICTED_AREA+")"
											+"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		DB db=new DB();
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setString(1, locationBean.getAddress());
			pst.setString(2,locationBean.getCity());
			pst.setString(3,locationBean.getCountry());
			pst.setString(4,locationBean.getState());
			pst.setString(5,locationBean.getStreet());
			pst.setString(6,locationBean.getMarkerName());
			pst.setString(7,locationBean.getPostalCode());
			pst.setDouble(8,locationBean.getNorthEastLatitude());
			pst.setDouble(9,locationBean.getNorthEastLongitude());
			pst.setDouble(10,locationBean.getSouthWestLatitude());
			pst.setDouble(11,locationBean.getSouthWestLongitude());
			pst.setDouble(12,locationBean.getLocationArea());
			pst.setString(13,locationBean.isRestrictedArea()?"Y":"N");
			db.executeUpdate(pst);
			// The id Derby generated for the row just inserted.
			long markerId=getInsertedMarkerId(db);
			// The bean keeps this id even if a later step fails and is rolled back.
			locationBean.setMarkerId(markerId);
			
			List<LocationBean.LocationPoint> points=locationBean.getLocationPoints();
			// Each point needs the new id before insert, so this loop must follow
			// getInsertedMarkerId.
			for (LocationBean.LocationPoint point : points) {
				point.setMarkerId(markerId);
			}
			MarkerPointDAO.storeMarkerPoints(points, db);
			db.commit();
		}catch(Exception ex){
			ex.printStackTrace();
			db.rollback();
			throw new SystemException(ex);
		}finally{
			db.closeAll();
		}
	}
	
	/**
	 * Returns the MarkerId that the last insert on this connection generated. If no row comes back
	 * at all, the result is -1.
	 */
	private static long getInsertedMarkerId(DB db) throws SystemException {
		long markerId = -1;
		// Derby's IDENTITY_VAL_LOCAL works per connection, so this must use the same DB that ran
		// the insert.
		String sql = "VALUES IDENTITY_VAL_LOCAL()";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			ResultSet rst=db.executeQuery(pst);
			if(rst.next()){
				markerId = rst.getLong(1);
			}
			return markerId;
		} catch ( Exception e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * The condition on the location type that the count queries use, the same one the page queries
	 * below select with; "" for "All Location".
	 */
	private static String getTypeFilter(String locationType) {
		if(locationType.equals("All Location"))
			return "";
		// Any value other than the two named types, including "", selects unrestricted markers.
		return locationType.equals("Restricted Location") ? "restrictedArea='Y'" : "restrictedArea='N'";
	}

	/**
	 * Returns one page of markers of the chosen type, ordered by MarkerId, together with the total
	 * count of that type. Returns null when the count query gives no row; on an error it returns
	 * the result filled so far.
	 */
	public static LocationResult getMarkedLocations(long startIndex, int limit,String locationType) {
		LocationResult result = new LocationResult();
		String sql=null;
		if(locationType.equals("All Location"))
		{
			// startIndex and limit are appended as numbers. For example, 40 and 20 give OFFSET 40
			// ROWS FETCH NEXT 20 ROWS ONLY, which is rows 41–60 in MarkerId order.
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")
				.toString();
		}
		else if(locationType.equals("Restricted Location"))
		{
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" WHERE ").append("restrictedArea='Y'").append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")	
				.toString();
		}
		else
		{
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" WHERE ").append("restrictedArea='N'").append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")
				.toString();
		}
		
		// The total counts the markers of the requested type, as the page query selects them.
		String typeFilter = getTypeFilter(locationType);
		final String countSql = "SELECT count(*) AS locationCount FROM "+ TableConstant.TABLE_NAME
				+ (typeFilter.equals("") ? "" : " WHERE " + typeFilter);

		DB db = new DB();
		try {
			// The count runs first, so totalData is already set if the page query then fails.
			PreparedStatement countPST =db.prepareStatement(countSql);
			ResultSet rst = db.executeQuery(countPST);
			int totalCount = 0;
			if (rst.next()) {
				totalCount = rst.getInt("locationCount");
			} else {
				return null;
			}
			result.setTotalData(totalCount);

			PreparedStatement pst =db.prepareStatement(sql);
			ResultSet rst2 = db.executeQuery(pst);
			List<LocationBean> locations=new ArrayList<LocationBean>();
			while (rst2.next()) {
				LocationBean lBean=new LocationBean();
				long markerId;
				
				lBean.setAddress(rst2.getString("address"));
				lBean.setCity(rst2.getString("city"));
				lBean.setCountry(rst2.getString("country"));
				lBean.setLocationArea(rst2.getDouble("locationArea"));
				markerId=rst2.getLong("MarkerId");
				lBean.setMarkerId(markerId);
				lBean.setMarkerName(rst2.getString("markerName"));
				lBean.setNorthEastLatitude(rst2.getDouble("northEastLatitude"));
				lBean.setNorthEastLongitude(rst2.getDouble("northEastLongitude"));
				lBean.setSouthWestLatitude(rst2.getDouble("southWestLongitude"));
				lBean.setSouthWestLongitude(rst2.getDouble("southWestLatitude"));
				lBean.setPostalCode(rst2.getString("postalcode"));
				lBean.setState(rst2.getString("state"));
				lBean.setStreet(rst2.getString("street"));
				lBean.setRestrictedArea(rst2.getString("restrictedArea").equals("Y"));
				// Each row loads its points with a separate query on the same DB while rst2 is
				// still open.
				lBean.setLocationPoints(MarkerPointDAO.getMarkerPoints(markerId, db));
				locations.add(lBean);
			}
			// setOffset receives the page size limit, while setStartIndex gets the starting row.
			result.setOffset(limit);
			result.setStartIndex(startIndex);
			result.setResults(locations);
		} catch (Exception ex) {
			ex.printStackTrace();
			return result;
		} finally {
			db.closeAll();
		}
		return result;
	}
	
	/**
	 * Works like the three-argument version but keeps only markers whose markerName contains
	 * searchQuery; an empty query falls through to the unfiltered page.
	 */
	public static LocationResult getMarkedLocations(long startIndex, int limit,String searchQuery,String locationType) {
		LocationResult result = new LocationResult();
		if(searchQuery.equals("")){
			return getMarkedLocations(startIndex, limit,locationType);
		}
		
		String sql=null;
		if(locationType.equals("All Location"))
		{
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" WHERE ")
				.append(TableConstant.Columns.MARKER_NAME).append(" like ?")
				.append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")
				.toString();
		}
		else if(locationType.equals("Restricted Location"))
		{
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" WHERE ")
				.append(TableConstant.Columns.MARKER_NAME).append(" like ?").append(" AND ").append("restrictedArea")
				.append("='Y'")
				.append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")
				.toString();
		}
		else
		{
			sql=new StringBuilder("SELECT * FROM  ")
		    .append(TableConstant.TABLE_NAME).append(" WHERE ")
				.append(TableConstant.Columns.MARKER_NAME).append(" like ?").append(" AND ").append("restrictedArea")
				.append("='N'")
				.append(" ORDER BY MarkerId OFFSET ").append(startIndex)
				.append(" ROWS FETCH NEXT ").append(limit)
				.append(" ROWS ONLY")
				.toString();
		}
		
		String typeFilter = getTypeFilter(locationType);
		// The count uses the same LIKE pattern and type filter as the page query. For example,
		// 'Restricted Location' with query 'dep' counts rows where markerName like '%dep%' AND
		// restrictedArea='Y'.
		String countSql = new StringBuilder("SELECT count(*) AS locationCount FROM ")
		.append(TableConstant.TABLE_NAME).append(" WHERE ")
		.append(TableConstant.Columns.MARKER_NAME).append(" like ? ")
		.append(typeFilter.equals("") ? "" : "AND " + typeFilter)
		.toString();

		DB db = new DB();
		try {
			PreparedStatement countPST = db.prepareStatement(countSql);
			// The search is a substring match, so % or _ typed in the query act as LIKE wildcards.
			countPST.setString(1, "%" + searchQuery + "%");
			
			ResultSet rst = db.executeQuery(countPST);
			int totalCount = 0;
			if (rst.next()) {
				totalCount = rst.getInt("locationCount");
			} else {
				return null;
			}
			result.setTotalData(totalCount);
			PreparedStatement pst = db.prepareStatement(sql);
			// Binds the same pattern as the count to the page query's only parameter.
			pst.setString(1, "%" + searchQuery + "%");
			ResultSet rst2 = db.executeQuery(pst);
			List<LocationBean> locations = new ArrayList<LocationBean>();
			while (rst2.next()) {
				LocationBean lBean = new LocationBean();
				long markerId;

				lBean.setAddress(rst2.getString("address"));
				lBean.setCity(rst2.getString("city"));
				lBean.setCountry(rst2.getString("country"));
				lBean.setLocationArea(rst2.getDouble("locationArea"));
				markerId = rst2.getLong("MarkerId");
				lBean.setMarkerId(markerId);
				lBean.setMarkerName(rst2.getString("markerName"));
				lBean.setNorthEastLatitude(rst2.getDouble("northEastLatitude"));
				lBean.setNorthEastLongitude(rst2
						.getDouble("northEastLongitude"));
				lBean.setSouthWestLatitude(rst2
						.getDouble("southWestLongitude"));
				lBean.setSouthWestLongitude(rst2
						.getDouble("southWestLatitude"));
				lBean.setPostalCode(rst2.getString("postalcode"));
				lBean.setState(rst2.getString("state"));
				lBean.setStreet(rst2.getString("street"));
				lBean.setRestrictedArea(rst2.getString("restrictedArea").equals("Y"));
				lBean.setLocationPoints(MarkerPointDAO.getMarkerPoints(markerId,
						db));
				locations.add(lBean);
			}
			result.setOffset(limit);
			result.setStartIndex(startIndex);
			result.setResults(locations);
		} catch (Exception ex) {
			ex.printStackTrace();
			return result;
		} finally {
			db.closeAll();
		}
		return result;
	}
	
	/**
	 * Copies the row rst is currently on into lBean and loads its points. The caller must already
	 * have advanced rst to a row, and a null restrictedArea value throws.
	 */
	private static void populateMarker(LocationBean lBean,ResultSet rst,DB db)throws Exception{
		lBean.setAddress(rst.getString("address"));
		lBean.setCity(rst.getString("city"));
		lBean.setCountry(rst.getString("country"));
		lBean.setLocationArea(rst.getDouble("locationArea"));
		long markerId;
		markerId=rst.getLong("MarkerId");
		lBean.setMarkerId(markerId);
		lBean.setMarkerName(rst.getString("markerName"));
		lBean.setNorthEastLatitude(rst.getDouble("northEastLatitude"));
		lBean.setNorthEastLongitude(rst.getDouble("northEastLongitude"));
		lBean.setSouthWestLatitude(rst.getDouble("southWestLongitude"));
		lBean.setSouthWestLongitude(rst.getDouble("southWestLatitude"));
		lBean.setPostalCode(rst.getString("postalcode"));
		lBean.setState(rst.getString("state"));
		lBean.setStreet(rst.getString("street"));
		lBean.setRestrictedArea(rst.getString("restrictedArea").equals("Y"));
		lBean.setLocationPoints(MarkerPointDAO.getMarkerPoints(markerId, db));
	}
	/**
	 * 
	 * @param lat1 Latitude of first Location.
	 * @param lon1 Longitude of first Location.
	 * @param points {@link LocationBean.LocationPoint} of second Location.
	 * @param diff maximum difference in meters.
	 * @return true if any point in second location is within difference. False otherwise.
	 */
	private static boolean isPointWithinRange(double lat1,double lon1,List<LocationBean.LocationPoint> points,double diff){
		final double ER=6371;
		for(LocationBean.LocationPoint point : points){
			double lat2=point.getLatitude();
			double lon2=point.getLongitude();
			// Example: points 0.0001° of latitude apart give 0.0001/57.29578 ≈ 1.745e-6 rad, which
			// is about 11.1 m on this radius.
			double dLat=(lat2-lat1)/DEGREES_PER_RADIAN;
			double dLon=(lon2-lon1)/DEGREES_PER_RADIAN;
			
			double a=Math.sin(dLat/2)*Math.sin(dLat/2)+Math.cos(lat1/DEGREES_PER_RADIAN)*Math.cos(lat2/DEGREES_PER_RADIAN)*Math.sin(dLon/2)*Math.sin(dLon/2);
			double c=2*Math.atan2(Math.sqrt(a),Math.sqrt(1-a));
			
			// ER is in kilometers, so multiplying by 1000 gives meters to compare with diff.
			double d=ER*c*1000;
			if(d<=diff)
				return true;
		}
		return false;
	}
	
	/**
	 * Gets the markers that have a point within the given distance.
	 * @param latitude
	 * @param longitude
	 * @param diff in meters.
	 * @return the matching markers
	 */
	public static List<LocationBean> getLocationAround(double latitude,double longitude,double diff){
		
		List<LocationBean> locations=new ArrayList<LocationBean>();
		String sql="SELECT * FROM markerinfo";
		DB db=new DB();
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			ResultSet rst=pst.executeQuery();
			// Every marker is scanned with no limit on matches, and only stored vertices are
			// tested, with no edge points filled in as in getLocations. Errors are printed, and
			// the list matched so far is returned.
			while(rst.next()){
				long markerId=rst.getLong("MarkerId");
				List<LocationBean.LocationPoint> points=MarkerPointDAO.getMarkerPoints(markerId, db);
				if(isPointWithinRange(latitude, longitude, points, diff)){
					LocationBean lBean=new LocationBean();
					populateMarker(lBean,rst,db);
					locations.add(lBean);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			db.closeAll();
		}
		
		return locations;
	}
	
	public static void main(String args[]){
		// Runs one page query of 20 with type "", which is treated as unrestricted markers; the
		// result is discarded.
		getMarkedLocations(0, 20, "");
	}
	
	/**
	 * Returns true only when another marker with a different MarkerId already uses this name, so a
	 * marker keeping its own name passes. No rows, only its own row, or an error all give false.
	 */
	public static boolean isMarkerAvailable(String markerName,long markerId){
		DB db=new DB();
		String sql="SELECT * FROM markerinfo WHERE markerName=?";
		try {
			PreparedStatement pst=db.prepareStatement(sql);
			pst.setString(1, markerName);
			ResultSet rst=db.executeQuery(pst);
			while(rst.next()){
				long markerID=rst.getLong("MarkerId");
				if(markerID!=markerId)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			db.closeAll();
		}
		return false;
	}
}
