package com.xk72.charles.gui.lib;

/**
 * A table model that offers values to sort by, which may differ from the values shown.
 */
public interface ComparableTableModel {
  Object getComparableValueAt(int row, int column);

  Class getComparableColumnClass(int column);
}
