/*
 * Fills a combo box with a placeholder entry followed by every driver name from DriverDAO, and
 * maps each name to its bean so getSelectedDriver can return the bean behind the selection.
 * refresh rebuilds both the items and the map, and select chooses an entry by looking the driver
 * id up through the DAO.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DriverDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

public class DriverCombo extends JComboBox
{

   /**
    * Keyed by name, so among drivers sharing a name only the last loaded bean is kept, though each
    * name is still added as an item.
    */
   private Map<String, DriverDAO.DriverBean> comboValues = new HashMap<String, DriverDAO.DriverBean>();

   public DriverCombo()
   {
      initCombo();
   }

   private void initCombo()
   {
      addItem("-------");
      List<DriverDAO.DriverBean> drivers = DriverDAO.getDrivers();
      for (DriverDAO.DriverBean bean : drivers)
      {
         String driverName = bean.getDriverName();
         addItem(driverName);
         comboValues.put(driverName, bean);
      }
   }

   public DriverDAO.DriverBean getSelectedDriver()
   {
      // The placeholder has no map entry, so selecting it also yields null.
      if (getSelectedItem() == null)
         return null;
      return comboValues.get(getSelectedItem().toString());
   }

   public void refresh()
   {
      comboValues.clear();
      removeAllItems();
      initCombo();
   }

   /**
    * An unknown id falls back to the placeholder at index 0.
    */
   public void select(long driverId)
   {
      DriverDAO.DriverBean bean = DriverDAO.getDriver(driverId);
      if (bean != null)
         setSelectedItem(bean.getDriverName());
      else
         setSelectedIndex(0);
   }
}
