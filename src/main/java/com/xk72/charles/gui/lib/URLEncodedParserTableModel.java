/*
 * Read-only two-column table of a FormParser's entries: row n shows entry n's name in column 0 and
 * its value in any other column.
 */
package com.xk72.charles.gui.lib;

import javax.swing.table.AbstractTableModel;

import com.xk72.charles.lib.FormParser;

public class URLEncodedParserTableModel extends AbstractTableModel {
  private final FormParser parser;

  public URLEncodedParserTableModel(FormParser parser) {
    this.parser = parser;
  }

  public int getColumnCount() {
    return 2;
  }

  /**
   * Every column is shown as text.
   */
  public Class getColumnClass(int colIndex) {
    return String.class;
  }

  public String getColumnName(int col) {
    if (col == 0) {
      return "Name";
    }
    return "Value";
  }

  public int getRowCount() {
    // The row count is read from the parser on each call, and this model fires no change events of
    // its own.
    return parser.size();
  }

  public Object getValueAt(int row, int column) {
    if (column == 0) {
      return parser.get(row).getName();
    } else {
      return parser.get(row).getValue();
    }
  }
}
