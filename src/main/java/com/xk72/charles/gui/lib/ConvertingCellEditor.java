package com.xk72.charles.gui.lib;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a cell as text that becomes a value of the column's class through its String constructor.
 * A text the constructor refuses cancels the edit and shows the constructor's message.
 */
class ConvertingCellEditor extends DefaultCellEditor {
  private JTable table;
  private int column;
  private Object value;

  ConvertingCellEditor() {
    super(new JTextField());
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    this.table = table;
    this.column = column;
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public Object getCellEditorValue() {
    return value;
  }

  public boolean stopCellEditing() {
    try {
      value = table.getColumnClass(column).getConstructor(String.class).newInstance(super.getCellEditorValue());
    }
    catch (ReflectiveOperationException e) {
      cancelCellEditing();
      Throwable cause = e.getCause() != null ? e.getCause() : e;
      ExtendedJOptionPane.showErrorDialog(table, cause, table.getColumnName(column), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return super.stopCellEditing();
  }
}
