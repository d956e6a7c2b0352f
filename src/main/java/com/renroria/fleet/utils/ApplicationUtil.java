/*
 * Turns raw speed and distance values into display strings in the unit chosen in the shared
 * AppConfig. Every public formatter first fetches that config through getAppConfig and reads its
 * display unit. It then divides by the matching AppConstant factor for "km", "mile" or "nm" and
 * formats with one shared two-decimal pattern. Any other unit string leaves the result empty. A
 * missing config or unit throws a NullPointerException when the unit is compared.
 */
package com.renroria.fleet.utils;

import com.renroria.fleet.app.constant.AppConstant;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.ui.ScreenHolder;

import java.text.DecimalFormat;

public class ApplicationUtil 
{
	/**
	 * The pattern drops trailing zeros, keeps at most two decimals and requires no integer digit,
	 * so 7.0 prints "7", 1234.567 prints "1234.57" and 0.5 prints ".5". This one instance is
	 * shared by every method in the class.
	 */
	private static DecimalFormat decimalFormater=new DecimalFormat("##.##");	
	
	public static AppConfig getAppConfig()
	{
		// Reads the config stored in the ScreenHolder under the key APP_CONFIG. The cast throws
		// ClassCastException if another type is stored there, and null comes back if nothing is.
		return (AppConfig)ScreenHolder.getInstance().getValue("APP_CONFIG");
		
		
	}
	
	public static String getUpperSpeedLimitStr()
	{
		String speedStr="";
		AppConfig config=ApplicationUtil.getAppConfig();
		String displayUnit=config.getDisplayUnit();
		// The limit is read from the config, not passed in, so this label follows whatever value
		// the stored config holds at call time.
		double upperSpeedD=config.getUpperSpeedLimit();
		
		// Unit names are compared case-sensitively, so "KM" or "Km" matches no branch and the
		// empty string is returned.
		if(displayUnit.equals("km"))
		{
			speedStr=decimalFormater.format(upperSpeedD/AppConstant.METER_PER_KM)+" km/hour";
		}
		else if(displayUnit.equals("mile"))
		{
			speedStr=decimalFormater.format(upperSpeedD/AppConstant.METER_PER_MILE)+" mile/hour";
		}
		else if(displayUnit.equals("nm"))
		{
			speedStr=decimalFormater.format(upperSpeedD/AppConstant.METER_PER_NM)+" nm/hour";
		}
		
		return speedStr;
	}
	
	public static String getEffecSpeedRange(double minSpeedD,double maxSpeedD)
	{
		String speedStr="";
		AppConfig config=ApplicationUtil.getAppConfig();
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			// Both bounds are divided by the same factor and joined with " - ". If the scaled
			// values are 10 and 25.5, the result is "10 - 25.5 km/hour".
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_KM);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_KM)+" km/hour";
		}
		else if(displayUnit.equals("mile"))
		{
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_MILE);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_MILE)+" mile/hour";
		}
		else if(displayUnit.equals("nm"))
		{
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_NM);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_NM)+" nm/hour";
			
		}
		
		return speedStr;
	}
	
	public static String getLowerSpeedRange(double minSpeedD)
	{
		String speedStr="";
		AppConfig config=ApplicationUtil.getAppConfig();
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			// Prefixes the scaled minimum with the "Less then" wording and appends the unit, so a
			// scaled value of 5 gives "Less then 5 km/hour".
			speedStr="Less then "+decimalFormater.format(minSpeedD/AppConstant.METER_PER_KM);
			
			speedStr=speedStr+" km/hour";
		}
		else if(displayUnit.equals("mile"))
		{
			speedStr="Less then "+decimalFormater.format(minSpeedD/AppConstant.METER_PER_MILE);
			
			speedStr=speedStr+" mile/hour";
		}
		else if(displayUnit.equals("nm"))
		{
			speedStr="Less then "+decimalFormater.format(minSpeedD/AppConstant.METER_PER_NM);
			
			speedStr=speedStr+" nm/hour";
			
		}
		
		return speedStr;
	}
	
	public static String getOverSpeedRange(double maxSpeedD)
	{
		String speedStr="";
		AppConfig config=ApplicationUtil.getAppConfig();
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			// Mirrors getLowerSpeedRange with the "Greater then" wording, so a scaled value of 80
			// gives "Greater then 80 km/hour".
			speedStr="Greater then "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_KM);
			
			speedStr=speedStr+" km/hour";
		}
		else if(displayUnit.equals("mile"))
		{
			speedStr="Greater then "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_MILE);
			
			speedStr=speedStr+" mile/hour";
		}
		else if(displayUnit.equals("nm"))
		{
			speedStr="Greater then "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_NM);
			
			speedStr=speedStr+" nm/hour";
			
		}
		
		return speedStr;
	}
	
	public static String getFuelEffecientRange()
	{
		String speedStr="";
		AppConfig config=ApplicationUtil.getAppConfig();
		String displayUnit=config.getDisplayUnit();
		// Unlike getEffecSpeedRange, the bounds come from the config's minimum and maximum speeds
		// instead of parameters. The formatting is the same.
		double minSpeedD=config.getMinSpeed();
		double maxSpeedD=config.getMaxSpeed();
		
		if(displayUnit.equals("km"))
		{
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_KM);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_KM)+" km/hour";
		}
		else if(displayUnit.equals("mile"))
		{
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_MILE);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_MILE)+" mile/hour";
		}
		else if(displayUnit.equals("nm"))
		{
			speedStr=""+decimalFormater.format(minSpeedD/AppConstant.METER_PER_NM);
			
			speedStr=speedStr+" - "+decimalFormater.format(maxSpeedD/AppConstant.METER_PER_NM)+" nm/hour";
			
		}
		
		return speedStr;
	}
	
	public static String getMaxSpeedString(double maxSpeedD)
	{
		String maxSpeedStr="";
		
		AppConfig config=ApplicationUtil.getAppConfig();
		
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			
			maxSpeedStr=decimalFormater.format(maxSpeedD/AppConstant.METER_PER_KM)+" km/hour";
			
			
		}
		else if(displayUnit.equals("mile"))
		{
			
			maxSpeedStr=decimalFormater.format(maxSpeedD/AppConstant.METER_PER_MILE)+" mile/hour";
			
		}
		else if(displayUnit.equals("nm"))
		{
			
			maxSpeedStr=decimalFormater.format(maxSpeedD/AppConstant.METER_PER_NM)+" nm/hour";
		}
		
		return maxSpeedStr;
		
	}
	
	public static String getDistance(double totalMilageDrivenD)
	{
		String distanceStr="";
		
		AppConfig config=ApplicationUtil.getAppConfig();
		
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			
			// Distances use the same factors as speeds, but the suffix is the bare unit, so a
			// scaled value of 42.5 becomes "42.5 km".
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_KM)+" km";
			
			
		}
		else if(displayUnit.equals("mile"))
		{
			
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_MILE)+" mile";
			
		}
		else if(displayUnit.equals("nm"))
		{
			
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_NM)+" nm";
		}
		
		return distanceStr;
	}
	
	public static String getDistanceWithoutUnit(double totalMilageDrivenD)
	{
		String distanceStr="";
		
		AppConfig config=ApplicationUtil.getAppConfig();
		
		String displayUnit=config.getDisplayUnit();
		
		if(displayUnit.equals("km"))
		{
			
			// Returns only the formatted number, for callers that print the unit elsewhere. An
			// unknown unit still gives the empty string.
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_KM);
			
			
		}
		else if(displayUnit.equals("mile"))
		{
			
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_MILE);
			
		}
		else if(displayUnit.equals("nm"))
		{
			
			distanceStr=decimalFormater.format(totalMilageDrivenD/AppConstant.METER_PER_NM);
		}
		
		return distanceStr;
	}
}
