/*
 * Callback interface that passes a selected DeviceSerialMapBean to its listener.
 */
package com.renroria.fleet.ui.listeners;

import com.renroria.fleet.report.DeviceSerialMapBean;

public interface VehicleSelectedListener
{
	public void onVehicleSelected(DeviceSerialMapBean vehicle);
}
