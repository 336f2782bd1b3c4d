/*
 * Contract for editing an existing row by index, or adding a new row, in a RowTableModel.
 */
package com.xk72.charles.gui.lib;

public interface RowEditor {
  void editRow (int rowIndex, RowTableModel model);
  void newRow (Object row, RowTableModel model);
}
