/*
 * Writes a settings panel's current value back into a RowTableModel each time the panel reports a
 * change, either as a new row or over a fixed row.
 */
package com.xk72.charles.gui.lib;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SettingsRowListener implements ChangeListener {
  private int index;
  private RowTableModel model;
  private AbstractSettingsFormPanel panel;

  SettingsRowListener(AbstractSettingsFormPanel p, int i, RowTableModel m) {
    panel = p;
    index = i;
    model = m;
  }

  public final void stateChanged(ChangeEvent e) {
    // An index of -1 marks a new row, so the value is appended instead of replacing an existing
    // row.
    if (index == -1) {
      model.addRow(panel.getValue());
    } else {
      model.setRowAt(index, panel.getValue());
    }
  }

}
