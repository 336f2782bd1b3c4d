package com.xk72.charles.gui.lib;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/**
 * A label for a component that is enabled and disabled along with it.
 */
public class EnableAwareJLabel extends JLabel implements PropertyChangeListener {
  private final Component component;

  public EnableAwareJLabel(String text, Component component) {
    super(text);
    this.component = component;
    setLabelFor(component);
    setEnabled(component.isEnabled());
    component.addPropertyChangeListener("enabled", this);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    setEnabled(component.isEnabled());
  }
}
