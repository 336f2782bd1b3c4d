/*
 * Shows location patterns as two columns, an editable Enabled tick and a read-only Location, over
 * the rows list of AbstractRowsTableModel; ticking a box changes the match object itself, and Add
 * starts from an empty Location.
 */
package com.xk72.charles.gui.lib;

import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;

/**
 * Rows of location patterns: whether each is on, and its location.
 */
class LocationsTableModel extends AbstractRowsTableModel {
  public int getColumnCount() {
    return 2;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    LocationMatch match = (LocationMatch) rows.get(rowIndex);
    // Column 0 boxes isEnabled as a Boolean; any other column index yields the location.
    return columnIndex == 0 ? (Object) Boolean.valueOf(match.isEnabled()) : match.getLocation();
  }

  public Class getColumnClass(int columnIndex) {
    return columnIndex == 0 ? Boolean.class : String.class;
  }

  public String getColumnName(int column) {
    return column == 0 ? "Enabled" : "Location";
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0;
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    ((LocationMatch) rows.get(rowIndex)).setEnabled(((Boolean) aValue).booleanValue());
    // Tells listeners that only this row changed, so the table repaints just that row.
    fireTableRowsUpdated(rowIndex, rowIndex);
  }

  public Object newRow() {
    return new DefaultLocationMatch(new Location());
  }
}
