/*
 * Records and looks up device serial identifiers in the registeredDevices table. Each method opens
 * its own DB, runs one statement and closes it in finally. Errors are printed rather than thrown,
 * so callers see only the returned value.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class RegistredDeviceDAO {

    /**
     * True when at least one row matches the serial. A failed query also yields false, so a
     * database error cannot be told apart from an unregistered device.
     */
    public static boolean isRegister(String deviceSerialId)  {
        boolean isRegister  = false;
        String sql = "SELECT * FROM registeredDevices WHERE deviceSerialId=?";
        DB db = new DB();
        try {
            PreparedStatement pst = db.prepareStatement(sql);
            pst.setString(1, deviceSerialId);
            ResultSet rst = db.executeQuery(pst);
            if(rst.next()){
                isRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.closeAll();
        }
        return isRegister;
    }
    
    /**
     * Inserts the serial as the only supplied value, committing on success and rolling back on any
     * exception. No existing-row check is made here.
     */
    public static void storeDeviceSerialId(String deviceSerialId){
        String sql = "INSERT INTO registeredDevices VALUES (?)";
        DB db = new DB();
        try {
            PreparedStatement pst = db.prepareStatement(sql);
            pst.setString(1, deviceSerialId);
            db.executeUpdate(pst);
            db.commit();
        } catch (Exception e) {
            db.rollback();
            e.printStackTrace();
        } finally {
            db.closeAll();
        }
    
    }
    
    
}
