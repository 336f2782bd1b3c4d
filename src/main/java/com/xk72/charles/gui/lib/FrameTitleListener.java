/*
 * Relays a frame's "title" property changes to TabTitleSyncListener, which copies the new title
 * onto that frame's tab; other property changes are ignored.
 */
package com.xk72.charles.gui.lib;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FrameTitleListener implements PropertyChangeListener {
  private TabTitleSyncListener owner;

  FrameTitleListener(TabTitleSyncListener o) {
    owner = o;
  }

  public final void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("title")) {
      owner.setFrameTitle((ClosableFrame)evt.getSource(), (String)evt.getNewValue());
    }
  }
}
