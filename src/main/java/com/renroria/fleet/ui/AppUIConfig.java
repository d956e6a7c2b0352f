/*
 * Holds on/off switches for report export formats, view options and dashboard widgets, and derives
 * the dashboard layout from the widget switches. Each widget's vertical position moves up as
 * widgets above it are switched off, and the dashboard height sums the heights of the enabled
 * widgets. isDashboard, isExport and isView report whether any switch in their group is on.
 */
package com.renroria.fleet.ui;

public class AppUIConfig
{

   /* Report Options */
   private boolean exportHTML;

   private boolean exportPDF;

   private boolean exportCSV;

   private boolean exportSKX;

   private boolean exportGPX;

   private boolean exportWORD;

   private boolean exportKML;

   private boolean speedAnalysis;

   private boolean googleEarth;

   /* Dashboard Options */

   private boolean dashboardTime;

   private boolean dashboardDistance;

   private boolean dashboardSpeedometer;

   private boolean dashboardCompass;

   private boolean mapViewStay;

   private boolean mapViewRoute;

   /**
    * Distance sits below time at 90 when time is shown, otherwise it takes time's slot at 50.
    */
   public int getDistanceY()
   {
      if (dashboardTime)
         return 90;
      else
         return 50;
   }

   public int getTimeY()
   {
      return 50;
   }

   /**
    * Starts at 150 and moves up 50 for each of time and distance that is off; e.g. time off and
    * distance on gives 100.
    */
   public int getSpeedY()
   {

      int y = 150;
      if (!dashboardTime)
         y -= 50;
      if (!dashboardDistance)
         y -= 50;
      return y;
   }

   /**
    * Starts at 300, moves up 50 for each missing time or distance and 160 more without the
    * speedometer; all three off gives 300 - 50 - 50 - 160 = 40.
    */
   public int getCompassY()
   {
      int y = 300;
      if (!dashboardTime)
         y -= 50;
      if (!dashboardDistance)
         y -= 50;
      if (!dashboardSpeedometer)
         y -= 160;
      return y;
   }

   /**
    * Adds 240 for the compass, 80 for distance, 200 for the speedometer and 80 for time; all four
    * on gives 600, none gives 0.
    */
   public int getDashBoardHeight()
   {
      int height = 0;
      if (dashboardCompass)
         height += 240;
      if (dashboardDistance)
         height += 80;
      if (dashboardSpeedometer)
         height += 200;
      if (dashboardTime)
         height += 80;
      return height;
   }

   public boolean isExportHTML()
   {
      return exportHTML;
   }

   public void setExportHTML(boolean exportHTML)
   {
      this.exportHTML = exportHTML;
   }

   public boolean isExportPDF()
   {
      return exportPDF;
   }

   public void setExportPDF(boolean exportPDF)
   {
      this.exportPDF = exportPDF;
   }

   public boolean isExportCSV()
   {
      return exportCSV;
   }

   public void setExportCSV(boolean exportCSV)
   {
      this.exportCSV = exportCSV;
   }

   public boolean isExportSKX()
   {
      return exportSKX;
   }

   public void setExportSKX(boolean exportSKX)
   {
      this.exportSKX = exportSKX;
   }

   public boolean isExportGPX()
   {
      return exportGPX;
   }

   public void setExportGPX(boolean exportGPX)
   {
      this.exportGPX = exportGPX;
   }

   public boolean isExportWORD()
   {
      return exportWORD;
   }

   public void setExportWORD(boolean exportWORD)
   {
      this.exportWORD = exportWORD;
   }

   public boolean isExportKML()
   {
      return exportKML;
   }

   public void setExportKML(boolean exportKML)
   {
      this.exportKML = exportKML;
   }

   public boolean isSpeedAnalysis()
   {
      return speedAnalysis;
   }

   public void setSpeedAnalysis(boolean speedAnalysis)
   {
      this.speedAnalysis = speedAnalysis;
   }

   public boolean isGoogleEarth()
   {
      return googleEarth;
   }

   public void setGoogleEarth(boolean googleEarth)
   {
      this.googleEarth = googleEarth;
   }

   public boolean isDashboardTime()
   {
      return dashboardTime;
   }

   public void setDashboardTime(boolean dashboardTime)
   {
      this.dashboardTime = dashboardTime;
   }

   public boolean isDashboardDistance()
   {
      return dashboardDistance;
   }

   public void setDashboardDistance(boolean dashboardDistance)
   {
      this.dashboardDistance = dashboardDistance;
   }

   public boolean isDashboardSpeedometer()
   {
      return dashboardSpeedometer;
   }

   public void setDashboardSpeedometer(boolean dashboardSpeedometer)
   {
      this.dashboardSpeedometer = dashboardSpeedometer;
   }

   public boolean isDashboardCompass()
   {
      return dashboardCompass;
   }

   public void setDashboardCompass(boolean dashboardCompass)
   {
      this.dashboardCompass = dashboardCompass;
   }

   public boolean isMapViewStay()
   {
      return mapViewStay;
   }

   public void setMapViewStay(boolean mapViewStay)
   {
      this.mapViewStay = mapViewStay;
   }

   public boolean isMapViewRoute()
   {
      return mapViewRoute;
   }

   public void setMapViewRoute(boolean mapViewRoute)
   {
      this.mapViewRoute = mapViewRoute;
   }

   /**
    * True when at least one of the four dashboard widgets is enabled.
    */
   public boolean isDashboard()
   {
      if (!dashboardCompass && !dashboardDistance && !dashboardSpeedometer && !dashboardTime)
         return false;
      return true;
   }

   /**
    * True when any of the seven export formats is enabled.
    */
   public boolean isExport()
   {
      if (!exportCSV && !exportGPX && !exportHTML && !exportKML && !exportPDF && !exportSKX && !exportWORD)
         return false;
      return true;
   }

   /**
    * Only speedAnalysis and googleEarth count here; the map view flags do not.
    */
   public boolean isView()
   {
      if (!speedAnalysis && !googleEarth)
         return false;
      return true;
   }
}
