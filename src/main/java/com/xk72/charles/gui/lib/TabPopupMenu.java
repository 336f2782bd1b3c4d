/*
 * Context menu for one tab, with Close, Close Others and Close All actions that call the owning
 * TabbedDesktopPane.
 */
package com.xk72.charles.gui.lib;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

class TabPopupMenu extends JPopupMenu {
  /**
   * The anonymous actions read the pane from this field when they fire, after the constructor has
   * returned.
   */
  final TabbedDesktopPane desktopPane;

  public TabPopupMenu(final TabbedDesktopPane pane, final ClosableFrame f) {
    super();
    desktopPane = pane;
    add(new AbstractAction("Close") {
      public void actionPerformed(ActionEvent e) {
        // The frame f is the one captured when the menu was built, not whatever tab is selected
        // when the action fires.
        desktopPane.removeFrame(f);
      }
    });
    add(new AbstractAction("Close Others") {
      public void actionPerformed(ActionEvent e) {
        desktopPane.closeOthers(f);
      }
    });
    add(new AbstractAction("Close All") {
      public void actionPerformed(ActionEvent e) {
        desktopPane.closeAll();
      }
    });
  }
}
