/*
 * Shows ClosableFrames in a JPanel whose layout depends on how many there are: nothing for zero,
 * the lone frame directly for one, and a JTabbedPane holding all of them for two or more. addFrame
 * and removeFrame keep the frame list, listen for each frame's closed and selected properties, and
 * call updateLayout, which rebuilds the panel only when the count moves between those three
 * states. Selection is an index into the frame list, kept in step by the tab pane's change
 * listener, and selection changes, additions and removals are passed on to listeners registered
 * here.
 */
package com.xk72.charles.gui.lib;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class TabbedDesktopPane {
  private static final Logger log = Logger.getLogger("com.xk72.charles.gui.lib.TabbedDesktopPane");

  /**
   * Layout states chosen by updateLayout from the frame count: zero, one, or two and more.
   */
  private static final int STATE_EMPTY = 0;
  private static final int STATE_SINGLE = 1;
  private static final int STATE_TABBED = 2;

  private final JPanel panel;
  /**
   * Package-visible so TabChangeListener can read the tab selection.
   */
  final JTabbedPane tabbedPane;
  private int layoutState = STATE_EMPTY;
  /**
   * Frames in insertion order; in tabbed layout tab positions match list positions, so
   * selectedIndex indexes both.
   */
  private final List frames = new ArrayList();

  private int selectedIndex;
  /**
   * Created on first notification and reused for every later one; its source is this pane.
   */
  private transient ChangeEvent changeEvent;
  private EventListenerList listenerList = new EventListenerList();
  /**
   * One listener shared by all frames, added in addFrame and removed in removeFrame.
   */
  private final PropertyChangeListener frameListener = new FrameStateListener(this);

  public TabbedDesktopPane(int location) {
    panel = new JPanel();
    panel.setLayout(new BorderLayout());

    tabbedPane = new MyJTabbedPane(location);
    tabbedPane.putClientProperty("jgoodies.noContentBorder", Boolean.TRUE);
    tabbedPane.addMouseListener(new TabPopupMouseListener(this));
    tabbedPane.addContainerListener(new TabTitleSyncListener(this, tabbedPane));
    tabbedPane.addChangeListener(new TabChangeListener(this));

    // With no frames the state is already STATE_EMPTY, so this call leaves the panel empty.
    updateLayout();
  }

  public final JComponent getComponent() {
    return panel;
  }

  private void updateLayout() {
    final int numFrames = frames.size();
    final int newState;
    if (numFrames == 0) {
      newState = STATE_EMPTY;
    } else if (numFrames == 1) {
      newState = STATE_SINGLE;
    } else {
      newState = STATE_TABBED;
    }

    // Rebuilds only on a state change; within tabbed layout, tabs are added or removed directly by
    // addFrame and removeFrame.
    if (layoutState != newState) {
      panel.removeAll();

      // Emptying the tab pane first lets the tabbed branch re-add every frame without duplicates,
      // and frees a frame that must move into the panel.
      tabbedPane.removeAll();

      layoutState = newState;
      switch (layoutState) {
        case STATE_EMPTY:
          // -1 means no selection, and getSelectedComponent then returns null.
          setSelectedIndex(-1);
          break;
        case STATE_SINGLE:
          panel.add((Component) frames.get(0), BorderLayout.CENTER);
          setSelectedIndex(0);
          break;
        case STATE_TABBED:
          for (Iterator it = frames.iterator(); it.hasNext();) {
            tabbedPane.add((Component) it.next());
          }
          // Entering tabbed layout always resets the selection to the first tab.
          setSelectedIndex(0);
          panel.add(tabbedPane, BorderLayout.CENTER);
          break;
      }

      panel.validate();
      panel.repaint();
    }
  }

  public final Component getSelectedComponent() {
    if (selectedIndex >= 0 && selectedIndex < frames.size()) {
      return (Component) frames.get(selectedIndex);
    }
    return null;
  }

  /**
   * Returns the list itself, so changes made through it skip the layout update and listener
   * handling.
   */
  public final List getFrames() {
    return frames;
  }

  public final void addContainerListener(ContainerListener listener){
    listenerList.add(ContainerListener.class, listener);
  }

  private void removeContainerListener(ContainerListener listener) {
    listenerList.remove(ContainerListener.class, listener);
  }

  public final void addFrame(ClosableFrame frame) {
    try {
      // Reopens the frame first; if it vetoes, it is not added at all.
      frame.setClosed(false);
    } catch (PropertyVetoException e) {
      return;
    }

    frames.add(frame);
    frame.addPropertyChangeListener(frameListener);

    // When already tabbed, updateLayout sees no state change, so the new tab is appended here;
    // moving from one frame to two is rebuilt by updateLayout instead.
    if (layoutState == STATE_TABBED) {
      tabbedPane.add(frame.getComponent());
    }
    updateLayout();
    fireComponentAdded(frame.getComponent());
  }

  public final void removeFrame(ClosableFrame frame) {
    // A frame not in the list, such as one removed twice, is only logged below.
    boolean removed = frames.remove(frame);
    if (removed) {
      if (layoutState == STATE_TABBED) {
        // if we're using tabs, remove this tab first
        tabbedPane.remove(frame.getComponent());
      }
      frame.removePropertyChangeListener(frameListener);

      // Example: going from two frames to one switches to STATE_SINGLE and moves the remaining
      // frame out of the tabs into the panel.
      updateLayout();

      fireComponentRemoved(frame.getComponent());
      fireStateChanged();
    } else {
      log.log(Level.SEVERE, "Tried to remove already removed frame: " + frame, new Exception("Stack Trace"));
    }
  }

  public final void closeOthers(ClosableFrame frame) {
    // Walks backward because removeFrame shrinks the list, so the lower indices still to visit
    // stay valid.
    for (int i = frames.size() - 1; i >= 0; i--) {
      final ClosableFrame f = (ClosableFrame) frames.get(i);
      if (f != frame) {
        removeFrame(f);
      }
    }
  }

  public final void closeAll() {
    // Backward for the same reason as closeOthers; each removal shifts only later entries.
    for (int i = frames.size() - 1; i >= 0; i--) {
      removeFrame((ClosableFrame) frames.get(i));
    }
  }

  public final void revalidatePanel() {
    panel.validate();
  }

  public final void selectFrame(ClosableFrame frame) {
    // Outside tabbed layout there is no tab to switch to, so the request does nothing.
    if (layoutState == STATE_TABBED) {
      tabbedPane.setSelectedComponent(frame.getComponent());
      fireStateChanged();
    }
  }

  /**
   * Records the index and notifies listeners, but does not move the tab pane's own selection.
   */
  public final void setSelectedIndex(final int i) {
    selectedIndex = i;
    fireStateChanged();
  }

  public final void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  private void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  private void fireStateChanged() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // The listener array alternates listener class and listener, so even slots hold the class
      // and odd slots the instance.
      if (listeners[i] == ChangeListener.class) {
        if (changeEvent == null)
          changeEvent = new ChangeEvent(this);
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
    }
  }

  private void fireComponentAdded(Component child) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ContainerListener.class) {
        // A new event is built for each listener, with the panel as its source.
        final ContainerEvent evt = new ContainerEvent(panel, ContainerEvent.COMPONENT_ADDED, child);
        ((ContainerListener) listeners[i + 1]).componentAdded(evt);
      }
    }
  }

  private void fireComponentRemoved(Component child) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ContainerListener.class) {
        final ContainerEvent evt = new ContainerEvent(panel, ContainerEvent.COMPONENT_REMOVED, child);
        ((ContainerListener) listeners[i + 1]).componentRemoved(evt);
      }
    }
  }
}
