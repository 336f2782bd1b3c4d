package com.xk72.charles.gui.lib;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Column sizing for tables.
 */
public final class TableUtils {
  private TableUtils() {
  }

  /**
   * Fits each listed column (by view index) to its header and cells plus margin pixels, leaving the
   * other columns the rest of the width. Indexes past the table's last column are passed over.
   */
  public static void sizeColumns(JTable table, int[] columns, int margin) {
    for (int column : columns) {
      if (column < table.getColumnCount()) {
        sizeColumn(table, column, margin);
      }
    }
  }

  /**
   * Fits the column to its header and cells.
   */
  public static void sizeColumnToContent(JTable table, int column) {
    sizeColumn(table, column, 0);
  }

  private static void sizeColumn(JTable table, int column, int margin) {
    TableColumn tc = table.getColumnModel().getColumn(column);
    TableCellRenderer header = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
    int width = header.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
    for (int row = 0; row < table.getRowCount(); row++) {
      Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
      width = Math.max(width, c.getPreferredSize().width);
    }
    width += 2 * margin + table.getIntercellSpacing().width;
    tc.setMaxWidth(width);
    tc.setPreferredWidth(width);
  }
}
