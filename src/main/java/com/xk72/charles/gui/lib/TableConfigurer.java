package com.xk72.charles.gui.lib;

import javax.swing.JTable;

/**
 * Sets up a table, such as its column widths; run when the table is made and when its rows change.
 */
public interface TableConfigurer {
  void configure(JTable table);
}
