/*
 * Opens a TabPopupMenu for the tab under the mouse when a press or release is the platform's popup
 * trigger.
 */
package com.xk72.charles.gui.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

final class TabPopupMouseListener extends MouseAdapter {
  private TabbedDesktopPane desktopPane;

  TabPopupMouseListener(TabbedDesktopPane p) {
    desktopPane = p;
  }

  /**
   * Both press and release are checked because platforms differ in which of the two events is the
   * popup trigger.
   */
  public final void mousePressed(MouseEvent e) {
    showPopupIfTrigger(e);
  }

  public final void mouseReleased(MouseEvent e) {
    showPopupIfTrigger(e);
  }

  private void showPopupIfTrigger(MouseEvent e) {
    if (e.isPopupTrigger()) {
      final JTabbedPane t = (JTabbedPane) e.getSource();
      // Hit-tests each tab's bounds in order; a click outside every tab shows no menu.
      for (int i = 0, tabCount = t.getTabCount(); i < tabCount; i++) {
        if (t.getUI().getTabBounds(t, i).contains(e.getX(), e.getY())) {
          showPopup(e, t, i);
          return;
        }
      }
    }
  }

  private void showPopup(MouseEvent e, JTabbedPane t, int i) {
    // Expects each tab's component to be a ClosableFrame, as the cast requires.
    new TabPopupMenu(desktopPane, (ClosableFrame) t.getComponentAt(i)).show(t, e.getX(), e.getY());
  }

}
