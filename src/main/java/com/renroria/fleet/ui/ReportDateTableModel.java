/*
 * Two-column Swing table model, showing Name and Date, backed by a list of DateUploadedBean rows.
 * The list may hold null placeholder rows, added by createEmptyRow and trimmed by removeEmptyRow,
 * which display as blank cells. Lookups by row index return "" or null for out-of-range or
 * placeholder rows, and getRowIndex maps an uploaded id back to its row. None of the mutators fire
 * table-model events, so callers must refresh the table themselves.
 */
package com.renroria.fleet.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ReportDateTableModel extends AbstractTableModel {

    /**
     * One uploaded trip record: its device serial, date, upload id and trip name, a start/end GPS
     * id pair, driver and vehicle ids, and an interval. It is plain get/set with no checks.
     */
    public static class DateUploadedBean {

        private String deviceSerialId;
        private Date date;
        private String uploadedId;
        private String tripName;
        private long startGpsId;
        private long endGpsId;
        private long driverId;
        private long vehicleId;
        private int interval;

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public long getDriverId() {
            return driverId;
        }

        public void setDriverId(long driverId) {
            this.driverId = driverId;
        }

        public long getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(long vehicleId) {
            this.vehicleId = vehicleId;
        }

        public long getStartGpsId() {
            return startGpsId;
        }

        public void setStartGpsId(long startGpsId) {
            this.startGpsId = startGpsId;
        }

        public long getEndGpsId() {
            return endGpsId;
        }

        public void setEndGpsId(long endGpsId) {
            this.endGpsId = endGpsId;
        }

        public String getDeviceSerialId() {
            return deviceSerialId;
        }

        public void setDeviceSerialId(String deviceSerialId) {
            this.deviceSerialId = deviceSerialId;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getUploadedId() {
            return uploadedId;
        }

        public void setUploadedId(String uploadedId) {
            this.uploadedId = uploadedId;
        }

        public String getTripName() {
            return tripName;
        }

        public void setTripName(String tripName) {
            this.tripName = tripName;
        }
    }
    private List<DateUploadedBean> result = new ArrayList<DateUploadedBean>();
    /**
     * Shared by every instance; used only to render the Date column as month/day/year.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        return result.size();
    }

    @Override
    public String getColumnName(int col) {
        // Any column other than 0 is named "Date", which matches the fixed count of 2.
        if (col == 0) {
            return "Name";
        } else {
            return "Date";
        }
    }

    @Override
    public Object getValueAt(int rowIndex,
            int columnIndex) {
        // Indexes at or past the list size yield "" instead of throwing.
        if (rowIndex >= result.size()) {
            return "";
        }

        DateUploadedBean bean = result.get(rowIndex);
        // Placeholder rows from createEmptyRow hold null and show as empty cells in both columns.
        if (bean == null) {
            return "";
        }
        if (columnIndex == 0) {
            return bean.getTripName();
        }
        Date date = bean.getDate();
        return dateFormat.format(date);
    }

    /**
     * The internal list object is kept and its contents replaced. Later changes to the caller's
     * list therefore do not affect the model, but the beans themselves are shared.
     */
    public void resetData(List<DateUploadedBean> dates) {
        result.clear();
        result.addAll(dates);
    }

    public String getUploadedId(int rowIndex) {
        if (rowIndex >= result.size()) {
            return "";
        }

        DateUploadedBean bean = result.get(rowIndex);
        if (bean == null) {
            return "";
        }
        return bean.getUploadedId();
    }

    public String getTripName(int rowIndex) {
        if (rowIndex >= result.size()) {
            return "";
        }

        DateUploadedBean bean = result.get(rowIndex);
        if (bean == null) {
            return "";
        }
        return bean.getTripName();
    }

    /**
     * Returns null both for an index past the end and for a placeholder row, so callers must check
     * for null before using the bean.
     */
    public DateUploadedBean getDateUploadedBean(int rowIndex) {
        if (rowIndex >= result.size()) {
            return null;
        }

        DateUploadedBean bean = result.get(rowIndex);
        if (bean != null) {
            return result.get(rowIndex);
        }else {
            return null;
        }
    }

    /**
     * Appends null rows at the end; for example, createEmptyRow(3) on 5 rows gives 8 rows, the
     * last three blank.
     */
    public void createEmptyRow(int emptyRowCount) {
        for (int i = 0; i < emptyRowCount; ++i) {
            result.add(null);
        }
    }

    public void removeEmptyRow(int emptyRowCount) {
        if (emptyRowCount == 0) {
            return;
        }
        // The loop walks backward so that removals do not shift the indices still to visit. It
        // stops at index emptyRowCount, so nulls below that index stay. For example, [A, B, null,
        // null, null] with emptyRowCount 3 removes indices 4 and 3, leaving [A, B, null].
        for (int i = result.size() - 1; i >= emptyRowCount && i >= 0; --i) {
            if (result.get(i) == null) {
                result.remove(i);
            }
        }
    }

    /**
     * Linear search returning the first matching index; placeholder rows still count toward the
     * index. Returns -1 if no row matches.
     */
    public int getRowIndex(String uploadedId) {
        int index = 0;
        for(DateUploadedBean bean : result) {
            if(bean != null && bean.getUploadedId().equals(uploadedId)) {
                return index;
            }
            ++index;
        }
        return -1;
    }
    
    /**
     * Exact, case-sensitive match over the loaded beans; null placeholders are skipped.
     */
    public boolean isTripNameAlreadyAvailable(String tripName) {
        for(DateUploadedBean bean : result) {
            if(bean == null) {
                continue;
            }
            if(bean.getTripName().equals(tripName)) {
                return true;
            }
        }
        return false;
    }
}
