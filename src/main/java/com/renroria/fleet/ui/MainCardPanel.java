/*
 * Card-layout container that switches the main content area between panels keyed by string ids.
 * The splash and map cards are added up front. Other ids are built by reflection from a static
 * id-to-class map the first time they are shown. showPanel asks for confirmation when the current
 * card reports unsaved changes, then hands off to showComponent. showComponent finds or creates
 * the card, shows it, and calls initialize() and refresh(data) on it. Cards are found through
 * their CardChild key, so each key must equal the id the card was added under.
 */
package com.renroria.fleet.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class  MainCardPanel extends JPanel{

    private String currentPanelId;
    /**
     * Starts as the splash id, so getPreviousPanelId has a value before any switch happens.
     */
    private String previousPanelId = "SPLASH_SCREEN";
    public static final String MAIN_CARD_PANEL = "MAIN_CARD_PANEL";


    /**
     * Maps panel ids to fully qualified class names that are created reflectively. Each class
     * needs a public no-argument constructor and must be a Component that implements CardChild.
     */
    private static Map<String, String> chidClassMapping = new HashMap<String, String>();

    static {
        chidClassMapping.put("REPORT_VIEWER_PANEL", "com.renroria.fleet.ui.ReportViewer");
        chidClassMapping.put("SPEED_CHART_VIEWER_PANEL", "com.renroria.fleet.ui.SpeedGraph");
        chidClassMapping.put("REPORT_GMAP_PANEL", "com.renroria.fleet.ui.GMapPanel");
        chidClassMapping.put("SPLASH_SCREEN", "com.renroria.fleet.ui.SplashPanel");
    }


    public MainCardPanel() {
        super(new CardLayout());
        currentPanelId = "SPLASH_SCREEN";
        add(new SplashPanel(), "SPLASH_SCREEN");
        add(new GMapPanel(), "REPORT_GMAP_PANEL");
        setBorder(BorderFactory.createLineBorder(Color.gray, 2));

    }


    /**
     * Sets currentPanelId first, then looks for an existing CardChild whose key equals panelId. A
     * new instance is created and added under panelId only when no such card is found.
     */
    private void showComponent(String panelId, Object data) {
        currentPanelId = panelId;
        CardLayout cardLayout = (CardLayout) this.getLayout();

        /*Check whether the panel is already created or not*/
        Component[] components = getComponents();
        CardChild cardComponent = null;
        for (Component comp : components) {
            if (comp instanceof CardChild) {
                String key = ((CardChild) comp).getKey();
                if (key.equals(panelId)) {
                    cardComponent = ((CardChild) comp);
                    break;
                }
            }
        }

        /*If panel has not been created then create*/
        if (cardComponent == null) {
            String panelClass = chidClassMapping.get(panelId);
            try {
                Component child = (Component) Class.forName(panelClass).newInstance();
                add(child, panelId);
                cardComponent = (CardChild) child;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // initialize() runs on every show, not only on creation, and refresh() then receives the
        // data passed to showPanel.
        cardLayout.show(this, panelId);
        cardComponent.initialize();
        cardComponent.refresh(data);

    }

    /*To show any component we call this method*/
    public void showPanel(String panelId, Object data) {
        // Recorded before the confirmation, so previousPanelId changes even when the user answers
        // No and the current card stays visible.
        previousPanelId = currentPanelId;

        Component[] components = getComponents();
        CardChild currentChild = null;
        for (Component comp : components) {
            if (comp instanceof CardChild) {
                String key = ((CardChild) comp).getKey();
                if (key.equals(currentPanelId)) {
                    currentChild = ((CardChild) comp);
                    break;
                }
            }
        }
        // Only a card that reports isChanged() triggers the Yes/No prompt. Any answer other than
        // Yes leaves the current card showing.
        if (currentChild != null && currentChild.isChanged()) {
            int ans = JOptionPane.showConfirmDialog(null,"Values has been changed. Do you want to move from this screen?","Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
               if(ans == JOptionPane.YES_OPTION){
                 showComponent(panelId, data);
               }
        }
        else {
            showComponent(panelId, data);
        }

    }

    public String getPreviousPanelId() {
        return previousPanelId;
    }

}
