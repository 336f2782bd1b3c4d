/*
 * Edits one DefaultLocationMatch in a form: setValue loads its location into a LocationEditor, and
 * save writes the edited location back into the same object, which getValue then returns.
 */
package com.xk72.charles.gui.lib;

import com.xk72.charles.lib.DefaultLocationMatch;

import java.awt.Component;

/**
 * Edits the location of one location pattern.
 */
class LocationFormPanel extends AbstractSettingsFormPanel {
  private final LocationEditor location = new LocationEditor();
  private DefaultLocationMatch value;

  LocationFormPanel(Component parent) {
    super("Edit Location", parent);
    setLayout(FormUtils.createFormLayout(null, false, false));
    add(location.getComponent());
  }

  public void setValue(Object value) {
    this.value = (DefaultLocationMatch) value;
    location.setValue(this.value.getLocation());
  }

  public Object getValue() {
    return value;
  }

  public boolean save() {
    // Changes the object in place; setValue must run first, since value is null until then.
    value.setLocation(location.getValue());
    return true;
  }
}
