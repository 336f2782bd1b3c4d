/*
 * Forwards frame property changes to a TabbedDesktopPane: a frame whose "closed" property turns
 * true is removed from the pane, and one whose "selected" property turns true is selected there.
 */
package com.xk72.charles.gui.lib;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FrameStateListener implements PropertyChangeListener {
  private TabbedDesktopPane pane;

  FrameStateListener(TabbedDesktopPane p) {
    pane = p;
  }

  public final void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("closed")) {
      // Only the change to true acts, so reopening or deselecting a frame is ignored.
      if ((Boolean)evt.getNewValue()) {
        pane.removeFrame((ClosableFrame)evt.getSource());
      }
    } else if (evt.getPropertyName().equals("selected")) {
      if ((Boolean)evt.getNewValue()) {
        pane.selectFrame((ClosableFrame)evt.getSource());
      }
    }
  }
}
