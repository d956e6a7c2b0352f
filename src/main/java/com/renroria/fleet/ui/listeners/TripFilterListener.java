/*
 * Callback interface that hands a listener a list of ReportDateTableModel.DateUploadedBean rows.
 */
package com.renroria.fleet.ui.listeners;

import com.renroria.fleet.ui.ReportDateTableModel;

import java.util.List;

public interface TripFilterListener
{
	public void onFilteredTrip(List<ReportDateTableModel.DateUploadedBean> bean);
}
