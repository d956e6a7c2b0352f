/*
 * Shows a non-modal dashboard window, owned by the main screen, with a dial speedometer, a compass
 * and date, time and distance labels. The compass, speedometer, time and distance panels are added
 * only when the UI config enables them, at the y offsets it gives; the date panel is always added
 * at the top. initComponents builds every gauge once, and callers then push readings through
 * setSpeedValue, setTime, setDate, setDistance, resetDistance and setDirection, which update the
 * gauge datasets or label text. Speed thresholds, the dial's upper limit and incoming speeds are
 * divided by the same constant for the display unit, so pointer and bands share one scale.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.chart.plot.dial.DialBackground;
import org.jfree.chart.plot.dial.DialCap;
import org.jfree.chart.plot.dial.DialFrame;
import org.jfree.chart.plot.dial.DialPlot;
import org.jfree.chart.plot.dial.DialPointer;
import org.jfree.chart.plot.dial.DialTextAnnotation;
import org.jfree.chart.plot.dial.DialValueIndicator;
import org.jfree.chart.plot.dial.StandardDialFrame;
import org.jfree.chart.plot.dial.StandardDialRange;
import org.jfree.chart.plot.dial.StandardDialScale;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.StandardGradientPaintTransformer;

public class SpeedMeterNewDialog extends JDialog {
	/**
	 * Set when the class is loaded, so MainScreen must already be registered in ScreenHolder
	 * before this class is first used; it becomes the dialog's owner.
	 */
	private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
	// degrees per radian; angles are divided by it to get radians
	private final static double DEGREES_TO_RADIANS = 180 / Math.PI;
	private DefaultValueDataset dataset;
	/**
	 * The 45-degree start value is replaced by 360 in initComponents before the compass is drawn.
	 */
	private DefaultValueDataset compassdataset = new DefaultValueDataset(new Double(45.0));
	private AppConfig config = ApplicationUtil.getAppConfig();
	/**
	 * Its enable flags and y offsets decide which panels are added and where.
	 */
	AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
	private JLabel jLabel1;
	private JLabel timeLabel;
	private JLabel dateLabel, jLabel3, distanceLabel;
	private JPanel speedMeterePanel;
	private JPanel compassPanel;

	public SpeedMeterNewDialog() {
		super(mainScreen, false);
		initComponents();
	}

	private void initComponents() {
		speedMeterePanel = new JPanel();
		compassPanel = new JPanel();
		jLabel1 = new JLabel();
		timeLabel = new JLabel("", SwingConstants.CENTER);
		timeLabel.setVerticalAlignment(SwingConstants.CENTER);
		dateLabel = new JLabel("", SwingConstants.CENTER);
		dateLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel3 = new JLabel();
		distanceLabel = new JLabel("", SwingConstants.CENTER);
		distanceLabel.setVerticalAlignment(SwingConstants.CENTER);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);
		compassPanel.setBorder(BorderFactory.createTitledBorder("Compass"));
		compassPanel.setLayout(new BorderLayout());
		// The compass panel and chart are built either way; when disabled, setDirection still
		// updates compassdataset but nothing is shown.
		if (appUIConfig.isDashboardCompass()) {
			getContentPane().add(compassPanel);
			compassPanel.setBounds(10, appUIConfig.getCompassY(), 250, 200);
		}

		speedMeterePanel.setBorder(BorderFactory.createTitledBorder("Speedometer"));
		speedMeterePanel.setLayout(new BorderLayout());
		if (appUIConfig.isDashboardSpeedometer()) {
			getContentPane().add(speedMeterePanel);
			speedMeterePanel.setBounds(10, appUIConfig.getSpeedY(), 250, 150);
		}

		// Same defaults as the speed graph; a zero config value means unset and keeps the default.
		double minSpeed = 60000.0;
		double maxSpeed = 70000.0;
		if (config.getMaxSpeed() != 0) {
			maxSpeed = config.getMaxSpeed();
		}

		if (config.getMinSpeed() != 0) {
			minSpeed = config.getMinSpeed();
		}

		double upperLimitSpeed = config.getSpeedoMeterMaxSpeed();
		String speedUnit = "";
		String displayUnit = config.getDisplayUnit();
		// A null display unit would throw NullPointerException here. Any unit other than km or
		// mile leaves all values unconverted and speedUnit empty.
		if (displayUnit.equals("km")) {
			maxSpeed = maxSpeed / AppConstant.METER_PER_KM;
			minSpeed = minSpeed / AppConstant.METER_PER_KM;
			upperLimitSpeed = upperLimitSpeed / AppConstant.METER_PER_KM;
			// A zero upper limit stays zero after dividing, so it falls back to 200 km/hour here
			// and 140 mile/hour below.
			if (upperLimitSpeed == 0) {
				upperLimitSpeed = 200;
			}

			speedUnit = "km/hour";
		} else if (displayUnit.equals("mile")) {
			maxSpeed = maxSpeed / AppConstant.METER_PER_MILE;
			minSpeed = minSpeed / AppConstant.METER_PER_MILE;
			upperLimitSpeed = upperLimitSpeed / AppConstant.METER_PER_MILE;
			if (upperLimitSpeed == 0) {
				upperLimitSpeed = 140;
			}

			speedUnit = "mile/hour";
		}

		setResizable(false);
		setTitle("Dashboard");

		setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
		setLayout(new BorderLayout());

		// Speed gauge
		dataset = new DefaultValueDataset(0.0);

		DialPlot plot = new DialPlot();
		// The view covers the whole dial area, 0 to 1 on both axes, so the full circle is drawn.
		plot.setView(0.0D, 0.0D, 1.0D, 1.0D);
		plot.setDataset(dataset);

		DialFrame dialFrame = new StandardDialFrame();
		plot.setDialFrame(dialFrame);

		GradientPaint gp = new GradientPaint(new Point(), new Color(255, 255, 255), new Point(), new Color(170, 170,
				220));
		DialBackground db = new DialBackground(gp);
		db.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
		plot.setBackground(db);

		DialTextAnnotation annotation1 = new DialTextAnnotation("Speed");
		annotation1.setFont(new Font("Dialog", Font.BOLD, 14));
		annotation1.setRadius(0.7D);
		plot.addLayer(annotation1);

		DialValueIndicator dvi = new DialValueIndicator(0);
		plot.addLayer(dvi);

		// The scale runs from 0 to upperLimitSpeed, starting at 270 degrees and sweeping 340
		// degrees in the negative direction, with a major tick every seventh of the limit and 5
		// minor ticks; e.g. 140 gives major ticks at 0, 20, ..., 140.
		StandardDialScale scale = new StandardDialScale(0.0D, upperLimitSpeed, 270D, -340D, upperLimitSpeed / 7, 5);
		scale.setTickRadius(0.88D);
		scale.setTickLabelOffset(0.15D);
		scale.setTickLabelFont(new Font("Dialog", Font.PLAIN, 14));
		plot.addScale(0, scale);

		// The three bands share one ring between radii 0.52 and 0.55: red from maxSpeed to the
		// limit, green from minSpeed to maxSpeed, gray from 0 to minSpeed.
		StandardDialRange range = new StandardDialRange(maxSpeed, upperLimitSpeed, Color.red);
		range.setInnerRadius(0.52D);
		range.setOuterRadius(0.55D);
		plot.addLayer(range);

		StandardDialRange range3 = new StandardDialRange(minSpeed, maxSpeed, Color.green);
		range3.setInnerRadius(0.52D);
		range3.setOuterRadius(0.55D);
		plot.addLayer(range3);

		StandardDialRange range4 = new StandardDialRange(0, minSpeed, Color.gray);
		range4.setInnerRadius(0.52D);
		range4.setOuterRadius(0.55D);
		plot.addLayer(range4);

		// The pointer follows dataset 0, the speed dataset set above.
		plot.addLayer(new org.jfree.chart.plot.dial.DialPointer.Pointer());
		DialCap cap = new DialCap();
		cap.setRadius(0.10000000000000001D);
		plot.setCap(cap);
		JFreeChart chart1 = new JFreeChart(plot);
		ChartPanel cp1 = new ChartPanel(chart1);
		cp1.setPreferredSize(new Dimension(250, 100));
		speedMeterePanel.add(cp1, BorderLayout.CENTER);

		// Compass gauge
		compassdataset.setValue(360);// This value is set for default direction of Compass
		JFreeChart jfreechart = createChart(compassdataset);
		ChartPanel compassChart = new ChartPanel(jfreechart);
		compassChart.setPreferredSize(new Dimension(320, 150));
		// Saving from this panel's menu does not add a file extension to the chosen name.
		compassChart.setEnforceFileExtensions(false);
		compassPanel.add(compassChart, BorderLayout.CENTER);

		dateLabel.setFont(new java.awt.Font("Arial", 1, 14));
		dateLabel.setForeground(Color.blue);
		dateLabel.setText("");
		// The date panel is added unconditionally at the top.
		JPanel datePanel = BackgroundImagePanelUtil.wrapInBackgroundImage(dateLabel,
				new ImageIcon(ResourceLoader.class.getResource("time.gif")));
		getContentPane().add(datePanel);
		datePanel.setBounds(10, 10, 250, 39);

		timeLabel.setFont(new java.awt.Font("Arial", 1, 14));
		timeLabel.setForeground(Color.blue);
		timeLabel.setText("");
		JPanel timePanel = BackgroundImagePanelUtil.wrapInBackgroundImage(timeLabel,
				new ImageIcon(ResourceLoader.class.getResource("time.gif")));
		if (appUIConfig.isDashboardTime()) {
			getContentPane().add(timePanel);
			timePanel.setBounds(10, appUIConfig.getTimeY(), 250, 39);
		}

		distanceLabel.setFont(new java.awt.Font("Arial", 1, 14));
		distanceLabel.setText("");
		distanceLabel.setForeground(Color.blue);

		JPanel distancePanel = BackgroundImagePanelUtil.wrapInBackgroundImage(distanceLabel,
				new ImageIcon(ResourceLoader.class.getResource("showDistance.gif")));
		if (appUIConfig.isDashboardDistance()) {
			getContentPane().add(distancePanel);
			distancePanel.setBounds(10, appUIConfig.getDistanceY(), 250, 39);
		}

		getContentPane().add(new JLabel());
	}

	// Set speed of Vehicle
	public void setSpeedValue(double speed) {
		// Converts with the same divisor as the thresholds in initComponents so the pointer lines
		// up with the bands; values above the dial limit are stored as given.
		String displayUnit = config.getDisplayUnit();
		if (displayUnit.equals("km")) {
			speed = speed / AppConstant.METER_PER_KM;
		} else if (displayUnit.equals("mile")) {
			speed = speed / AppConstant.METER_PER_MILE;
		}

		// DefaultValueDataset notifies its listeners on setValue, so the dial redraws with the new
		// reading.
		dataset.setValue(speed);

	}

	public void setTime(String time) {
		this.timeLabel.setText(time);
	}

	public void setDate(String date) {
		this.dateLabel.setText(date);
	}

	public void resetDistance() {
		// Only clears the label text; no stored distance exists to reset.
		this.distanceLabel.setText("");
	}

	/**
	 * Builds the compass chart around the given dataset, so its needle follows each later value
	 * set on compassdataset.
	 */
	private static JFreeChart createChart(ValueDataset valuedataset) {
		CompassPlot compassplot = new CompassPlot(valuedataset);
		compassplot.setSeriesNeedle(7);
		compassplot.setSeriesPaint(0, Color.yellow);
		compassplot.setSeriesOutlinePaint(0, Color.black);
		compassplot.setRosePaint(new Color(195, 218, 234));
		compassplot.setRoseHighlightPaint(Color.darkGray);
		compassplot.setRoseCenterPaint(Color.white);

		compassplot.setDrawBorder(false);

		JFreeChart jfreechart = new JFreeChart(compassplot);
		return jfreechart;
	}

	public void setDistance(String distance) {
		// A non-numeric string throws NumberFormatException and null throws NullPointerException;
		// ApplicationUtil.getDistance formats the parsed value for display.
		double distanceL = Double.parseDouble(distance);
		this.distanceLabel.setText(ApplicationUtil.getDistance(distanceL));
	}

	// Initial bearing in degrees (0..360) from the first point to the second
	private Double getBearing(double lat1, double lng1, double lat2, double lng2) {
		// Worked example: from (0, 0) to (0, 1), y = sin(1 degree) and x = 0, so atan2 gives 90
		// degrees, due east; from (0, 0) to (1, 0), y = 0 and x > 0, giving 0.
		double latitude2 = lat2 / DEGREES_TO_RADIANS;
		double latitude1 = lat1 / DEGREES_TO_RADIANS;

		double longitudeDifferenceInRadian = (lng2 - lng1) / DEGREES_TO_RADIANS;
		double y = Math.sin(longitudeDifferenceInRadian) * Math.cos(latitude2);
		double x = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1) * Math.cos(latitude2)
				* Math.cos(longitudeDifferenceInRadian);

		double degree = Math.atan2(y, x) * DEGREES_TO_RADIANS;
		// Adding 360 before the modulo maps negative angles into range, e.g. -90 becomes 270.
		return (degree + 360) % 360;
	}

	public void setDirection(double lat1, double lng1, double lat2, double lng2) {
		// Adds 180 degrees to the bearing with no further modulo, e.g. a bearing of 90 gives 270
		// and a bearing of 270 gives 450.
		this.compassdataset.setValue(getBearing(lat1, lng1, lat2, lng2) + 180);
	}
}
