package com.xk72.charles.gui.lib;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are objects that can be added, replaced and removed.
 */
public interface RowTableModel extends TableModel {
  Object getRowAt(int rowIndex);

  void addRow(Object row);

  void setRowAt(int rowIndex, Object row);

  void removeRow(int rowIndex);

  /**
   * A new row object for Add to fill in.
   */
  Object newRow();
}
