/*
 * Ties one component's enabled state to the mode panel: each change event re-reads the panel's
 * tether state and applies it, ignoring the event itself.
 */
package com.xk72.charles.tools.gui;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The same rule as {@link TetherEnableableListener}, for a plain component.
 */
public class TetherComponentListener implements ChangeListener {
  private final ToolModePanel modePanel;
  private final Component component;
  /**
   * Fixed at construction; chooses which tether state of the mode panel is read.
   */
  private final boolean secondary;

  public TetherComponentListener(ToolModePanel modePanel, Component component, boolean secondary) {
    this.modePanel = modePanel;
    this.component = component;
    this.secondary = secondary;
  }

  public void stateChanged(ChangeEvent e) {
    component.setEnabled(modePanel.isTetherEnabled(secondary));
  }
}
