package com.xk72.charles.gui.lib;

import javax.swing.JTable;

/**
 * A table showing a row model.
 */
public class RowsTable extends JTable {
  public RowsTable(RowTableModel model) {
    super(model);
    setFillsViewportHeight(true);
  }

  public RowTableModel getRowTableModel() {
    return (RowTableModel) getModel();
  }
}
