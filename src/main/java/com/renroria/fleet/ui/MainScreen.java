/*
 * Starts the desktop fleet-tracking application and builds its main window. main starts the logger
 * threads, prepares the database through createTabel, shows a splash window and opens the native
 * interface. It then moves to the Swing event thread to start the embedded Jetty server, apply the
 * look and feel and construct the frame with its menu bar, toolbar and split panel. Components
 * reach each other through ScreenHolder keys such as "MainScreen", "APP_CONFIG", "APP_UI_CONFIG",
 * "MAIN_CARD_PANEL" and "OpenedReport". Report actions stay disabled until showReport finds
 * reports. shutDown stops the database server, the background threads, Jetty and the child
 * processes, then exits the JVM.
 */
package com.renroria.fleet.ui;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.renroria.fleet.bean.DriversResult;
import com.renroria.fleet.bean.LocationResult;
import com.renroria.fleet.bean.VehicleResult;
import com.renroria.fleet.dao.AppConfigDAO;
import com.renroria.fleet.dao.AppUIConfigDAO;
import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.dao.DeviceUploadInfoDAO;
import com.renroria.fleet.dao.DriverDAO;
import com.renroria.fleet.dao.FleetReportDAO;
import com.renroria.fleet.dao.GPSRawRecordDAO;
import com.renroria.fleet.dao.MarkerInfoDAO;
import com.renroria.fleet.dao.VehicleDAO;
import com.renroria.fleet.db.core.DB;
import com.renroria.fleet.db.core.WwdEmbedded;
import com.renroria.fleet.report.AppConfig;
import com.renroria.fleet.report.DeviceSerialMapBean;
import com.renroria.fleet.report.FleetReportBean;
import com.renroria.fleet.report.GenerateReportNew;
import com.renroria.fleet.report.ReportService;
import com.renroria.fleet.resources.ResourceLoader;
import com.renroria.fleet.servlet.LocationCreationServlet;
import com.renroria.fleet.servlet.LocationUpdateServlet;
import com.renroria.fleet.ui.listeners.BackGroundThread;
import com.renroria.fleet.ui.listeners.VehicleSelectedListener;
import com.renroria.fleet.ui.loader.GuiPanel;
import com.renroria.fleet.ui.loader.ProcessingCallback;
import com.renroria.fleet.utils.ApplicationUtil;
import com.renroria.fleet.utils.LoggerDetectorThread;
import com.renroria.fleet.utils.LoggerRemoverThread;
import com.renroria.fleet.utils.report.ReportUtils;
import com.renroria.fleet.ws.ServiceCall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class MainScreen extends javax.swing.JFrame implements VehicleSelectedListener
{

    /**
     * Uploader child process started by downloadTripFromDevice. It is static so that the static
     * shutDown can destroy it if it is still running when the application exits.
     */
    private static java.lang.Process uploaderProcess;
    /**
     * Set in main only when auto-detect is on. shutDown destroys it when it is non-null.
     */
    static Process iTrailDeviceDetectorProcess;
    /**
     * Started in main before the database is touched. It is held statically so shutDown can stop
     * it; the remover thread is reached instead through the "DEVICE_DETECT_THREAD" ScreenHolder
     * key.
     */
    private static LoggerDetectorThread loggerDetectorThread;
    private JMenuItem activateItem;
    /**
     * Created when the class loads. main sizes, fills and shows it before the frame exists, and
     * the constructor hides it once the main frame is visible.
     */
    private static JWindow splash = new JWindow();
    private ReportSummaryPanel reportSummaryPanel;
    /**
     * Alias for this, used by the anonymous listeners as the dialog owner and as the width source
     * when centring dialogs.
     */
    private MainScreen mainScreen = this;
    private MainCardPanel cardPanel;
    /**
     * Public and static so that the static enableDownload, disableDownload and
     * downloadTripFromDevice can toggle it. It stays null until createToolBar runs, so those
     * methods need a constructed frame first.
     */
    public static JButton bDownload;
    private JMenuItem exportHTML;
    private JMenuItem exportWord;
    private JButton bPDFExport;
    private JButton bHTMLExport;
    private JButton bWordExport;
    private JButton bKMLExport;
    private JButton bOpenActivityReport;
    private JButton bCSVExport;
    private JButton bGPXExport;
    private JButton bSpeedAnaly;
    private JButton bGoogleEarth;
    private JMenuItem exportCSV;
    private JMenuItem exportGPX;
    private JMenuItem exportSKX;
    private JMenuItem speedChart;
    private JMenuItem viewInEarth;
    private JMenuItem exportKML;
    private MainSplitPan splitPanel;
    /**
     * Last vehicle passed to onVehicleSelected. deleteVehicle reads its serial id to decide which
     * rows to delete, so a vehicle must be selected before Delete Vehicle is used.
     */
    private DeviceSerialMapBean deviceBean;
    /**
     * Single help panel shared by the toolbar Help button and the Help menu. While it is non-null,
     * both bring the existing panel to the front instead of building another.
     */
    private static HelpPanel helpDialog;
    /**
     * Embedded HTTP server created by startJetty. It is static so shutDown can stop it.
     */
    private static Server jettyServer;
 
    private JMenuItem exportPDF;
    private javax.swing.JMenuItem versionItem;
    private javax.swing.JMenuItem favLocationItem;
    private javax.swing.JMenuItem restrictedLocItem;
    private javax.swing.JMenuItem allLocationItem;
    /**
     * Static for the same reason as bDownload: the static enable and disable methods toggle it
     * together with the toolbar button.
     */
    private static javax.swing.JMenuItem downloadItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem travelSummaryItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenu locationMenu;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu exportReportMenu;
    private javax.swing.JMenu viewReportMenu;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JMenuItem kmlExportItem;
    private javax.swing.JMenuItem openItem;
    private javax.swing.JMenuItem openReportItem;
    private javax.swing.JMenu reportMenu;
    /**
     * Shared between showReport, its loading callback and the runnable that hands the list to the
     * card panel, so all three see the same list.
     */
    private List<FleetReportBean> reports;
    private Map<String, List<FleetReportBean>> reportMap;
    /**
     * HTML shown in the report viewer panel when showReport finds no reports.
     */
    private String data;

    /**
     * Clears the shared help panel reference, so the next Help request builds a fresh HelpPanel
     * instead of calling toFront on the old one.
     */
    public static void resetHelpDialog()
    {
        helpDialog = null;
    }

    /**
     * Prepares the database before the window exists. It launches the network server script, runs
     * WwdEmbedded, loads the application configuration and fills in placeholder keys. It then
     * registers the configuration objects that createToolBar and initComponents read later.
     * Failures are filtered by their message, and anything else becomes one generic exception that
     * main shows in a dialog.
     */
    private static void createTabel() throws Exception
    {
        try
        {
            // The script is started without waiting for it and the process handle is discarded.
            // Stopping the server therefore relies on the stop script launched by shutDown.
            ProcessBuilder builder = new ProcessBuilder("db-derby-10.5.3.0-bin\\bin\\startNetworkServer.bat");
            builder.start();

            WwdEmbedded.main(null);
            AppConfig config = new AppConfigDAO().getAppConfig();
            // When no activation key is stored, the literal "dummy" is saved as both the
            // activation key and the software key, in the database and in the loaded object.
            // Elsewhere "dummy" is the marker for not activated: downloadTripFromDevice refuses to
            // run and the Activate menu item is shown.
            if (config.getActivationKey() == null)
            {
                AppConfigDAO.setActivationKey("dummy");
                config.setActivationKey("dummy");
                AppConfigDAO.setSoftwareKey("dummy");
                config.setSoftwarekey("dummy");
            }
            // These two keys are read back by createToolBar and initComponents. "APP_UI_CONFIG"
            // decides which export and view actions are added to the UI.
            ScreenHolder.getInstance().addData("APP_CONFIG", config);
            ScreenHolder.getInstance().addData("APP_UI_CONFIG", AppUIConfigDAO.getAppUIConfig());
        }
        catch (Exception e)
        {
            String message = e.getMessage();
            // Messages containing "already exist" or the autocommit text are swallowed, so startup
            // continues in those cases. Any other failure is replaced by the generic database
            // message, which main shows before returning without building the window.
            if (message.indexOf("already exist") == -1 && message.indexOf("Can't call commit when autocommit=true") == -1)
            {
                throw new Exception(
                        "There is error to connect with Data Base. Please check DataBase configuration");
            }
        }
    }

    /** Creates new form MainScreen */
    public MainScreen()
    {
        // The frame fills the screen less a margin. For example, a 1920x1080 screen gives a
        // 1910x1040 frame at the top-left corner (0,0).
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int width = dimension.width - 10;
        int height = dimension.height - 40;
        setIconImage(new ImageIcon(ResourceLoader.class.getResource("titleImage.gif")).getImage());
        int x = 0;
        int y = 0;
        // initComponents must run before addListeners, because it creates the static downloadItem
        // that addListeners wires.
        initComponents();
        this.setBounds(x, y, width, height);
        addListeners();
        // Registered so that static code and dialogs, such as downloadTripFromDevice and the
        // loading callbacks, can find this frame as the owner for their messages.
        ScreenHolder.getInstance().addData("MainScreen", mainScreen);
        cardPanel = new MainCardPanel();
        ScreenHolder.getInstance().addData("MAIN_CARD_PANEL", cardPanel);
        reportSummaryPanel = new ReportSummaryPanel();
        // Vehicle selection in the summary panel is routed to onVehicleSelected, which records the
        // bean and enables Filter Trip.
        reportSummaryPanel.addVehicleSelectedListener(this);
        splitPanel = new MainSplitPan(reportSummaryPanel, cardPanel);
        getContentPane().add(splitPanel, BorderLayout.CENTER);

        // Runs after the menu bar is built. It reads "APP_UI_CONFIG", so createTabel must already
        // have registered that value.
        createToolBar();
        setVisible(true);
        // Both close events go to shutDown, which ends with System.exit.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent arg0)
            {
                shutDown();
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                shutDown();
            }
        });
        // The splash shown by main is hidden only after the frame has been made visible, so the
        // screen is never empty during startup.
        splash.setVisible(false);
        AppConfig config = ApplicationUtil.getAppConfig();
        String host = config.getProxyHost();
        String port = config.getProxyPort();
        final String userName = config.getProxyUser();
        final String password = config.getProxyPassword();
        // A non-empty proxy host switches the JVM-wide HTTP proxy properties on and stores the
        // settings through AppConfigDAO. For example, host "proxy" with port "" is stored and
        // applied as port "80".
        if( host != null && !host.equals(""))
        {
            if (port != null && port.equals(""))
            {
                port = "80";
            }
            System.getProperties().put("http.proxySet", "true");
            System.getProperties().put("http.proxyHost", host);
            System.getProperties().put("http.proxyPort", port);
            AppConfigDAO.setProxy(host, port, userName, password);
            // Credentials are installed only when both user and password are non-empty. The
            // default Authenticator then returns the same pair for every authentication request in
            // the JVM.
            if (userName != null && password != null && !userName.equals("") && !password.equals(""))
            {
                Authenticator.setDefault(new Authenticator()
                {

                    @Override
                    public PasswordAuthentication getPasswordAuthentication()
                    {

                        return new PasswordAuthentication(userName, password.toCharArray());
                    }
                                });
                System.setProperty("http.proxyUser", userName);
                System.setProperty("http.proxyPassword", password);
            }
        }else {
            // With no host, only proxySet is turned off; proxyHost and proxyPort are not cleared
            // here.
            System.setProperty("http.proxySet", "false");
        }
        
    }

    /**
     * Re-enables the toolbar button and menu item together. It is static so other code can call it
     * without a frame reference, but it needs createToolBar and initComponents to have run.
     */
    public static void enableDownload()
    {
        bDownload.setEnabled(true);
        downloadItem.setEnabled(true);
    }

    /**
     * Disables both download controls. downloadTripFromDevice calls this after a report has been
     * generated.
     */
    public static void disableDownload()
    {
        bDownload.setEnabled(false);
        downloadItem.setEnabled(false);
    }

    /**
     * Downloads trips by running the external uploader and waiting for it to exit. If temp.txt has
     * content, it generates reports and disables the download controls. Nothing propagates to the
     * caller: every failure is printed. When called from the menu item or toolbar action, it runs
     * on the event thread, so the UI waits for the uploader.
     */
    public static void downloadTripFromDevice(final boolean quick)
    {
        AppConfig config = ApplicationUtil.getAppConfig();
        // While the activation key is still the "dummy" marker, a message is shown and no process
        // is launched.
        if (config.getActivationKey().equals("dummy"))
        {
            JOptionPane.showMessageDialog((MainScreen) ScreenHolder.getInstance().getValue("MainScreen"),
                    "iTrail is not activated yet. Please go to Help->Activate to activate it.", "Warning",
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        FileInputStream fi = null;
        try
        {
            Runtime runTime = Runtime.getRuntime();
            if (quick)
            {
                uploaderProcess = runTime.exec("iTrailUploader.exe");
            }
            else
            {
                uploaderProcess = runTime.exec("iTrailUploader.exe");
            }
            // waitFor blocks until the uploader exits. The file is inspected only afterwards, so
            // its contents are complete when read.
            uploaderProcess.waitFor();
            try
            {
                // An empty temp.txt means the uploader produced nothing to report
                fi = new FileInputStream("temp.txt");
                // read returns -1 only for an empty file. In that case the stream is closed and
                // the method returns early with the download controls still enabled.
                if( fi.read() == -1 )
                {
                    fi.close();
                    return;
                }

                try
                {
                    // Report generation runs only for a non-empty file. disableDownload runs only
                    // if generateReport returns normally. A Throwable is printed, rethrown, and
                    // printed again by the outer catch.
                    GenerateReportNew report = new GenerateReportNew();
                    report.generateReport();
                    disableDownload();

                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    throw e;
                }
                finally
                {
                    if( fi != null )
                    {
                        fi.close();
                    }
                }
            }
            catch (Throwable et)
            {
                et.printStackTrace();
            }
            finally
            {
                if( fi != null )
                {
                    fi.close();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the File > Download item to a full download. The toolbar button gets its own Action in
     * createToolBar.
     */
    private void addListeners()
    {
        downloadItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                downloadTripFromDevice(false);
            }
                    });
    }

    /**
     * Builds the toolbar from Actions. The download, filter and settings buttons are always added.
     * Each export or view button is always created but added only when its "APP_UI_CONFIG" flag is
     * set. Buttons that depend on data start disabled, and showReport and onVehicleSelected enable
     * them later. The finished bar is placed at the top of the content pane.
     */
    private void createToolBar()
    {
        AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
        AppConfig config = ApplicationUtil.getAppConfig();
        // Spacer sizes used between groups (15 pixels) and between neighbouring buttons (5 pixels)
        // on the horizontal toolbar.
        Dimension SPACER = new Dimension(15, 0);
        Dimension SMALL_SPACER = new Dimension(5, 0);

        ImageIcon downloadIcon = new ImageIcon(ResourceLoader.class.getResource("download.gif"));
        Action actionNew = new AbstractAction("Download", downloadIcon)
        {

            public void actionPerformed(ActionEvent e)
            {
                downloadTripFromDevice(false);
            }
                    };


        ImageIcon iconOpen = new ImageIcon(ResourceLoader.class.getResource("openReport.gif"));
        Action actionOpen = new AbstractAction("Open...", iconOpen)
        {

            public void actionPerformed(ActionEvent e)
            {
                TripFilterDialog dateDialog = new TripFilterDialog(mainScreen, true);
                // Dialogs are placed at x = width - width/1.5. For a 1910-pixel frame, 1910/1.5 =
                // 1273.33 truncates to 1273, giving x = 637 and y = 100.
                dateDialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 340, 220);
                dateDialog.setVisible(true);
            }
        };

        ImageIcon pulseRateSetting = new ImageIcon(ResourceLoader.class.getResource("hardwareSetting.gif"));
        Action deviceSetupAction = new AbstractAction("Device Setup...", pulseRateSetting)
        {

            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Runtime runTime = Runtime.getRuntime();
                    // Unlike the Setup menu entry of the same name, this action waits for the
                    // setup program to exit before returning.
                    Process deviceProcess = runTime.exec("iTrailDeviceSetup.exe");
                    deviceProcess.waitFor();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        ImageIcon displayUnitSetup = new ImageIcon(ResourceLoader.class.getResource("displayUnitSetup.gif"));
        Action displayUnitAction = new AbstractAction("Display Unit Setup...", displayUnitSetup)
        {

            public void actionPerformed(ActionEvent e)
            {
                DisplayUnitDialog dialog = new DisplayUnitDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 320, 300);
                dialog.setVisible(true);
            }
        };


        ImageIcon helpIcon = new ImageIcon(ResourceLoader.class.getResource("help.gif"));
        Action helpAction = new AbstractAction("Help", helpIcon)
        {

            public void actionPerformed(ActionEvent e)
            {
                // Shared with the Help menu entry: an open panel is only brought to the front, and
                // a new one is built only while the reference is null.
                if (helpDialog != null)
                {
                    helpDialog.toFront();
                    return;
                }
                helpDialog = new HelpPanel();
                Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
                int width = dimension.width;
                int height = dimension.height;
                // The panel takes 75% of the screen width less 24, and the height less 124. On a
                // 1920x1080 screen, 1920*75/100 - 24 = 1416 and 1080 - 124 = 956.
                helpDialog.setBounds(30, 10, (width * 75 / 100 - 24), height - 124);
                helpDialog.setVisible(true);
            }
        };

        toolBar = new JToolBar();
        bDownload = new SmallButton(actionNew, "Download");
        toolBar.add(bDownload);
        toolBar.addSeparator(SPACER);
        toolBar.addSeparator();


        // With auto-detect on, downloads are not started by hand. The button is disabled with an
        // explanatory tooltip, matching the disabled menu item in initComponents.
        if (config.isAutoDetect())
        {
            bDownload.setEnabled(false);
            bDownload.setToolTipText("Auto Detect is enabled");
        }
        toolBar.addSeparator(SPACER);
        bOpenActivityReport = new SmallButton(actionOpen, "Filter Trip");
        // Filter Trip stays disabled until onVehicleSelected receives a non-null vehicle.
        bOpenActivityReport.setEnabled(false);
        toolBar.add(bOpenActivityReport);
        toolBar.addSeparator(SMALL_SPACER);


        ImageIcon pdfReportIcon = new ImageIcon(ResourceLoader.class.getResource("pdfReport.gif"));
        Action actionpdfReport = new AbstractAction("Export PDF...", pdfReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportPDF(null);
            }
        };

        // Each export button is created disabled even when its flag hides it. enableReportButton
        // and disableReportButton toggle all of them unconditionally, so none of them may be null.
        bPDFExport = new SmallButton(actionpdfReport, "Export PDF");
        bPDFExport.setEnabled(false);
        if (appUIConfig.isExportPDF())
        {
            toolBar.add(bPDFExport);
            toolBar.addSeparator(SMALL_SPACER);
        }



        ImageIcon htmlReportIcon = new ImageIcon(ResourceLoader.class.getResource("html.gif"));
        Action actionhtmlReport = new AbstractAction("Export HTML...", htmlReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportHTML(null);

            }
        };

        bHTMLExport = new SmallButton(actionhtmlReport, "Export HTML");
        bHTMLExport.setEnabled(false);
        if (appUIConfig.isExportHTML())
        {
            toolBar.add(bHTMLExport);
            toolBar.addSeparator(SMALL_SPACER);
        }

        ImageIcon wordReportIcon = new ImageIcon(ResourceLoader.class.getResource("msword_icon.png"));
        Action actionWordReport = new AbstractAction("Export MS-Word...", wordReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportWord(null);

            }
        };

        bWordExport = new SmallButton(actionWordReport, "Export MS-Word");
        bWordExport.setEnabled(false);
        if (appUIConfig.isExportWORD())
        {
            toolBar.add(bWordExport);
            toolBar.addSeparator(SMALL_SPACER);
        }


        ImageIcon kmlReportIcon = new ImageIcon(ResourceLoader.class.getResource("kml.gif"));
        Action actionkmlReport = new AbstractAction("Export KML...", kmlReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportKML(null);

            }
        };

        bKMLExport = new SmallButton(actionkmlReport, "Export KML");
        bKMLExport.setEnabled(false);
        if (appUIConfig.isExportKML())
        {

            toolBar.add(bKMLExport);

            toolBar.addSeparator(SMALL_SPACER);
        }


        ImageIcon csvReportIcon = new ImageIcon(ResourceLoader.class.getResource("csv.gif"));
        Action actioncsvReport = new AbstractAction("Export CSV...", csvReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportCSV(null);

            }
        };

        bCSVExport = new SmallButton(actioncsvReport, "Export CSV");
        bCSVExport.setEnabled(false);
        if (appUIConfig.isExportCSV())
        {

            toolBar.add(bCSVExport);

            toolBar.addSeparator(SMALL_SPACER);
        }



        ImageIcon gpxReportIcon = new ImageIcon(ResourceLoader.class.getResource("gpx.gif"));
        Action actiongpxReport = new AbstractAction("Export GPX...", gpxReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showExportGPX(null);

            }
        };

        bGPXExport = new SmallButton(actiongpxReport, "Export GPX");
        bGPXExport.setEnabled(false);
        if (appUIConfig.isExportGPX())
        {
            toolBar.add(bGPXExport);
            toolBar.addSeparator(SMALL_SPACER);
        }

        ImageIcon speedReportIcon = new ImageIcon(ResourceLoader.class.getResource("speed.gif"));
        Action actionspeedReport = new AbstractAction("Speed Analysis...", speedReportIcon)
        {

            public void actionPerformed(ActionEvent e)
            {

                ReportUtils.showSpeedAnalysisChart(null);
            }
        };

        bSpeedAnaly = new SmallButton(actionspeedReport, "Speed Analysis");
        bSpeedAnaly.setEnabled(false);
        if (appUIConfig.isSpeedAnalysis())
        {

            toolBar.add(bSpeedAnaly);
            toolBar.addSeparator(SMALL_SPACER);
        }



        ImageIcon googleEarthIcon = new ImageIcon(ResourceLoader.class.getResource("Earth-icon.png"));
        Action actionGoogleEarth = new AbstractAction("Google Earth", googleEarthIcon)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                ReportUtils.showKMLINEarth(null);
            }
        };

        bGoogleEarth = new SmallButton(actionGoogleEarth, "Google Earth");
        bGoogleEarth.setEnabled(false);
        if (appUIConfig.isGoogleEarth())
        {
            toolBar.add(bGoogleEarth);
            toolBar.addSeparator(SPACER);
        }

        toolBar.addSeparator();
        toolBar.addSeparator(SPACER);

        JButton bSetUpDevice = new SmallButton(deviceSetupAction, "Setup Device");
        toolBar.add(bSetUpDevice);
        toolBar.addSeparator(SMALL_SPACER);

        JButton bSetUpDisplayUnit = new SmallButton(displayUnitAction, "Setup Display Unit");
        toolBar.add(bSetUpDisplayUnit);
        toolBar.addSeparator(SMALL_SPACER);

        ImageIcon reportSetupIcon = new ImageIcon(ResourceLoader.class.getResource("reportSetup.gif"));
        Action reportSetupAction = new AbstractAction("Report Setup...", reportSetupIcon)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                ReportSetupNewDialog dialog = new ReportSetupNewDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 400, 320);
                dialog.setVisible(true);
            }
        };
        JButton breportSetup = new SmallButton(reportSetupAction, "Report Setup");
        toolBar.add(breportSetup);
        toolBar.addSeparator(SMALL_SPACER);

        ImageIcon newVehicleSetIcon = new ImageIcon(ResourceLoader.class.getResource("addVehicle.gif"));
        Action newVehicleSetAction = new AbstractAction("New Vehicle Setting...", newVehicleSetIcon)
        {

            public void actionPerformed(ActionEvent e)
            {
               // This dialog is given a null owner, unlike most dialogs here, but it is still
               // positioned using the main frame's width.
               NewVehicleDialog dialog = new NewVehicleDialog(null);
               dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 200);
               dialog.setVisible(true);
            }
        };
        JButton bNewVehicleSet = new SmallButton(newVehicleSetAction, "Add Vehicle");
        toolBar.add(bNewVehicleSet);
        toolBar.addSeparator(SMALL_SPACER);
        
        
        ImageIcon newDriverIcon = new ImageIcon(ResourceLoader.class.getResource("addDriver.gif"));
        Action newDriverAction = new AbstractAction("Add Driver...", newDriverIcon)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
               AddDriverDialog dialog = new AddDriverDialog(null);
               dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 140);
               dialog.setVisible(true);
            }
        };
        
        JButton bAddDriver = new SmallButton(newDriverAction, "Add Driver");
        toolBar.add(bAddDriver);
        toolBar.addSeparator(SMALL_SPACER);

        ImageIcon deleteVehicleSetIcon = new ImageIcon(ResourceLoader.class.getResource("vehicleSettingD.gif"));
        Action deleteVehicleSetAction = new AbstractAction("Delete Vehicle...", deleteVehicleSetIcon)
        {

            public void actionPerformed(ActionEvent e)
            {
               // Confirmation, deletion and result messages are all handled in deleteVehicle.
               deleteVehicle();
            }
        };
        JButton bDeleteVehicleSet = new SmallButton(deleteVehicleSetAction, "Delete Vehicle");
        toolBar.add(bDeleteVehicleSet);
        toolBar.addSeparator(SMALL_SPACER);


        ImageIcon geoServerSetIcon = new ImageIcon(ResourceLoader.class.getResource("geoServer.gif"));
        Action geoServerSetAction = new AbstractAction("Location Server Setting...", geoServerSetIcon)
        {

            public void actionPerformed(ActionEvent e)
            {
                GeoServerSetting dialog = new GeoServerSetting(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 250, 250);
                dialog.setVisible(true);

            }
        };
        JButton bgeoServerSet = new SmallButton(geoServerSetAction, "Location Server Setting");
        toolBar.add(bgeoServerSet);
        toolBar.addSeparator(SMALL_SPACER);


        toolBar.addSeparator();
        toolBar.addSeparator(SPACER);



        JButton bHelp = new SmallButton(helpAction, "Help");
        toolBar.add(bHelp);
        // The toolbar goes to the top of the content pane; the constructor placed the split panel
        // in the centre.
        getContentPane().add(toolBar, BorderLayout.NORTH);
    }

    /**
     * After a yes/no confirmation, deletes everything stored for the selected vehicle inside a
     * processing dialog, then reports success or failure. It relies on deviceBean set by
     * onVehicleSelected. Any Throwable from the dialog ends with an error message and no success
     * message.
     */
    private void deleteVehicle()
    {
       int ans = JOptionPane.showConfirmDialog(mainScreen,
                 "You selected to delete VM-VN. It will delete all associated trips. Do you really want to delete it?" ,
                 "Confirmation", JOptionPane.YES_NO_OPTION);
        if( ans == JOptionPane.YES_OPTION)
        {
           try
            {

                // Any Throwable from the processing dialog is printed and reported.
                GuiPanel.doProcessingDialog("Deleting VM-VN", mainScreen, "",
                        new ProcessingCallback()
                {

                    // Deletes run in the order raw GPS records, reports, vehicle mapping, then
                    // upload info, all on one DB object. The vehicle list is refreshed only after
                    // all four calls succeed.
                    public void doCallback(Object o) throws Throwable
                    {
                        DB db = new DB();
                        try
                        {
                            String deviceSerialId = deviceBean.getDeviceSerialId();
                            GPSRawRecordDAO.deleteRawRecord(deviceSerialId,db);
                            FleetReportDAO.deleteReport(deviceSerialId, db);
                            DeviceSerialMapDAO.deleteVehicle(deviceSerialId, db);
                            DeviceUploadInfoDAO.deleteData(deviceSerialId, db);
                            reportSummaryPanel.refreshVehicles();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // A failure rolls back the shared DB and is rethrown, so the outer
                            // catch shows the error dialog. closeAll in the finally block runs in
                            // both the success and failure cases.
                            db.rollback();
                            throw e;
                        }
                        finally
                        {
                            db.closeAll();
                        }
                    }
                });
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                JOptionPane.showMessageDialog(mainScreen,"VM-VN is not deleted. Please try again.", "Error",JOptionPane.ERROR_MESSAGE);
                return;
            }
           // Reached only when the processing dialog returned without throwing.
           JOptionPane.showMessageDialog(mainScreen,"Successfully deleted.", "Confirmation",JOptionPane.PLAIN_MESSAGE);
        }



    }


    /** Builds the menu bar and its items. */
    private void initComponents()
    {

        jMenuBar1 = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        downloadItem = new javax.swing.JMenuItem();
        openItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        kmlExportItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        reportMenu = new javax.swing.JMenu();
        openReportItem = new javax.swing.JMenuItem();
        travelSummaryItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        locationMenu = new javax.swing.JMenu();
        versionItem = new javax.swing.JMenuItem();
        restrictedLocItem = new javax.swing.JMenuItem();
        favLocationItem = new javax.swing.JMenuItem();
        allLocationItem = new javax.swing.JMenuItem();

        AppConfig config = ApplicationUtil.getAppConfig();
        // The constructor's windowClosing listener calls shutDown, which itself calls System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("iTrail");


        fileMenu.setText("File");

        downloadItem.setText("Download");
        fileMenu.add(downloadItem);
        // Mirrors the toolbar rule: with auto-detect on, manual download from the menu starts
        // disabled.
        if (config.isAutoDetect())
        {
            downloadItem.setEnabled(false);
        }

        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                // Exit takes the same shutdown path as closing the window, so the servers, threads
                // and child processes are stopped first.
                shutDown();
            }
        });

        fileMenu.add(new JSeparator());
        fileMenu.add(exitItem);

        jMenuBar1.add(fileMenu);


        reportMenu.setText("Report");

        openReportItem.setText("Filter Trip");
        // Enabled by onVehicleSelected once a vehicle is chosen, together with the toolbar Filter
        // Trip button.
        openReportItem.setEnabled(false);
        openReportItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                TripFilterDialog dateDialog = new TripFilterDialog(mainScreen, true);
                dateDialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 340, 220);
                dateDialog.setVisible(true);

            }
        });
        reportMenu.add(openReportItem);
        
        travelSummaryItem.setText("Trip Summary Report");
        travelSummaryItem.setEnabled(false);
        
        // Read after createTabel registered it. Its flags control which submenus and items are
        // attached below.
        AppUIConfig appUIConfig = (AppUIConfig) ScreenHolder.getInstance().getValue("APP_UI_CONFIG");
        reportMenu.add(new JSeparator());

      
        exportReportMenu = new JMenu("Export Report");
        viewReportMenu = new JMenu("View");
        JMenuItem importItem = new JMenuItem("Import");
        importItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                ReportUtils.importSKXFile();
            }
        });
        reportMenu.add(importItem);
        reportMenu.add(new JSeparator());
        
        // The submenus are attached conditionally, but items are still added to them. Hidden
        // submenus therefore keep working item objects that the enable and disable methods can
        // toggle.
        if( appUIConfig.isExport() )
            reportMenu.add(exportReportMenu);
        if( appUIConfig.isView() )
            reportMenu.add(viewReportMenu);

        // Each export item starts disabled and is enabled with the toolbar buttons by
        // enableReportButton when showReport finds reports.
        exportPDF = new JMenuItem("PDF");
        exportPDF.setEnabled(false);
        exportPDF.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                ReportUtils.showExportPDF(null);
            }
        });
        if( appUIConfig.isExportPDF() )
            exportReportMenu.add(exportPDF);
        exportHTML = new JMenuItem("HTML");
        exportHTML.setEnabled(false);
        exportWord = new JMenuItem("MS-Word");
        exportWord.setEnabled(false);
        
        speedChart = new JMenuItem("Speed Analysis");
        speedChart.setEnabled(false);
        
        
        viewInEarth = new JMenuItem("Google Earth");
        viewInEarth.setEnabled(false);
        
        if( appUIConfig.isExportHTML() )
            exportReportMenu.add(exportHTML);
        if( appUIConfig.isExportWORD() )
            exportReportMenu.add(exportWord);
        exportReportMenu.add(new JSeparator());

        exportKML = new JMenuItem("KML");
        if( appUIConfig.isExportKML() )
            exportReportMenu.add(exportKML);
        exportKML.setEnabled(false);
        exportKML.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                ReportUtils.showExportKML(null);
            }
        });

        exportCSV = new JMenuItem("CSV");
        if( appUIConfig.isExportCSV() )
            exportReportMenu.add(exportCSV);
        exportCSV.setEnabled(false);
        exportCSV.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                ReportUtils.showExportCSV(null);
            }
        });


        exportGPX = new JMenuItem("GPX");
        if( appUIConfig.isExportGPX() )
            exportReportMenu.add(exportGPX);
        exportGPX.setEnabled(false);
        exportGPX.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
               ReportUtils.showExportGPX(null);
            }
        });

        exportReportMenu.add(new JSeparator());
        
        exportSKX = new JMenuItem("SKX");
        if( appUIConfig.isExportSKX() )
            exportReportMenu.add(exportSKX);
        exportSKX.setEnabled(false);
        exportSKX.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
               ReportUtils.showExportSKX(null);
                
            }
        });

        exportHTML.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ReportUtils.showExportHTML(null);
            }
        });
         exportWord.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ReportUtils.showExportWord(null);
            }
        });


            // The view items follow the same rule as the export items: always created and wired,
            // and shown only when their flag is set.
            if( appUIConfig.isSpeedAnalysis() )
                viewReportMenu.add(speedChart);
             speedChart.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ReportUtils.showSpeedAnalysisChart(null);
                }
            }); 
            
            if( appUIConfig.isGoogleEarth() )
                viewReportMenu.add(viewInEarth);
             viewInEarth.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent arg0)
                {
                   ReportUtils.showKMLINEarth(null);
                }
            }); 

        
        jMenuBar1.add(reportMenu);

        JMenu setUpMenu = new JMenu("Setup");
        JMenuItem serialIdViewerItem = new JMenuItem("View Serial Number");
        // The viewer is launched without waiting and its process handle is not kept, so shutDown
        // does not destroy it.
        serialIdViewerItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                try
                {

                    Runtime runTime = Runtime.getRuntime();
                    runTime.exec("SerialIdViewer.exe");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });


        JMenuItem deviceConfigItem = new JMenuItem("Setup Device");
        // Launches the setup program without waiting, so the menu returns at once. The toolbar's
        // Setup Device action waits for the program instead.
        deviceConfigItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Runtime runTime = Runtime.getRuntime();
                    runTime.exec("iTrailDeviceSetup.exe");

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setUpMenu.add(serialIdViewerItem);
        setUpMenu.add(deviceConfigItem);
        setUpMenu.add(new JSeparator());




        JMenuItem setDisplayUnit = new JMenuItem("Set Display Unit");
        setDisplayUnit.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                DisplayUnitDialog dialog = new DisplayUnitDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 320, 300);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(setDisplayUnit);


        JMenuItem setMaxSpeedForSpeedMeter = new JMenuItem("Set Maximum Speed of Speedometer");
        setMaxSpeedForSpeedMeter.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                MaxSpeedSpeedometerDialog dialog = new MaxSpeedSpeedometerDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 340, 300);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(setMaxSpeedForSpeedMeter);



        JMenuItem reportStopDuration = new JMenuItem("Activity Report/Stop duration");
        reportStopDuration.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                ReportSetupNewDialog dialog = new ReportSetupNewDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 400, 320);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(reportStopDuration);


        setUpMenu.add(new JSeparator());

        JMenuItem googleAPIKey = new JMenuItem("Google MAP API Key");
        googleAPIKey.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                GoogleMapAPIDialog dialog = new GoogleMapAPIDialog(mainScreen, true);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 480, 190);
                dialog.setVisible(true);

            }
        });
        setUpMenu.add(googleAPIKey);
        setUpMenu.add(new JSeparator());

        JMenuItem appSetup = new JMenuItem("Application Configuration");
        appSetup.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                UIConfigDialogWide dialog = new UIConfigDialogWide();
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 650, 400);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(appSetup);
        setUpMenu.add(new JSeparator());
        
        JMenuItem appThemSetup = new JMenuItem("Theme");
        appThemSetup.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                
                ThemeSelectionDialog dialog = new ThemeSelectionDialog();
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 500, 480);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(appThemSetup);
        JMenuItem proxySetItem = new JMenuItem("Setup Proxy");
        proxySetItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                ProxyDialog dialog = new ProxyDialog();
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 400, 400);
                dialog.setVisible(true);
            }
        });
        setUpMenu.add(new JSeparator());
        setUpMenu.add(proxySetItem);



        jMenuBar1.add(setUpMenu);


        JMenu vehicleMenu = new JMenu("Vehicle Info");

        JMenuItem newVehicleMap = new JMenuItem("Add New Vehicle");
        newVehicleMap.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
               NewVehicleDialog dialog = new NewVehicleDialog(null);
               dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 200);
               dialog.setVisible(true);
            }
        });
        vehicleMenu.add(newVehicleMap);
        
        JMenuItem newDriverMap = new JMenuItem("Add New Driver");
        newDriverMap.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                AddDriverDialog dialog = new AddDriverDialog(null);
                dialog.setBounds(mainScreen.getWidth() - (int) (mainScreen.getWidth() / 1.5), 100, 350, 140);
                dialog.setVisible(true);
            }
        });
        vehicleMenu.add(newDriverMap);
        
        
        JMenuItem allDriverMap = new JMenuItem("All Drivers");
        // Shows the driver list. A later event-thread task opens a processing dialog whose
        // callback fetches the drivers. The list dialog is built in a further invokeLater, so it
        // is created on the event thread whichever thread runs the callback.
        allDriverMap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            GuiPanel.doProcessingDialog("Loading Drivers", (MainScreen) ScreenHolder.getInstance().getValue(
                                    "MainScreen"), "", new ProcessingCallback()
                            {

                                @Override
                                public void doCallback(Object o) throws Throwable
                                {
                                    
                                    // Called with a null first argument and the fixed values 0 and
                                    // 20. The All Vehicles entry uses the same values.
                                    final DriversResult result = DriverDAO.getDriverResult(null,0, 20);

                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            AllDriverDialog dialog = new AllDriverDialog(mainScreen, false);
                                            dialog.setModel(result);
                                            dialog.setBounds(200, 200, 475, 430);
                                            dialog.setVisible(true);
                                        }
                                    });
                                }
                            });
                        }
                        catch (Throwable tr)
                        {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        });
        
        vehicleMenu.add(allDriverMap);
        
        // Same flow as All Drivers, but fetched through VehicleDAO and shown in AllVehicleDialog.
        JMenuItem allVehicleMap = new JMenuItem("All Vehicles");
        allVehicleMap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            GuiPanel.doProcessingDialog("Loading Vehicles", (MainScreen) ScreenHolder.getInstance().getValue(
                                    "MainScreen"), "", new ProcessingCallback()
                            {

                                @Override
                                public void doCallback(Object o) throws Throwable
                                {
                                    final VehicleResult result = VehicleDAO.getVehiclesResult(null,0, 20);

                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            AllVehicleDialog dialog = new AllVehicleDialog(mainScreen, false);
                                            dialog.setModel(result);
                                            dialog.setBounds(200, 200, 475, 430);
                                            dialog.setVisible(true);
                                        }
                                    });
                                }
                            });
                        }
                        catch (Throwable tr)
                        {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        });
        
         vehicleMenu.add(allVehicleMap);
       
        
        jMenuBar1.add(vehicleMenu);




        locationMenu.setText("Marked Location");

        favLocationItem.setText("Favorite Location");
        // The three location entries differ only in the category string. That string must be
        // passed identically to MarkerInfoDAO.getMarkedLocations and to the LocationDialog that
        // displays the result.
        favLocationItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            GuiPanel.doProcessingDialog("Loading Marked Locations", (MainScreen) ScreenHolder.getInstance().getValue(
                                    "MainScreen"), "", new ProcessingCallback()
                            {

                                @Override
                                public void doCallback(Object o) throws Throwable
                                {
                                    final LocationResult result = MarkerInfoDAO.getMarkedLocations(0, 20,
                                            "Favorite Location");

                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {

                                            LocationDialog dialog = new LocationDialog(mainScreen, false, null,
                                                    "Favorite Location");
                                            dialog.setModel(result);
                                            dialog.setBounds(200, 200, 475, 430);
                                            dialog.setVisible(true);
                                        }
                                    });
                                }
                            });
                        }
                        catch (Throwable tr)
                        {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        });
        locationMenu.add(favLocationItem);

        restrictedLocItem.setText("Restricted Location");
        restrictedLocItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            GuiPanel.doProcessingDialog("Loading Marked Locations", (MainScreen) ScreenHolder.getInstance().getValue(
                                    "MainScreen"), "", new ProcessingCallback()
                            {

                                @Override
                                public void doCallback(Object o) throws Throwable
                                {
                                    final LocationResult result = MarkerInfoDAO.getMarkedLocations(0, 20,
                                            "Restricted Location");

                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {

                                            LocationDialog dialog = new LocationDialog(mainScreen, false, null,
                                                    "Restricted Location");
                                            dialog.setModel(result);
                                            dialog.setBounds(200, 200, 475, 430);
                                            dialog.setVisible(true);
                                        }
                                    });
                                }
                            });
                        }
                        catch (Throwable tr)
                        {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        });
        locationMenu.add(restrictedLocItem);

        locationMenu.add(new JSeparator());

        allLocationItem.setText("All Location");
        allLocationItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            GuiPanel.doProcessingDialog("Loading Marked Locations", (MainScreen) ScreenHolder.getInstance().getValue(
                                    "MainScreen"), "", new ProcessingCallback()
                            {

                                @Override
                                public void doCallback(Object o) throws Throwable
                                {
                                    // "All Location" is the category string used for the
                                    // unfiltered list; the same value is given to the dialog.
                                    final LocationResult result = MarkerInfoDAO.getMarkedLocations(0, 20, "All Location");

                                    SwingUtilities.invokeLater(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {

                                            LocationDialog dialog = new LocationDialog(mainScreen, false, null,
                                                    "All Location");
                                            dialog.setModel(result);
                                            dialog.setBounds(200, 200, 475, 430);
                                            dialog.setVisible(true);
                                        }
                                    });
                                }
                            });
                        }
                        catch (Throwable tr)
                        {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        });
        locationMenu.add(allLocationItem);


        jMenuBar1.add(locationMenu);

        helpMenu.setText("Help");

        versionItem.setText("Version");
        // The message is shown in a later event-thread task and reads the version from the current
        // application configuration.
        versionItem.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        JOptionPane.showMessageDialog(mainScreen, "iTrail Version " + ApplicationUtil.getAppConfig().getAppVersion(),
                                "iTrail Version", JOptionPane.INFORMATION_MESSAGE);

                    }
                });
            }
        });
        helpMenu.add(versionItem);

        JMenuItem helpDetail = new JMenuItem("Open Help");
        // Uses the same shared help panel as the toolbar Help button.
        helpDetail.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                if (helpDialog != null)
                {
                    helpDialog.toFront();
                    return;
                }
                helpDialog = new HelpPanel();
                Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
                int width = dimension.width;
                int height = dimension.height;
                helpDialog.setBounds(30, 10, (width * 75 / 100 - 24), height - 124);
                helpDialog.setVisible(true);
            }
        });
        helpMenu.add(new JSeparator());
        helpMenu.add(helpDetail);


        JMenuItem contactSupport = new JMenuItem("Contact Support");
        contactSupport.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                SupportDialog supportDialog = new SupportDialog();
                supportDialog.setBounds(30, 10, 520, 380);
                supportDialog.setVisible(true);

            }
        });
        helpMenu.add(new JSeparator());
        helpMenu.add(contactSupport);

        // Opens the license dialog only while the key is the "dummy" marker. After a successful
        // registration, it deletes the dummy logger, confirms, and removes this menu item.
        activateItem = new JMenuItem("Activate iTrail");
        activateItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // config is the object read once when the menu was built. Its key is checked, not
                // a fresh read of the stored configuration.
                if (config.getActivationKey().equals("dummy"))
                {
                    LicenseDialog dialog = new LicenseDialog();
                    dialog.setBounds(100, 100, 470, 280);
                    dialog.setVisible(true);
                    if (dialog.isRegisterSuccessfully())
                    {
                        try
                        {
                            // A failure here is only printed; the success message and the removal
                            // of the menu item still follow.
                            DeviceSerialMapDAO.deleteDummyLogger();

                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                JOptionPane.showMessageDialog(mainScreen, "iTrail is successfully activated", "Confirmation",
                                        JOptionPane.INFORMATION_MESSAGE);
                                // Runs in the same event-thread task as the confirmation, after
                                // the message dialog is closed, so the item disappears once
                                // activation is confirmed.
                                removeActivationOption();
                            }
                        });
                    }
                }
            }
        });
        // The item is attached only at build time. removeActivationOption takes it out again after
        // activation.
        if (config.getActivationKey().equals("dummy"))
        {
            helpMenu.add(activateItem);
        }

        jMenuBar1.add(helpMenu);

        setJMenuBar(jMenuBar1);


    }

    /**
     * Detaches the Activate item from the Help menu. If the item was never attached, the menu is
     * left unchanged.
     */
    public void removeActivationOption()
    {
        helpMenu.remove(activateItem);
    }

    /**
     * Stops the application's services, then exits the JVM. It is reached from window close, File
     * > Exit and both window events, and always ends in System.exit(0).
     */
    public static void shutDown()
    {
        try
        {
            // The stop script is started without waiting for the database server to finish
            // shutting down.
            ProcessBuilder builder = new ProcessBuilder("db-derby-10.5.3.0-bin\\bin\\stopNetworkServer.bat");
            builder.start();
            System.out.println("Ok-ShutDown");
            // Each background thread is stopped only if a value is stored under its ScreenHolder
            // key. "DEVICE_DETECT_THREAD" holds the remover thread registered in main.
            BackGroundThread bThread = (BackGroundThread) ScreenHolder.getInstance().getValue("THREAD_PLAY_TRIP");
            if (bThread != null)
            {
                bThread.shutdown();
            }

            BackGroundThread bThread2 = (BackGroundThread) ScreenHolder.getInstance().getValue("DEVICE_DETECT_THREAD");
            if (bThread2 != null)
            {
                bThread2.shutdown();
            }
            if (loggerDetectorThread != null)
            {
                loggerDetectorThread.shutdown();
            }

            if (jettyServer != null)
            {
                jettyServer.stop();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Destroying the child processes is outside the try, so it still happens when stopping a
        // thread or Jetty throws.
        if (uploaderProcess != null)
        {
            uploaderProcess.destroy();
        }
        if (iTrailDeviceDetectorProcess != null)
        {

            iTrailDeviceDetectorProcess.destroy();
        }
        System.exit(0);
    }

    /**
     * Creates the embedded Jetty server on a fixed port, with session support and two servlets at
     * "/locationServer" and "/locationServerUpdate". main calls it on the event thread before the
     * frame is created. A start failure is printed, and the application continues without the
     * server.
     */
    static void startJetty()
    {
        jettyServer = new Server(9002);
        Context root = new Context(jettyServer, "/", Context.SESSIONS);
        root.addServlet(new ServletHolder(new LocationCreationServlet()), "/locationServer");
        root.addServlet(new ServletHolder(new LocationUpdateServlet()), "/locationServerUpdate");

        try
        {
            jettyServer.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /** args the command line arguments */
    public static void main(String args[])
    {

        // Any command-line argument makes the process exit immediately, before anything is
        // started.
        if (args.length > 0)
        {
            System.exit(0);
        }

        try
        {
            // The detector thread is kept in a static field and the remover is registered under
            // "DEVICE_DETECT_THREAD", so shutDown can stop both. A failure while starting either
            // one exits the process.
            loggerDetectorThread = new LoggerDetectorThread();
            loggerDetectorThread.start();
            LoggerRemoverThread loggerRemoverThread = new LoggerRemoverThread();
            loggerRemoverThread.start();
            ScreenHolder.getInstance().addData("DEVICE_DETECT_THREAD", loggerRemoverThread);
        }
        catch (Exception ex)
        {
            System.exit(0);
        }
        try
        {
            // Must succeed before any UI is built: the frame, menus and toolbar read the
            // configuration it registers. On failure, its message is shown and main returns
            // without opening the window.
            createTabel();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The splash is centred on the screen. For a 300x100 window on a 1920x1080 screen, x =
        // (1920-300)/2 = 810 and y = (1080-100)/2 = 490.
        JPanel content = (JPanel) splash.getContentPane();
        int width = 300;
        int height = 100;
        Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenDimension.width - width) / 2;
        int y = (screenDimension.height - height) / 2;
        splash.setBounds(x, y, width, height);
        JLabel label = new JLabel(new ImageIcon(ResourceLoader.class.getResource("renroria_logo1.jpg")));
        content.setBackground(Color.white);
        label.setBorder(BorderFactory.createLineBorder(Color.gray));
        content.add(label);
        splash.setVisible(true);

        // Init the native interface library
        NativeInterface.open();

        // The rest of startup runs on the event thread, after NativeInterface.open and before the
        // event pump below starts.
        EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // The look and feel is set before the frame is constructed, so the new
                    // components pick up the configured theme. startJetty handles its own
                    // exceptions, so this catch only reports a look-and-feel failure.
                    startJetty();
                    UIManager.setLookAndFeel(ApplicationUtil.getAppConfig().getSelectedThemeClass());
                }
                catch (final Exception e)
                {
                    System.out.println("Substance Raven Graphite failed to initialize");
                }
                MainScreen instance = new MainScreen();
                instance.setVisible(true);
                // With auto-detect on, the notice program is launched and its handle is kept for
                // shutDown to destroy.
                if (ApplicationUtil.getAppConfig().isAutoDetect())
                {
                    try
                    {

                        Runtime runTime = Runtime.getRuntime();
                        iTrailDeviceDetectorProcess = runTime.exec("iTrailNotice.exe");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The update check runs in a SwingWorker, so the network call is kept off the
                // event thread. Only the confirmation prompt is sent back with invokeLater.
                SwingWorker<Object, Object> swingWorker = new SwingWorker<Object, Object>()
                {

                    @Override
                    protected Object doInBackground() throws Exception
                    {

                        String url = ServiceCall.getFleetVersionURL(ApplicationUtil.getAppConfig().getAppVersion(),
                                ApplicationUtil.getAppConfig().getActivationKey());
                        final String url1 = url;
                        // A null result and the literal "No Updates Found" both mean no prompt.
                        // Any other value is treated as the download address to open in the
                        // browser.
                        if (url != null && !url.equals("No Updates Found"))
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    int ans = JOptionPane.showConfirmDialog(
                                            (MainScreen) ScreenHolder.getInstance().getValue("MainScreen"),
                                            "New version of iTrail is available. Do you want to download?", "Update",
                                            JOptionPane.YES_NO_OPTION);
                                    if (ans == JOptionPane.YES_OPTION)
                                    {
                                        try
                                        {
                                            // A failure to open the browser is ignored without any
                                            // message.
                                            Desktop.getDesktop().browse(new URI(url1));
                                        }
                                        catch (Exception ex)
                                        {

                                        }
                                    }

                                }
                            });
                        }
                        return null;
                    }
                };
                swingWorker.execute();
            }
        });

        // Blocks the main thread to pump native interface events. It must be the last call in
        // main, after the event-thread startup task has been queued.
        NativeInterface.runEventPump();
    }

    /**
     * Stores a plain 12-point Arial font in the UIManager defaults for each listed component key.
     * Only components created or updated after the call pick it up.
     */
    public static void changeFont()
    {
        UIManager.put("Button.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ToggleButton.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("RadioButton.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("CheckBox.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ColorChooser.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ComboBox.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Label.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("List.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("MenuBar.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("MenuItem.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("RadioButtonMenuItem.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("CheckBoxMenuItem.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Menu.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("PopupMenu.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("OptionPane.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Panel.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ProgressBar.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ScrollPane.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Viewport.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TabbedPane.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Table.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TableHeader.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TextField.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("PasswordField.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TextArea.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TextPane.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("EditorPane.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("TitledBorder.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ToolBar.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("ToolTip.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Tree.font", new Font("Arial", Font.PLAIN, 12));
    }

    /**
     * Enables every report action once showReport has reports: PDF, HTML, Word, KML, CSV, GPX,
     * SKX, speed analysis and the Earth view, as both menu items and toolbar buttons. Items hidden
     * by the UI configuration are enabled too, because they were always created.
     */
    public void enableReportButton()
    {
        exportPDF.setEnabled(true);
        exportHTML.setEnabled(true);
        exportWord.setEnabled(true);

        bHTMLExport.setEnabled(true);
        bWordExport.setEnabled(true);
        bKMLExport.setEnabled(true);
        bPDFExport.setEnabled(true);
        bCSVExport.setEnabled(true);
        bGPXExport.setEnabled(true);
        bSpeedAnaly.setEnabled(true);
        bGoogleEarth.setEnabled(true);

        exportKML.setEnabled(true);
        exportGPX.setEnabled(true);
        exportCSV.setEnabled(true);
        speedChart.setEnabled(true);
        viewInEarth.setEnabled(true);
        exportSKX.setEnabled(true);

    }

    /**
     * Disables exactly the same seventeen components that enableReportButton enables, so the two
     * calls leave the report actions in matching states.
     */
    public void disableReportButton()
    {
        exportPDF.setEnabled(false);
        exportKML.setEnabled(false);
        exportGPX.setEnabled(false);

        bKMLExport.setEnabled(false);
        bSpeedAnaly.setEnabled(false);
        bGoogleEarth.setEnabled(false);


        bGPXExport.setEnabled(false);
        bCSVExport.setEnabled(false);
        bHTMLExport.setEnabled(false);
        bWordExport.setEnabled(false);
        bPDFExport.setEnabled(false);

        exportCSV.setEnabled(false);
        exportHTML.setEnabled(false);
        exportWord.setEnabled(false);
        speedChart.setEnabled(false);
        viewInEarth.setEnabled(false);
        exportSKX.setEnabled(false);

    }

    /**
     * Shows the reports either from the "OpenedReport" cache (uploadedId null) or freshly loaded
     * for an upload id inside a processing dialog. A non-empty result enables the report actions
     * and switches the card panel to the map, passing the list. An empty result disables them and
     * shows a no-report message instead.
     */
    public void showReport(final String uploadedId)
    {
        if (uploadedId == null)
        {
            // With a null id, the list cached by an earlier showReport call is reused without
            // reloading.
            reports = (List<FleetReportBean>) ScreenHolder.getInstance().getValue("OpenedReport");
        }
        else
        {
            try
            {
                GuiPanel.doProcessingDialog("Loading Map", mainScreen, "", new ProcessingCallback()
                {

                    public void doCallback(Object o) throws Throwable
                    {
                        // Assigns the shared field from inside the callback. The checks below run
                        // after the processing dialog returns.
                        reports = ReportService.getInstance().getReports(uploadedId);
                    }
                });
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        if (reports.size() > 0)
        {
            if (uploadedId != null)
            {
                // Only freshly loaded lists are cached, and as copies. The cache therefore holds
                // bean objects distinct from those handed to the map panel.
                ScreenHolder.getInstance().addData("OpenedReport", getReportsCopy(reports));
            }
            enableReportButton();
            // The card panel switch is queued on the event thread and reads the shared reports
            // field when it runs.
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    ((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL")).showPanel("REPORT_GMAP_PANEL",
                            reports);
                }
            });
        }
        else
        {
            disableReportButton();
            // The empty case shows a fixed HTML message in the viewer panel instead of the map.
            data = "<html><body align='center'><h2>No Report available<h2></body></html>";
            ((MainCardPanel) ScreenHolder.getInstance().getValue("MAIN_CARD_PANEL")).showPanel("REPORT_VIEWER_PANEL", data);
        }
    }

    /**
     * Builds a new list holding a new FleetReportBean made from each element, in the same order.
     * An empty input gives an empty list.
     */
    List<FleetReportBean> getReportsCopy(List<FleetReportBean> reports)
    {
        List<FleetReportBean> result = new ArrayList<FleetReportBean>();
        for (FleetReportBean report : reports)
        {
            result.add(new FleetReportBean(report));
        }
        return result;
    }

    /**
     * Records the selected vehicle for deleteVehicle and getDeviceBean. It then enables Filter
     * Trip, both the toolbar button and the menu item, for a non-null vehicle and disables them
     * for null. The toggling is queued on the event thread.
     */
    public void onVehicleSelected(final DeviceSerialMapBean deviceBean)
    {
        this.deviceBean = deviceBean;
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                if (deviceBean == null)
                {
                    bOpenActivityReport.setEnabled(false);
                    openReportItem.setEnabled(false);
                    return;
                }
                bOpenActivityReport.setEnabled(true);
                openReportItem.setEnabled(true);
            }
        });
    }

    public DeviceSerialMapBean getDeviceBean()
    {
        return deviceBean;
    }

    /**
     * Passes the chosen trip dates and the retain flag straight to the summary panel, which
     * applies the filter.
     */
    public void filteredTrip(List<ReportDateTableModel.DateUploadedBean> data,boolean checkRetain)
    {
        reportSummaryPanel.filteredTrip(data,checkRetain);
    }
    
    /**
     * Reloads the vehicle list in the summary panel; deleteVehicle triggers the same refresh after
     * a successful delete.
     */
    public void refreshVehicleTable()
    {
       reportSummaryPanel.refreshVehicles();
    }

    /**
     * Asks the summary panel to show the report for a vehicle serial id and upload id.
     */
    public void showMapFor(String deviceSerialId,String uploadedId)
    {
        reportSummaryPanel.showReportFor(deviceSerialId, uploadedId);
    }
}
