package com.xk72.charles.gui.navigator;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scrolling table over a table source's model.
 */
public abstract class NavigatorTableBase extends JScrollPane {
  protected final JTable table;

  protected NavigatorTableBase(TableSource tableSource) {
    table = new JTable(tableSource.getTableModel());
    setViewportView(table);
  }
}
