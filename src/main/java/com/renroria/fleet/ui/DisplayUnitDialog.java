/*
 * Lets the user pick the display unit from km, mile and nm. On construction it reads the shared
 * AppConfig registered under "APP_CONFIG" in ScreenHolder and preselects the matching radio
 * button, falling back to nm for any other value. Submit saves the choice through AppConfigDAO and
 * updates the in-memory config only when the save reports success, then hides the dialog; Cancel
 * just hides it. All components are placed with absolute bounds.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.report.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

public class DisplayUnitDialog extends javax.swing.JDialog
{

   private javax.swing.JButton cancelButton;

   private javax.swing.JPanel jPanel1;

   private javax.swing.JPanel jPanel2;

   private javax.swing.JRadioButton kmRadio;

   private javax.swing.JRadioButton mileRadio;

   private javax.swing.JRadioButton nmRadio;

   private javax.swing.JButton submitButton;

   private AppConfig config;

   public DisplayUnitDialog(MainScreen parent, boolean modal)
   {
      super(parent, modal);
      setTitle("Display Unit Setup");
      initComponents();
   }

   private void initComponents()
   {
      // The config must be registered before this dialog is built; a null config or unit fails at
      // the preselection below.
      config = (AppConfig) ScreenHolder.getInstance().getValue("APP_CONFIG");
      jPanel1 = new javax.swing.JPanel();
      jPanel2 = new javax.swing.JPanel();
      kmRadio = new javax.swing.JRadioButton();
      mileRadio = new javax.swing.JRadioButton();
      nmRadio = new javax.swing.JRadioButton();
      submitButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      getContentPane().setLayout(null);

      jPanel1.setBorder(BorderFactory.createEtchedBorder());
      jPanel1.setLayout(null);

      jPanel2.setBorder(BorderFactory.createTitledBorder("Display Unit"));
      jPanel2.setLayout(null);

      kmRadio.setText("km");
      jPanel2.add(kmRadio);
      kmRadio.setBounds(10, 30, 60, 23);

      mileRadio.setText("mile");
      jPanel2.add(mileRadio);
      mileRadio.setBounds(10, 60, 60, 23);

      nmRadio.setText("nm");
      jPanel2.add(nmRadio);
      nmRadio.setBounds(10, 90, 70, 23);

      jPanel1.add(jPanel2);
      jPanel2.setBounds(30, 20, 90, 140);

      // The group makes the three radios mutually exclusive, so the preselection below leaves
      // exactly one selected.
      ButtonGroup group = new ButtonGroup();

      submitButton.setText("Submit");
      jPanel1.add(submitButton);
      submitButton.setBounds(130, 40, 67, 23);
      submitButton.addActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent e)
         {
            // Any state other than km or mile is handled as nm.
            if (kmRadio.isSelected())
            {
               // The shared config follows only a successful save, so the in-memory value does not
               // drift from the stored one.
               if (new AppConfigDAO().setDisplayUnit("km"))
                  config.setDisplayUnit("km");
            }
            else if (mileRadio.isSelected())
            {
               if (new AppConfigDAO().setDisplayUnit("mile"))
                  config.setDisplayUnit("mile");
            }
            else
            {
               if (new AppConfigDAO().setDisplayUnit("nm"))
                  config.setDisplayUnit("nm");
            }
            // Submit and Cancel hide the dialog, while the window close button disposes it.
            setVisible(false);
         }
      });

      cancelButton.setText("Cancel");
      jPanel1.add(cancelButton);
      cancelButton.setBounds(130, 80, 67, 23);
      cancelButton.addActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent e)
         {
            setVisible(false);
         }
      });

      group.add(kmRadio);
      group.add(mileRadio);
      group.add(nmRadio);

      // The unit strings are compared case-sensitively, so values like "KM" select nm.
      if (config.getDisplayUnit().equals("km"))
         kmRadio.setSelected(true);
      else if (config.getDisplayUnit().equals("mile"))
         mileRadio.setSelected(true);
      else
         nmRadio.setSelected(true);

      getContentPane().add(jPanel1);
      jPanel1.setBounds(50, 40, 230, 190);

      pack();
   }

}
