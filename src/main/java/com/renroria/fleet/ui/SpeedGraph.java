/*
 * Charts, for each date, how the summed lower-speed, fuel-efficient and over-speed durations of
 * fleet reports compare, as a bar chart with one group of three bars per date. refresh groups the
 * incoming FleetReportBean list by date through ReportUtility.getReportMap, sums each group's
 * three duration fields in getSpeedRangeMap, loads the sums into a category dataset and passes it
 * to createChart. The new chart panel then replaces the previous one in the centre. The top bar's
 * Go Back button asks the main card panel to show its previous card. Apart from chartPanel, no
 * data is kept between refreshes.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.ReportUtility;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.utils.ApplicationUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;

public class SpeedGraph extends JPanel implements CardChild {

	/**
	 * Returned by getKey as this card's identifier.
	 */
	public static final String SPEED_CHART_VIEWER_PANEL = "SPEED_CHART_VIEWER_PANEL";
	/**
	 * The chart on screen, kept so refresh can remove it first; otherwise each refresh would leave
	 * the old chart panel in the container.
	 */
	private ChartPanel chartPanel;

	/**
	 * One date's category label and its ordered map from range label to summed duration; refresh
	 * sets the fields directly rather than through the setters.
	 */
	private class GraphData {
		private String dateStr;
		private Map<String, Long> speedRangeMap;

		GraphData() {
			speedRangeMap = new LinkedHashMap<String, Long>();
		}

		public String getDateStr() {
			return dateStr;
		}

		public void setDateStr(String dateStr) {
			this.dateStr = dateStr;
		}

		public Map<String, Long> getSpeedRangeMap() {
			return speedRangeMap;
		}

		public void setSpeedRangeMap(Map<String, Long> speedRangeMap) {
			this.speedRangeMap = speedRangeMap;
		}

	}

	public SpeedGraph() {
		setLayout(new BorderLayout());
		JPanel topBar = new JPanel();
		topBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		add(topBar, BorderLayout.NORTH);
		ImageIcon playIcon = new ImageIcon(ResourceLoader.class.getResource("cancel.gif"));

		Action playAction = new AbstractAction("Go Back", playIcon) {

			public void actionPerformed(ActionEvent e) {
				// The cast throws ClassCastException if the value stored under MAIN_CARD_PANEL is
				// not a MainCardPanel.
				MainCardPanel cardPanel = (MainCardPanel) ScreenHolder.getInstance()
						.getValue("MAIN_CARD_PANEL");
				cardPanel.showPanel(cardPanel.getPreviousPanelId(), null);
			}
		};

		JButton cancelButton = new SmallButton(playAction, "Go Back");
		topBar.add(cancelButton);
		final Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer arithmetic takes 10% off each screen side, e.g. 1920x1080 gives 1728x972, and
		// setSize then trims 20 and 45 to give 1708x927.
		int width = dimension.width - (dimension.width * 10 / 100);
		int height = dimension.height - (dimension.height * 10 / 100);
		setSize(width - 20, height - 45);
	}

	/**
	 * Builds a vertical bar chart with a legend from the dataset, whose rows are range labels and
	 * whose columns are dates, then restyles the plot, range axis, bar paints and date labels.
	 */
	private JFreeChart createChart(CategoryDataset dataset) {

		// create the chart...
		JFreeChart chart = ChartFactory.createBarChart("Speed Analysis", // chart
				// title
				"", // domain axis label
				"Time Duration", // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				false, // tooltips?
				false // URLs?
		);

		// set the background color for the chart...
		chart.setBackgroundPaint(Color.white);

		// get a reference to the plot for further customization...
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		// range axis that shows durations in hours, minutes and seconds
		plot.setRangeAxis(new NumberAxis("Driving Time") {
			@Override
			public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
					RectangleEdge edge, PlotRenderingInfo plotState) {
				return super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
			}

			// Returns a new formatter on each call; it reads tick values as milliseconds and shows
			// them as hours, minutes and seconds.
			public java.text.NumberFormat getNumberFormatOverride() {
				return new java.text.NumberFormat() {

					public String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
						// The pattern becomes %02d, so every part is zero-padded to at least two
						// digits; hours can grow wider, e.g. 100 hours prints as 100h.
						String format = String.format("%%0%dd", 2);
						elapsedTime = elapsedTime / 1000;
						String seconds = String.format(format, elapsedTime % 60);
						// Worked example: 3725000 ms becomes 3725 s, giving seconds 3725 % 60 =
						// 05, minutes (3725 % 3600) / 60 = 02 and hours 3725 / 3600 = 01, so
						// 01h:02m:05s.
						String minutes = String.format(format, (elapsedTime % 3600) / 60);
						String hours = String.format(format, elapsedTime / 3600);
						String time = hours + "h:" + minutes + "m:" + seconds + "s";
						return time;
					}

					@Override
					public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
						StringBuffer buffer = new StringBuffer();
						// The cast drops any fraction, so 1500.7 becomes 1500 ms and prints as
						// 00h:00m:01s.
						long timeL = (long) number;
						return buffer.append(getElapsedTimeHoursMinutesSecondsString(timeL));
					}

					@Override
					public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
						StringBuffer buffer = new StringBuffer();
						return buffer.append(number);
					}

					@Override
					public Number parse(String source, ParsePosition parsePosition) {
						return null;
					}
				};
			}
		});
		NumberAxis rangeaxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the ticks on whole-number values.
		rangeaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// disable bar outlines...
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);

		// set up gradient paints for series...
		GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f, Color.lightGray);
		GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f, Color.lightGray);
		GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, Color.lightGray);
		// Series indexes follow the order in which range labels first reach the dataset, so the
		// lower range (0) is red, the fuel-efficient range (1) is blue and the over-speed range
		// (2) is green.
		renderer.setSeriesPaint(0, gp1);
		renderer.setSeriesPaint(1, gp2);
		renderer.setSeriesPaint(2, gp0);
		CategoryAxis domainAxis = plot.getDomainAxis();
		// Tilts the date labels upward by PI / 6, which is 30 degrees.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
		return chart;
	}

	@Override
	public String getKey() {
		return SPEED_CHART_VIEWER_PANEL;
	}

	/**
	 * Nothing to prepare here; the chart is built only in refresh.
	 */
	@Override
	public void initialize() {

	}

	@Override
	public boolean isChanged() {
		return false;
	}

	@Override
	public void refresh(Object data) {
		// A zero in the config means unset, so that bound keeps its default; e.g. max 0 and min
		// 50000 give a band of 50000 to 70000.
		AppConfig config = ApplicationUtil.getAppConfig();
		double minSpeed = 60000.0;
		double maxSpeed = 70000.0;
		if (config.getMaxSpeed() != 0) {
			maxSpeed = config.getMaxSpeed();
		}

		if (config.getMinSpeed() != 0) {
			minSpeed = config.getMinSpeed();
		}
		List<GraphData> graphDataList = new ArrayList<SpeedGraph.GraphData>();
		// Unchecked cast: a wrong element type only shows up as a ClassCastException when the
		// beans are read, which the catch below swallows.
		List<FleetReportBean> reports = (List<FleetReportBean>) data;
		Map<String, List<FleetReportBean>> reportMap = ReportUtility.getReportMap(reports);
		// Dates are charted in the key order of the map that getReportMap returns.
		List<String> dateList = new ArrayList<String>(reportMap.keySet());
		try {
			for (String dateStr : dateList) {
				List<FleetReportBean> reportBeans = reportMap.get(dateStr);
				GraphData graphData = new GraphData();
				graphData.dateStr = dateStr;
				graphData.speedRangeMap = getSpeedRangeMap(minSpeed, maxSpeed, reportBeans);
				graphDataList.add(graphData);

			}

			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			for (GraphData gData : graphDataList) {
				String category = gData.dateStr;
				Map<String, Long> rangeMap = gData.speedRangeMap;
				List<String> rangeStrList = new ArrayList<String>(rangeMap.keySet());
				for (String rangeStr : rangeStrList) {
					// The range label is the series (row) and the date the category (column);
					// adding the same pair again overwrites the earlier value.
					dataset.addValue(rangeMap.get(rangeStr), rangeStr, category);
				}
			}

			if (chartPanel != null) {
				// Runs before the new chart is built, so if createChart throws, the panel is left
				// with no chart.
				remove(chartPanel);
			}

			JFreeChart chart = createChart(dataset);

			chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(500, 270));
			add(chartPanel, BorderLayout.CENTER);
			doLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sums the three duration fields over one date's reports and keys each sum by a range label
	 * built from the speed bounds; an empty list gives three zero durations. E.g. over-speed
	 * durations of 1000 and 2500 sum to 3500. The long sums wrap on overflow.
	 */
	private Map<String, Long> getSpeedRangeMap(double minSpeed, double maxSpeed, List<FleetReportBean> reportBeans)
			throws Exception {

		// insertion order, so the ranges keep their fixed colours
		Map<String, Long> speedRangeMap = new LinkedHashMap<String, Long>();

		long overSpeedDuration = 0;
		long fuelEffecientDuration = 0;
		long lowerSpeedDuration = 0;
		for (FleetReportBean report : reportBeans) {
			overSpeedDuration = overSpeedDuration + report.getOverSpeedDuration();
			fuelEffecientDuration = fuelEffecientDuration + report.getFuelEffecienyDuration();
			lowerSpeedDuration = lowerSpeedDuration + report.getLowerSpeedDuration();
		}

		// The insertion order fixes the series index and so the colour. If two labels come out
		// equal, the later put replaces the earlier value and the map holds fewer than three
		// entries.
		speedRangeMap.put(ApplicationUtil.getLowerSpeedRange(minSpeed), lowerSpeedDuration);
		speedRangeMap.put(ApplicationUtil.getEffecSpeedRange(minSpeed, maxSpeed), fuelEffecientDuration);
		speedRangeMap.put(ApplicationUtil.getOverSpeedRange(maxSpeed), overSpeedDuration);

		return speedRangeMap;
	}

}
