package com.xk72.charles.gui.lib;

/**
 * Something on screen that can be enabled and disabled as a whole.
 */
public interface Enableable {
  void setEnabled(boolean enabled);
}
