/*
 * Maintains the deviceCompanyInfo table, which pairs each device serial id with a device company
 * id. The read methods return the serial ids alone, full DeviceSerialMapBean pairs, or the pair
 * for one serial, and isDeviceCompanyIdAlreadyConfigured checks whether a company id is taken by a
 * different serial. Writers insert, update or delete mappings; most open and close their own DB,
 * but deleteVehicle runs on a caller-supplied DB and neither commits nor closes it, leaving both
 * to the caller.
 */
package com.renroria.fleet.dao;

import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.exception.SystemException;
import com.renroria.fleet.report.DeviceSerialMapBean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DeviceSerialMapDAO {

	private interface TableConstant {
		public static final String TABLE_NAME = "deviceCompanyInfo";

		public interface Columns {
			public static final String DEVICE_SERIAL_ID = "deviceSerialId";
			public static final String DEVICE_COMPANY_ID = "deviceCompanyId";
		}

	}

	/**
	 * Returns every serial id in the order the query yields them; on an error the ids read before
	 * it are returned, so an empty list means either no rows or an early failure.
	 */
	public List<String> getDeviceSerialIds() {
		List<String> devices = new ArrayList<String>();
		String sql = "SELECT * FROM " + TableConstant.TABLE_NAME;
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				devices.add(rst
						.getString(TableConstant.Columns.DEVICE_SERIAL_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return devices;
		} finally {
			db.closeAll();
		}
		return devices;
	}

	/**
	 * Builds one DeviceSerialMapBean per row, pairing serial and company id; as in
	 * getDeviceSerialIds, an exception returns the beans built so far.
	 */
	public List<DeviceSerialMapBean> getVehicles() {
		List<DeviceSerialMapBean> devices = new ArrayList<DeviceSerialMapBean>();
		String sql = "SELECT * FROM " + TableConstant.TABLE_NAME;
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			ResultSet rst = db.executeQuery(pst);
			while (rst.next()) {
				DeviceSerialMapBean bean = new DeviceSerialMapBean();
				bean.setDeviceSerialId(rst
						.getString(TableConstant.Columns.DEVICE_SERIAL_ID));
				bean.setDeviceCompanyId(rst
						.getString(TableConstant.Columns.DEVICE_COMPANY_ID));
				devices.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return devices;
		} finally {
			db.closeAll();
		}
		return devices;
	}

	/**
	 * Returns null when no row matches or an exception occurs, so callers must check for null; the
	 * serial id in the bean is the argument itself, not re-read from the row.
	 */
	public DeviceSerialMapBean getDeviceSerialMapBean(String deviceSerialId) {
		DeviceSerialMapBean bean = null;
		String sql = "SELECT * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			ResultSet rst = db.executeQuery(pst);
			if (rst.next()) {
				bean = new DeviceSerialMapBean();
				bean.setDeviceSerialId(deviceSerialId);
				bean.setDeviceCompanyId(rst
						.getString(TableConstant.Columns.DEVICE_COMPANY_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bean;
		} finally {
			db.closeAll();
		}
		return bean;
	}

	/**
	 * Looks for a row with this company id under any other serial, so re-saving a device's own
	 * existing mapping does not count as a clash. With rows (A,1) and (B,2), company 2 with serial
	 * A returns true, while company 1 with serial A returns false. Errors also yield false.
	 */
	public static boolean isDeviceCompanyIdAlreadyConfigured(
			String deviceCompanyId, String deviceSerialId) {
		String sql = "SELECT * FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_COMPANY_ID + "=? AND "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + " != ?";
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceCompanyId);
			pst.setString(2, deviceSerialId);
			ResultSet rst = db.executeQuery(pst);
			if (rst.next()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.closeAll();
		}
		return false;
	}

	/**
	 * Inserts one pairing and commits; on failure it rolls back and returns silently, so a
	 * rejected insert, such as a duplicate, is invisible to the caller.
	 */
	public void createNewMapping(String deviceSerialId, String deviceCompanyId) {
		String sql = "INSERT INTO "
				+ TableConstant.TABLE_NAME
				+ " ("
				+ TableConstant.Columns.DEVICE_SERIAL_ID
				+ ","
				+ TableConstant.Columns.DEVICE_COMPANY_ID
				+ ") VALUES (?,?)";
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			pst.setString(2, deviceCompanyId);
			db.executeUpdate(pst);
			db.commit();
		} catch (Exception e) {
			db.rollback();
			e.printStackTrace();
			return;
		} finally {
			db.closeAll();
		}
	}

	/**
	 * Deletes the row for this serial on the caller's DB without committing or closing it;
	 * failures are wrapped in SystemException, and any rollback is up to the caller.
	 */
	public static void deleteVehicle(String deviceSerialId, DB db)
			throws SystemException {
		String sql = "DELETE FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceSerialId);
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	/**
	 * Removes the mapping whose serial id is the literal "dummy"; it opens and closes its own DB
	 * and wraps failures in SystemException.
	 */
	public static void deleteDummyLogger() throws SystemException {
		DB db =new DB();
		String sql = "DELETE FROM " + TableConstant.TABLE_NAME + " WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, "dummy");
			db.executeUpdate(pst);
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			db.closeAll();
		}
	}

	/**
	 * Changes the company id for an existing serial and commits; if no row has that serial the
	 * UPDATE matches nothing and no error is raised.
	 */
	public static void updateDeviceMap(String deviceSerialId,
			String deviceCompanyId) {
		String sql = "UPDATE " + TableConstant.TABLE_NAME + " SET "
				+ TableConstant.Columns.DEVICE_COMPANY_ID + "=? WHERE "
				+ TableConstant.Columns.DEVICE_SERIAL_ID + "=?";
		DB db = new DB();
		try {
			PreparedStatement pst = db.prepareStatement(sql);
			pst.setString(1, deviceCompanyId);
			pst.setString(2, deviceSerialId);
			db.executeUpdate(pst);
			db.commit();
		} catch (Exception e) {
			db.rollback();
			e.printStackTrace();
			return;
		} finally {
			db.closeAll();
		}

	}
}
