/*
 * Keeps tab titles in step with frame titles. When a ClosableFrame is added to the JTabbedPane its
 * current title is copied to its tab and a shared FrameTitleListener is attached; removal detaches
 * it. Later title changes arrive through that listener and call setFrameTitle.
 */
package com.xk72.charles.gui.lib;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;

final class TabTitleSyncListener implements ContainerListener {
  private final JTabbedPane tabbedPane;
  /**
   * One listener instance serves every frame, so the same object is added on add and removed on
   * removal.
   */
  private final PropertyChangeListener titleListener = new FrameTitleListener(this);
  private TabbedDesktopPane desktopPane;

  public TabTitleSyncListener(TabbedDesktopPane p, JTabbedPane tp) {
    tabbedPane = tp;
  }

  public final void componentAdded(ContainerEvent e) {
    if (e.getChild() instanceof ClosableFrame) {
      final ClosableFrame f = (ClosableFrame) e.getChild();
      setFrameTitle(f, f.getTitle());
      e.getChild().addPropertyChangeListener(titleListener);
    }
  }

  public final void componentRemoved(ContainerEvent e) {
    if (e.getChild() instanceof ClosableFrame) {
      e.getChild().removePropertyChangeListener(titleListener);
    }
  }

  private void updateTitle(ClosableFrame f) {
    setFrameTitle(f, f.getTitle());
  }

  final void setFrameTitle(ClosableFrame f, String title) {
    int index;
    // indexOfComponent gives -1 when the frame is not a tab here, for example in single-frame
    // layout, and then nothing is set.
    if ((index = tabbedPane.indexOfComponent(f)) != -1) {
      tabbedPane.setTitleAt(index, title);
    }
  }

}
