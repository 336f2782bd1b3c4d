/*
 * Form of labelled text fields for a location's protocol, host, port, path and query. setValue
 * fills the fields from a Location, and getValue builds a new Location from their trimmed text.
 */
package com.xk72.charles.gui.lib;

import com.xk72.net.Location;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a location part by part. Parts left empty are not set; a port that is no number is not
 * set either.
 */
public class LocationEditor {
  /**
   * Two columns, labels on the left and the fields growing to fill the width on the right.
   */
  private final JPanel panel = new JPanel(new MigLayout("wrap 2,fillx", "[label][grow,fill]"));
  private final JTextField protocol = new JTextField(6);
  private final JTextField host = new JTextField(30);
  private final JTextField port = new JTextField(6);
  private final JTextField path = new JTextField(30);
  private final JTextField query = new JTextField(30);

  public LocationEditor() {
    this(null);
  }

  public LocationEditor(String title) {
    add("Protocol:", protocol);
    add("Host:", host);
    add("Port:", port);
    add("Path:", path);
    add("Query:", query);
    if (title != null) {
      panel.setBorder(FormUtils.createTitledBorder(title));
    }
  }

  private void add(String label, JTextField field) {
    panel.add(new JLabel(label));
    panel.add(field);
  }

  public JComponent getComponent() {
    return panel;
  }

  public JPanel getPanel() {
    return panel;
  }

  public void setValue(Location location) {
    // Null is shown as a new default Location.
    if (location == null) {
      location = new Location();
    }
    protocol.setText(location.getProtocol());
    host.setText(location.getHost());
    // A port of -1 means none and shows as an empty field.
    port.setText(location.getPort() == -1 ? "" : String.valueOf(location.getPort()));
    path.setText(location.getPath());
    query.setText(location.getQuery());
  }

  public Location getValue() {
    // The port stays -1 when its trimmed text does not parse: "" or "http" give -1 and " 8080 "
    // gives 8080, so an empty field round-trips to -1.
    int p = -1;
    try {
      p = Integer.parseInt(port.getText().trim());
    }
    catch (NumberFormatException e) {
      // not set
    }
    return new Location(protocol.getText().trim(), host.getText().trim(), p, path.getText().trim(), query.getText().trim());
  }
}
