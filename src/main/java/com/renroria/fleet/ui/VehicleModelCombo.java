/*
 * A combo box listing every vehicle as "model-number" under a "-------" prompt, with a map from
 * each label back to its VehicleBean. getSelectedVehicle looks the selected label up in that map,
 * and select(long) finds the label through VehicleDAO. refresh rebuilds both the items and the map
 * from VehicleDAO.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.dao.VehicleDAO.VehicleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

public class VehicleModelCombo extends JComboBox
{
	/**
	 * Keyed by the displayed label. Two vehicles with the same model and number share one key, so
	 * the later bean replaces the earlier one.
	 */
	private Map<String, VehicleBean> comboValues = new HashMap<String, VehicleBean>();

	public VehicleModelCombo()
	{
		initCombo();
	}

	private void initCombo()
	{
		addItem("-------"); // PROMPT VALUE
		List<VehicleBean> vehicles = VehicleDAO.getVehicles();
		for(VehicleBean bean : vehicles)
		{
			String vModel = bean.getVehicleModel();
			String vNo = bean.getVehicleNumber();
			String itemName = vModel + "-" + vNo;
			addItem(itemName);
			comboValues.put(itemName, bean);
		}
	}

	public VehicleBean getSelectedVehicle()
	{
		if(getSelectedItem() == null)
			return null;
		// The prompt item has no map entry, so selecting it returns null.
		return comboValues.get(getSelectedItem().toString());
	}

	public void refresh()
	{
		comboValues.clear();
		this.removeAllItems();
		initCombo();
	}

	public void select(long vehicleId)
	{
		VehicleBean bean = VehicleDAO.getVehicle(vehicleId);
		if(bean != null)
		{
			String selectedVal = bean.getVehicleModel() + "-" + bean.getVehicleNumber();
			// A non-editable JComboBox ignores a value that is not in its list, so the selection
			// stays unchanged if the label is missing.
			this.setSelectedItem(selectedVal);
		}
		else
		{
			this.setSelectedIndex(0);
		}
	}
}
