package com.xk72.charles.gui.lib;

import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * A frame hosted by TabbedDesktopPane, shown directly or as a tab. Closing it removes it from the
 * pane.
 */
public class ClosableFrame extends JInternalFrame {
  public ClosableFrame(String title) {
    super(title, true, true, true, true);
    setVisible(true);
  }

  public Component getComponent() {
    return this;
  }
}
