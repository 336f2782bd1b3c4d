package com.xk72.charles.gui.lib;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of row objects; subclasses give the columns and new rows.
 */
public abstract class AbstractRowsTableModel extends AbstractTableModel implements RowTableModel {
  protected List rows;

  public AbstractRowsTableModel() {
    this(new ArrayList());
  }

  public AbstractRowsTableModel(List rows) {
    this.rows = rows;
  }

  public int getRowCount() {
    return rows.size();
  }

  /**
   * A copy of the rows, so later edits in the table leave the returned list alone.
   */
  public List getRows() {
    return new ArrayList(rows);
  }

  /**
   * Shows the given list, which the model then edits.
   */
  public void setRows(List rows) {
    this.rows = rows;
    fireTableDataChanged();
  }

  public Object getRowAt(int rowIndex) {
    return rows.get(rowIndex);
  }

  public void addRow(Object row) {
    rows.add(row);
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }

  public void setRowAt(int rowIndex, Object row) {
    rows.set(rowIndex, row);
    fireTableRowsUpdated(rowIndex, rowIndex);
  }

  public void removeRow(int rowIndex) {
    rows.remove(rowIndex);
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  /**
   * Tells the table that rows were changed in place.
   */
  public void setDirty() {
    fireTableDataChanged();
  }

  public abstract Object newRow();
}
