package com.renroria.fleet.ui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
* By default it provides an extended class of JSplitPane,
* it includes two JPanel components(pass as a parameter) which forms split pan 
*/
public class MainSplitPan extends JSplitPane {


  public MainSplitPan(JPanel leftPanel, JPanel rightPanel){
      super(JSplitPane.HORIZONTAL_SPLIT);
      Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
      // Divider at 15% of screen width, e.g. 1920 gives 288; multiplying before dividing avoids
      // early truncation (1920 / 100 * 15 would give 285).
      this.setDividerLocation((d.width*15)/100);
      this.add(leftPanel, 0);
      this.add(rightPanel, 1);

  }


}
