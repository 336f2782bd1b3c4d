package com.xk72.charles.gui.lib;

import com.xk72.net.Location;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A location typed as one text, such as www.example.com:443. Without protocol or path, those parts
 * are left out of the value.
 */
public class LocationField {
  private final JPanel panel = new JPanel(new MigLayout("ins 0,fillx", "[label][grow,fill]"));
  private final JTextField field = new JTextField(30);
  private final boolean protocol;
  private final boolean path;

  public LocationField(String label, boolean protocol, boolean path) {
    this.protocol = protocol;
    this.path = path;
    panel.add(new JLabel(label + ":"));
    panel.add(field);
  }

  public JComponent getComponent() {
    return panel;
  }

  public void setValue(Location location) {
    field.setText(location == null ? "" : location.toString());
  }

  /**
   * Null when the field is empty.
   */
  public Location getValue() {
    String text = field.getText().trim();
    if (text.length() == 0) {
      return null;
    }
    Location location = Location.parse(text);
    if (!protocol) {
      location.setProtocol(null);
    }
    if (!path) {
      location.setPath(null);
      location.setQuery(null);
    }
    return location;
  }
}
