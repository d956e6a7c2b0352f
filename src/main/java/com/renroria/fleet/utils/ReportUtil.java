/*
 * The one helper here returns a new ArrayList on each call, separate from the list passed in.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.report.FleetReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportUtil 
{
	public static List<FleetReportBean> arrangeReportForStopDuration(List<FleetReportBean> reports)
	{
		List<FleetReportBean> result=new ArrayList<FleetReportBean>();
		
		return result;
	}
}
