/*
 * Table model that shows each mapping row as three text columns: its location, then the display
 * names of its request and response viewer types. Rows live in the inherited rows list, and newRow
 * supplies an empty mapping when the table editor adds a row.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

class TransactionViewerContentTypeManager$SettingsPanel$ViewerContentTypeMappingTableModel
  extends AbstractRowsTableModel {

  final TransactionViewerContentTypeManager$SettingsPanel settingsPanel;

  TransactionViewerContentTypeManager$SettingsPanel$ViewerContentTypeMappingTableModel(TransactionViewerContentTypeManager$SettingsPanel settingsPanel) {

    this.settingsPanel = settingsPanel;
  }

  @Override
  public int getColumnCount() {
    return 3;
  }

  @Override
  public Object getValueAt(int row, int col) {
    // The row index goes straight into the inherited list, so it must be in range. Each row must
    // be a mapping object, or the cast throws ClassCastException.
    TransactionViewerContentTypeManager$ViewerContentTypeMapping mapping = (TransactionViewerContentTypeManager$ViewerContentTypeMapping) rows.get(row);

    switch (col) {
      case 0:
        return mapping.getLocation();
      case 1:
        // A mapping with no request type shows an empty cell instead of failing on the null type.
        return mapping.getRequestType() == null ? null : mapping.getRequestType().getType().getDisplayName();
      case 2:
        return mapping.getResponseType() == null ? null : mapping.getResponseType().getType().getDisplayName();
    }

    return null;
  }

  @Override
  public Class getColumnClass(int col) {
    switch (col) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return String.class;
    }

    return null;
  }

  @Override
  public String getColumnName(int col) {
    switch (col) {
      case 0:
        return "Location";
      case 1:
        return "Request Type";
      case 2:
        return "Response Type";
    }

    return null;
  }

  @Override
  public TransactionViewerContentTypeManager$ViewerContentTypeMapping newRow() {
    return new TransactionViewerContentTypeManager$ViewerContentTypeMapping();
  }
}
