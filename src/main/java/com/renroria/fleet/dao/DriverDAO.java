/*
 * Manages the drivers table: inserting by name, listing all drivers, checking a name, reading or
 * deleting by id, and a searched, paged listing with a total count. Every method opens its own DB
 * and closes it in finally, and the writes commit on success and roll back on failure. Failures
 * are printed and not rethrown, so callers get an empty or partial list, null, false or a partly
 * filled result instead.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.bean.DriversResult;
import com.renroria.fleet.db.core.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DriverDAO {

	
	/**
	 * Holds one row of the drivers table: the id from the driverId column and the name from the
	 * driverName column.
	 */
	public static class DriverBean{
		
		private long driverId;
		
		private String driverName;

		public long getDriverId() {
			return driverId;
		}

		public void setDriverId(long driverId) {
			this.driverId = driverId;
		}

		public String getDriverName() {
			return driverName;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}
		
		
	}
	
	/**
	 * Inserts only the name, so any driverId already set on the bean is not written and the bean
	 * is left unchanged.
	 */
	public static void createDriver(DriverBean bean){
		DB db = new DB();
		String SQL = "INSERT INTO drivers (driverName) VALUES (?)";		
		try {
			PreparedStatement pst = db.prepareStatement(SQL);		
			pst.setString(1, bean.getDriverName());
			db.executeUpdate(pst);	
			db.commit();
		}catch(Exception e){
			db.rollback();
			e.printStackTrace();
		}finally{
			db.closeAll();
		}
	}
	
	
		/**
		 * Returns all drivers in the order the database returns them, since the query has no ORDER
		 * BY.
		 */
		public static List<DriverBean> getDrivers(){
			  DB db = new DB();
			 List<DriverBean> drivers = new ArrayList<DriverBean>();
			 String sql = "SELECT * FROM drivers";
			
			 try {
					PreparedStatement pst = db.prepareStatement(
							sql);
					ResultSet rst = db.executeQuery(pst);
					while (rst.next()) {
						DriverBean bean = new DriverBean();
						bean.setDriverId(rst.getLong("driverId"));
						bean.setDriverName(rst.getString("driverName"));
						
						drivers.add(bean);
					}
				} catch (Exception e) {
					  e.printStackTrace();
					 
				} finally {
					db.closeAll();
				}

			return drivers;
		  }
			
	
		/**
		 * Returns true as soon as one row has exactly this name. It returns false when there is no
		 * match and also when the query fails.
		 */
		public static boolean isDriverNameAlreadyConfigured(String driverName) {
			 DB db = new DB();
	    		
	    		String sql = "SELECT * from drivers WHERE driverName=?";
	    		try{
	    			PreparedStatement pst = db.prepareStatement(sql);
	    			pst.setString(1, driverName);
	    			ResultSet rst = db.executeQuery(pst);
	    			
	    			if(rst.next()){
	    				return true;
	    			}
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}finally{
	    			db.closeAll();
	    		}
	    		
	    		return false;
		}
		
		/**
		 * Returns null when no row has that id or when the query fails.
		 */
		public static DriverBean getDriver(long driverId) {
			DB db = new DB();
			DriverBean bean = null;
			String sql = "SELECT * from drivers WHERE driverId=?";
			try{
				PreparedStatement pst = db.prepareStatement(sql);
				pst.setLong(1, driverId);
				ResultSet rst = db.executeQuery(pst);
			
				if(rst.next()){
					bean = new DriverBean();
					bean.setDriverId(rst.getLong("driverId"));
					bean.setDriverName(rst.getString("driverName"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.closeAll();
			}
			
			return bean;
			
		}
		
		public static void deleteDriver(long driverId){
			DB db = new DB();
			String sql = "DELETE FROM drivers WHERE driverId= ?";
			
			try{
				PreparedStatement pst = db.prepareStatement(sql);
				pst.setLong(1, driverId);
				db.executeUpdate(pst);
				db.commit();
			}catch(Exception ex){
				db.rollback();
				ex.printStackTrace();
			}finally{
				db.closeAll();
			}
		}
		
        /**
         * Counts the matching drivers, then fetches one page of them ordered by id. The search
         * text only reaches SQL as a bound parameter, while startIndex and limit are appended as
         * numbers. For example, search ann with startIndex 20 and limit 10 binds %ann% and ends
         * the query with OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY.
         */
        public static DriversResult getDriverResult(String searchQuery , int startIndex , int limit){
        	DriversResult result = new DriversResult();
        	
        	 String sql = null;
        	 String countSql = null;
        	 // bound as a parameter of both queries when a search is given
        	 String likePattern = null;
        	 // A null or empty search means no filter and no bound parameter in either query.
        	 if(searchQuery != null && !searchQuery.isEmpty()){
        		 likePattern = "%" + searchQuery + "%";
        		 sql = new StringBuilder("SELECT * FROM  drivers  WHERE driverName  like ? ORDER BY driverId")
            			 .append(" OFFSET ").append(startIndex).append(" ROWS FETCH NEXT ")
                   		 .append(limit).append(" ROWS ONLY").toString();
            	 
            	countSql = "SELECT count(*) AS locationCount FROM drivers  WHERE driverName like ? ";
        	 }else{
        		 sql = new StringBuilder("SELECT * FROM  drivers  ORDER BY driverId OFFSET ").append(startIndex)
                		.append(" ROWS FETCH NEXT ").append(limit).append(" ROWS ONLY").toString();
        		
        		   countSql = "SELECT count(*) AS locationCount FROM drivers ";       
        	 }
        	
        	
        	
        	DB db = new DB();
			try {
				PreparedStatement countPST = db.prepareStatement(countSql);
				if(likePattern != null){
					countPST.setString(1, likePattern);
				}
				ResultSet rst = db.executeQuery(countPST);	
				int totalCount = 0;
				// A count without GROUP BY yields one row, so the null return needs an empty
				// result. The finally block still closes the DB on that path.
				if(rst.next()){
					totalCount = rst.getInt("locationCount");
					result.setTotalData(totalCount);
				}else{
					return null;
				}
				
				PreparedStatement pst = db.prepareStatement(sql);
				if(likePattern != null){
					pst.setString(1, likePattern);
				}
				rst = db.executeQuery(pst);
				List<DriverBean> beans = new ArrayList<DriverBean>();
				while(rst.next()){
					DriverBean bean = new DriverBean();
					bean.setDriverId(rst.getLong("driverId"));
					bean.setDriverName(rst.getString("driverName"));
					beans.add(bean);		
					
				}				
				
				result.setResults(beans);
				// setOffset receives the page size limit, and setStartIndex receives the requested
				// start row.
				result.setOffset(limit);
				result.setStartIndex(startIndex);
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeAll();
			}
			return result;
        }
}
