/*
 * Reads and writes rows of the vehicles table, mapping the vehicleId, vehicleModel and vehicleNo
 * columns onto the nested VehicleBean. Each static method creates its own DB, uses it for one
 * operation and closes it in finally. Writes are committed, or rolled back on error. Exceptions
 * are printed and never rethrown, so a failure shows up only as an empty or partial list, false,
 * null or a partly filled result.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.bean.VehicleResult;
import com.renroria.fleet.db.core.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class VehicleDAO {
    
    /**
     * Plain holder for one vehicles row; vehicleNumber maps to the vehicleNo column.
     */
    public static class VehicleBean{
        private long vehicleId;
        private String vehicleModel;
        private String vehicleNumber;

        public long getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(long vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }
        
    }
    
    /**
     * vehicleId is not supplied, so the database must assign it. This method makes no duplicate
     * check; isVehicleModelAlreadyConfigured and isVehicleNumberAlreadyConfigured do.
     */
    public static void createVehicle(VehicleBean bean){
        DB db = new DB();
        String SQL = "INSERT INTO vehicles (vehicleModel,vehicleNo) VALUES (?,?)";
        try{    
            PreparedStatement pst = db.prepareStatement(SQL);
            pst.setString(1, bean.getVehicleModel());
            pst.setString(2, bean.getVehicleNumber());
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
     * Returns every row as a bean. There is no ORDER BY, so the order is whatever the database
     * returns. On error, the beans read before the failure are returned.
     */
    public static List<VehicleBean> getVehicles(){
      DB db = new DB();
      List<VehicleBean> arrayList = new ArrayList<VehicleBean>();
      String sql = "SELECT * FROM vehicles";
      try{
        PreparedStatement pst = db.prepareStatement(sql);
        ResultSet rst = db.executeQuery(pst);
        while(rst.next())
        {
          VehicleBean bean = new VehicleBean();
          bean.setVehicleId(rst.getLong("vehicleId"));
          bean.setVehicleModel(rst.getString("vehicleModel"));
          bean.setVehicleNumber(rst.getString("vehicleNo"));
          arrayList.add(bean);
         }
       }catch(Exception e){
          e.printStackTrace(); 
       }finally{
          db.closeAll();
       }
       return arrayList;
   }
    
    /**
     * True on the first row whose vehicleModel equals the argument under the database's comparison
     * rules. The finally block still closes db when the try returns, and an error gives false just
     * as no match does.
     */
    public static boolean isVehicleModelAlreadyConfigured(String vehicleModel)
    {
      DB db = new DB();
      String sql = "SELECT * from vehicles WHERE vehicleModel=?";
      try{
          PreparedStatement pst = db.prepareStatement(sql);
          pst.setString(1, vehicleModel);
          ResultSet rst = db.executeQuery(pst);
          if(rst.next())
          {
              return true;
          }
      }catch(Exception e){
          e.printStackTrace();
          return false;
      }finally{
          db.closeAll();
      }
      return false;
    }
    
    public static boolean isVehicleNumberAlreadyConfigured(String vehicleNumber)
    {
      DB db = new DB();
      String sql = "SELECT * from vehicles WHERE vehicleNo=?";
      try{
          PreparedStatement pst = db.prepareStatement(sql);
          pst.setString(1, vehicleNumber);
          ResultSet rst = db.executeQuery(pst);
          if(rst.next())
          {
              return true;
          }
      }catch(Exception e){
          e.printStackTrace();
          return false;
      }finally{
          db.closeAll();
      }
      return false;
    }
    
    /**
     * Returns null when no row has this id or the query fails; otherwise a bean filled from the
     * first matching row.
     */
    public static VehicleBean getVehicle(long vehicleId)
    {
        DB db = new DB();
        VehicleBean bean = null;
        String sql = "SELECT * from vehicles WHERE vehicleId=?";
        try{
            PreparedStatement pst = db.prepareStatement(sql);
            pst.setLong(1, vehicleId);
            ResultSet rst = db.executeQuery(pst);
            if(rst.next())
            {
                bean = new VehicleBean();
                bean.setVehicleId(rst.getLong("vehicleId"));
                bean.setVehicleModel(rst.getString("vehicleModel"));
                bean.setVehicleNumber(rst.getString("vehicleNo"));
                
            }
        }catch(Exception e){
            e.printStackTrace();
            return bean;
        }finally{
            db.closeAll();
        }
        return bean;
    }
    
    /**
     * An id with no row deletes nothing and still commits without error.
     */
    public static void deleteVehicle(long vehicleId){
        DB db = new DB();
        String sql = "DELETE FROM vehicles WHERE vehicleId= ?";
        try {
            PreparedStatement pst = db.prepareStatement(sql);
            pst.setLong(1, vehicleId);
            db.executeUpdate(pst);
            db.commit();
        } catch (Exception ex) {
            db.rollback();
            ex.printStackTrace();
        } finally {
            db.closeAll();
        }
    }
    
    /**
     * Pages through vehicles in vehicleId order with OFFSET/FETCH NEXT, optionally filtered by
     * vehicleModel; a null or empty searchQuery means no filter. The total count is read and
     * stored first, then the rows of the page.
     */
    public static VehicleResult getVehiclesResult(String searchQuery,int startIndex,int limit){
        VehicleResult result = new VehicleResult();
         String sql = null;
         String countSql = null;
         boolean hasSearch = searchQuery != null && !searchQuery.isEmpty();
         if(hasSearch){
           // startIndex and limit are appended as numbers, while the search text is bound as a
           // parameter. With startIndex 20 and limit 10, the query returns the 21st to 30th
           // vehicles.
           sql= new StringBuilder("SELECT * FROM  vehicles  WHERE vehicleModel  like ? ORDER BY vehicleId").append(" OFFSET ").append(startIndex).append(" ROWS FETCH NEXT ").append(limit).append(" ROWS ONLY").toString();
           countSql= "SELECT count(*) AS locationCount FROM vehicles  WHERE vehicleModel like ? ";  
        }else{
           sql = new StringBuilder("SELECT * FROM  vehicles  ORDER BY vehicleId OFFSET ").append(startIndex).append(" ROWS FETCH NEXT ").append(limit).append(" ROWS ONLY").toString();
           countSql = "SELECT count(*) AS locationCount FROM vehicles ";
       }
       
       DB db = new DB();
       try{
         PreparedStatement countPST = db.prepareStatement(countSql);
         if(hasSearch){
            // Wrapping the text in % on both sides lets LIKE match it anywhere in the model. The
            // same pattern is bound to both queries so the total and the page agree.
            countPST.setString(1, "%" + searchQuery + "%");
         }
         ResultSet rst = db.executeQuery(countPST);
         int totalCount = 0;
         if(rst.next()){
            totalCount = rst.getInt("locationCount");
            result.setTotalData(totalCount);
            PreparedStatement pst = db.prepareStatement(sql);
             if(hasSearch){
                pst.setString(1, "%" + searchQuery + "%");
             }
             rst = db.executeQuery(pst);
             List<VehicleBean> beans = new ArrayList<VehicleBean>();
             while(rst.next())
             {
               VehicleBean bean = new VehicleBean();
                bean.setVehicleId(rst.getLong("vehicleId"));
                bean.setVehicleModel(rst.getString("vehicleModel"));
                bean.setVehicleNumber(rst.getString("vehicleNo"));
              beans.add(bean);
            }

            result.setResults(beans);
            // The page size is stored through setOffset, and the first row's position through
            // setStartIndex.
            result.setOffset(limit);
            result.setStartIndex(startIndex);
            return result;
          }else{
             return null; 
          }
       }catch(Exception e){
          e.printStackTrace();  
       }finally{
          db.closeAll();
       }
      // Reached only after an exception, when the result may hold a total count but no results
      // list.
      return result;
    }
}
