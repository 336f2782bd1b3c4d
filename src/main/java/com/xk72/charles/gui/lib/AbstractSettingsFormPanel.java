package com.xk72.charles.gui.lib;

import com.xk72.charles.gui.settings.SettingsPanel;

import java.awt.Component;

/**
 * A form that edits one object, such as a table row, in a SettingsDialog$SubSettingsDialog:
 * setValue shows it, save writes the fields into it, getValue gives it back.
 */
public abstract class AbstractSettingsFormPanel extends SettingsPanel {
  /** the component the form's dialog is shown over; may be null */
  final Component parent;

  public AbstractSettingsFormPanel(String title, Component parent) {
    super(title);
    this.parent = parent;
  }

  public abstract void setValue(Object value);

  public abstract Object getValue();
}
