/*
 * A three-column table model showing a 1-based row number, the model and the number of each
 * VehicleBean. Null entries act as blank padding rows, which createEmptyRow appends and
 * removeEmptyRow trims from the end. None of the mutators fire table-model events.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.VehicleDAO.VehicleBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class VehicleTableModel extends AbstractTableModel
{
	private List<VehicleBean> result = new ArrayList<VehicleBean>();

	public VehicleTableModel()
	{
	}

	public int getRowCount()
	{
		return result.size();
	}

	public int getColumnCount()
	{
		return 3;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		VehicleBean bean = result.get(rowIndex);
		// Padding rows show as empty text in every column.
		if(bean == null)
			return "";
		if(columnIndex == 0)
			return String.valueOf(rowIndex + 1);
		else if(columnIndex == 1)
			return bean.getVehicleModel();
		else if(columnIndex == 2)
			return bean.getVehicleNumber();
		return null;

	}

	public String getColumnName(int col)
	{
		if(col == 0)
			return "S/No";
		else if(col == 1)
			return "Model";
		else if(col == 2)
			return "Number";
		return null;
	}

	public void createEmptyRow(int emptyRowCount)
	{
		for(int i = 0; i < emptyRowCount; i++)
			result.add(null);
	}

	public void removeEmptyRow(int emptyRowCount)
	{
		if(emptyRowCount == 0)
			return;
		// Only indices at or above emptyRowCount are checked, walking down from the end. For
		// example, with 5 rows and emptyRowCount 3, only indices 4 and 3 are checked, and any null
		// found there is removed.
		for(int i = result.size() - 1; i >= emptyRowCount && i >= 0; i--)
			if(result.get(i) == null)
				result.remove(i);
	}

	public void resetData(List<VehicleBean> list)
	{
		result.clear();
		result.addAll(list);
	}

	public VehicleBean getBean(int selectedRow)
	{
		// -1 is the value JTable gives when no row is selected; a padding row also returns null.
		if(selectedRow != -1)
			return result.get(selectedRow);
		return null;
	}
}
