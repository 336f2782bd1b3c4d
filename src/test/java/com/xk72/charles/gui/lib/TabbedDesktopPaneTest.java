/*
 * Puts a TabbedDesktopPane in a real window, adds ClosableFrame instances and closes them through
 * the tab popup menu. It checks that a lone frame is the pane's direct child while several frames
 * sit in a JTabbedPane, that tab titles follow frame titles, and that Close, Close Others and
 * Close All shrink both the tabs and getFrames.
 */
package com.xk72.charles.gui.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;

class TabbedDesktopPaneTest {
  private final TabbedDesktopPane pane = new TabbedDesktopPane(JTabbedPane.TOP);

  /**
   * Presses the mouse two pixels inside the tab with the popup-trigger flag set, then takes the
   * menu that opened from the menu selection path. A matching item is clicked only after the menu
   * is hidden.
   */
  private void popup(JTabbedPane tabs, int tab, String item) {
    Rectangle r = tabs.getUI().getTabBounds(tabs, tab);
    tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true));
    JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    for (int i = 0; i < menu.getComponentCount(); i++) {
      if (((JMenuItem) menu.getComponent(i)).getText().equals(item)) {
        menu.setVisible(false);
        ((JMenuItem) menu.getComponent(i)).doClick();
      }
    }
  }

  @Test
  void framesBecomeTabsAndCloseFromPopup() {
    JFrame window = new JFrame();
    window.add(pane.getComponent());
    window.setSize(600, 400);
    window.setVisible(true);
    try {
      assertEquals(0, pane.getComponent().getComponentCount());
      ClosableFrame a = new ClosableFrame("A"), b = new ClosableFrame("B"), c = new ClosableFrame("C");
      pane.addFrame(a);
      assertSame(a, pane.getComponent().getComponent(0));
      pane.addFrame(b);
      pane.addFrame(c);
      // Layout must run before getTabBounds, or popup would aim at empty bounds.
      window.validate();
      JTabbedPane tabs = (JTabbedPane) pane.getComponent().getComponent(0);
      assertEquals(3, tabs.getTabCount());
      b.setTitle("B2");
      assertEquals("B2", tabs.getTitleAt(1));

      popup(tabs, 2, "Close");
      assertEquals(2, tabs.getTabCount());
      // After tab 2 closes, two tabs remain; Close Others on tab 0 leaves only a, which goes back
      // to being the pane's direct child.
      popup(tabs, 0, "Close Others");
      assertSame(a, pane.getComponent().getComponent(0));
      assertEquals(1, pane.getFrames().size());

      pane.addFrame(b);
      pane.addFrame(c);
      window.validate();
      // popup is sent to the tabs reference taken earlier, so this step depends on the pane
      // reusing that JTabbedPane once b and c are added again.
      popup(tabs, 1, "Close All");
      assertEquals(0, pane.getComponent().getComponentCount());
      assertTrue(pane.getFrames().isEmpty());
    } finally {
      // Disposing in finally closes the window even when an assertion fails.
      window.dispose();
    }
  }
}
