package com.xk72.charles.gui.lib;

/**
 * Puts a row model behind a model wrapper: table calls and row edits both reach the wrapped model.
 */
public class WrappedTableModel extends TableMap implements RowTableModel {
  public WrappedTableModel(RowTableModel model) {
    setModel(model);
  }

  private RowTableModel rows() {
    return (RowTableModel) model;
  }

  public Object getRowAt(int rowIndex) {
    return rows().getRowAt(rowIndex);
  }

  public void addRow(Object row) {
    rows().addRow(row);
  }

  public void setRowAt(int rowIndex, Object row) {
    rows().setRowAt(rowIndex, row);
  }

  public void removeRow(int rowIndex) {
    rows().removeRow(rowIndex);
  }

  public Object newRow() {
    return rows().newRow();
  }
}
