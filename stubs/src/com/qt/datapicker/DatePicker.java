/*
 * Stand-in for the calendar popup com.qt.datapicker.DatePicker, which no package registry serves.
 * Only the members that ui/DatePicker calls: a popup month calendar; a click on a day notifies the
 * observer with the chosen Calendar and closes the popup.
 */
package com.qt.datapicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DatePicker extends Observable {

	private final Calendar selected = Calendar.getInstance();
	private final JDialog screen = new JDialog();
	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel days = new JPanel(new GridLayout(0, 7));

	public DatePicker(Observer observer, Date date) {
		addObserver(observer);
		selected.setTime(date);
		screen.setModal(false);
		screen.setUndecorated(true);
		JPanel top = new JPanel(new BorderLayout());
		top.add(monthButton("<", -1), BorderLayout.WEST);
		top.add(monthLabel, BorderLayout.CENTER);
		top.add(monthButton(">", 1), BorderLayout.EAST);
		screen.getContentPane().add(top, BorderLayout.NORTH);
		screen.getContentPane().add(days, BorderLayout.CENTER);
	}

	public void setSelectedDate(Date date) {
		selected.setTime(date);
	}

	public JDialog getScreen() {
		return screen;
	}

	public String formatDate(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * Opens the calendar under the given component, on the selected month.
	 */
	public void start(Component anchor) {
		showMonth();
		screen.pack();
		Point p = anchor.getLocationOnScreen();
		screen.setLocation(p.x + anchor.getWidth(), p.y + anchor.getHeight());
		screen.setVisible(true);
	}

	private JButton monthButton(String text, final int step) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected.add(Calendar.MONTH, step);
				showMonth();
			}
		});
		return button;
	}

	private void showMonth() {
		monthLabel.setText(formatDate(selected, "MMMM yyyy"));
		days.removeAll();
		Calendar first = (Calendar) selected.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(new JLabel());
		}
		int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= last; day++) {
			final int d = day;
			JButton button = new JButton(String.valueOf(day));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pick(d);
				}
			});
			days.add(button);
		}
		days.revalidate();
		screen.pack();
	}

	private void pick(int day) {
		selected.set(Calendar.DAY_OF_MONTH, day);
		screen.dispose();
		setChanged();
		notifyObservers(selected.clone());
	}
}
