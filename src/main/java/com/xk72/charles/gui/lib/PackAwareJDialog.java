package com.xk72.charles.gui.lib;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that cannot be made smaller than its packed size, so its content always fits.
 */
public class PackAwareJDialog extends JDialog {
  public PackAwareJDialog(Window owner, String title) {
    super(owner, title);
  }

  public void pack() {
    setMinimumSize(null);
    super.pack();
    setMinimumSize(getSize());
  }
}
