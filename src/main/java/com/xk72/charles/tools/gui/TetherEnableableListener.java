package com.xk72.charles.tools.gui;

import com.xk72.charles.gui.lib.Enableable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a panel enabled only while its mode panel's tool is on (and, when secondary, "only for
 * selected" is ticked in the three-state mode).
 */
public class TetherEnableableListener implements ChangeListener {
  private final ToolModePanel modePanel;
  private final Enableable panel;
  private final boolean secondary;

  public TetherEnableableListener(ToolModePanel modePanel, Enableable panel, boolean secondary) {
    this.modePanel = modePanel;
    this.panel = panel;
    this.secondary = secondary;
  }

  public void stateChanged(ChangeEvent e) {
    panel.setEnabled(modePanel.isTetherEnabled(secondary));
  }
}
