package com.xk72.charles.gui.lib;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose components are enabled and disabled with it.
 */
public class EnableAwareJPanel extends JPanel implements Enableable {
  public EnableAwareJPanel() {
  }

  public EnableAwareJPanel(LayoutManager layout) {
    super(layout);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    for (Component c : getComponents()) {
      c.setEnabled(enabled);
    }
  }
}
