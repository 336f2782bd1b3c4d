package com.xk72.charles.gui.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Sorts by the column whose header is clicked, ascending; another click on the same column
 * reverses the order.
 */
final class AddHeaderListener extends MouseAdapter {
  private final JTable tableView;
  private final TableSorter sorter;
  private int lastColumn = -1;
  private boolean ascending;

  AddHeaderListener(TableSorter owner, JTable tableView, TableSorter sorter) {
    this.tableView = tableView;
    this.sorter = sorter;
  }

  public void mouseClicked(MouseEvent e) {
    int column = tableView.convertColumnIndexToModel(tableView.getColumnModel().getColumnIndexAtX(e.getX()));
    if (e.getClickCount() == 1 && column != -1) {
      ascending = column != lastColumn || !ascending;
      lastColumn = column;
      sorter.sortByColumn(column, ascending);
    }
  }
}
