/*
 * Shows a read-only date field beside a small button that opens a com.qt.datapicker calendar popup
 * bound to the field. Before opening, it preselects the date parsed from the field's MM/dd/yyyy
 * text. When a date is picked, the popup notifies the field as its Observer; the field writes the
 * date as MM/dd/yyyy and fires a "value" property change. Callers can follow changes through
 * addDocListener or addTextPropertyChangeListener, while setDate, getDate and reset work on the
 * raw field text with no format check.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.resources.ResourceLoader;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class DatePicker extends JPanel
{
   private JLabel jLabel1;
   private DateTextField dateTextField;
   private JButton jButton1;

   public DatePicker()
   {
      initComponents();
   }
   
   /**
    * Receives the picked date from the popup; the casts require the observable to be the popup and
    * the argument a Calendar.
    */
   private class DateTextField extends JTextField implements Observer
   {
      @Override
      public void update(Observable o, Object arg)
      {
         Calendar calendar = (Calendar) arg;
         com.qt.datapicker.DatePicker dp = (com.qt.datapicker.DatePicker)o;
         setText(dp.formatDate(calendar, "MM/dd/yyyy"));
         // Both old and new values are null, which still notifies listeners, so they must read
         // getDate for the value.
         firePropertyChange("value", null, null);
      }
   }
   
   public void addDocListener(DocumentListener docListener) {
      dateTextField.getDocument().addDocumentListener(docListener);
   }

   private void initComponents()
   {
      dateTextField = new DateTextField();
      ImageIcon submitButtonIcon = new ImageIcon(ResourceLoader.class.getResource("calPickerIcon.gif"));
      Action actionSubmit = new AbstractAction("Date Select...", submitButtonIcon)
      {

         public void actionPerformed(ActionEvent e)
         {
            com.qt.datapicker.DatePicker dp = new com.qt.datapicker.DatePicker(dateTextField, new Date());
            String date = dateTextField.getText();
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            // Empty or unparsable text leaves the popup at its initial selection, the current
            // date.
            try
            {
               dp.setSelectedDate(df.parse(date));
            }
            catch (Exception ex)
            {
               // ignore
            }
            dp.start(dateTextField);
            dp.getScreen().setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
            Point point = dp.getScreen().getLocation();
            dp.getScreen().getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY));
            // Keeps the popup's y but moves it left by its own width.
            dp.getScreen().setLocation(point.x - dp.getScreen().getWidth(), point.y);
            dp.getScreen().getRootPane().doLayout();
         }
      };
      jButton1 = new SmallButton(actionSubmit, "Date Select");
      jLabel1 = new javax.swing.JLabel();

      // Absolute layout: the 100-wide field at x 10 and the 22 by 22 button right after it at x
      // 110.
      setLayout(null);
      // Text can change only through the popup, setDate or reset.
      dateTextField.setEditable(false);
      add(dateTextField);
      dateTextField.setBounds(10, 10, 100, 20);
      add(jButton1);
      jButton1.setBounds(110, 10, 22, 22);
   }

   public void setDate(String date)
   {
      dateTextField.setText(date);
   }

   public String getDate()
   {
      return dateTextField.getText();
   }
   
   public void reset() {
      dateTextField.setText("");
   }
   
   public void addTextPropertyChangeListener(PropertyChangeListener listener) {
      dateTextField.addPropertyChangeListener(listener);
   }
}
