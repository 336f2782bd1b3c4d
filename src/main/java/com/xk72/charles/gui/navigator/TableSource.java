package com.xk72.charles.gui.navigator;

import javax.swing.table.TableModel;

/**
 * Gives a navigator table its model.
 */
public interface TableSource {
  TableModel getTableModel();

  /** The object's row; -1 when it has none. */
  int getRowIndex(Object object);
}
