package com.xk72.charles.gui.lib;

/**
 * An editable table for a tool's settings; the same table, buttons and form as EditableTablePanel.
 */
public class TableEditor extends EditableTablePanel {
  public TableEditor(RowsTable table) {
    super(table, null);
  }

  public TableEditor(RowsTable table, TableConfigurer configurer) {
    super(table, configurer);
  }
}
