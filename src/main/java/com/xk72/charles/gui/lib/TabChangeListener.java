/*
 * Copies the JTabbedPane's selected tab index into the TabbedDesktopPane, which then notifies its
 * own change listeners.
 */
package com.xk72.charles.gui.lib;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
  private TabbedDesktopPane pane;

  TabChangeListener(TabbedDesktopPane p) {
    pane = p;
  }

  public final void stateChanged(ChangeEvent e) {
    pane.setSelectedIndex(pane.tabbedPane.getSelectedIndex());
  }

}
