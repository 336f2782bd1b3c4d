package com.xk72.charles.gui.lib;

import javax.swing.JTable;

/**
 * A table configurer that styles the table.
 */
public interface TableStyler extends TableConfigurer {
  void style(JTable table);

  default void configure(JTable table) {
    style(table);
  }
}
