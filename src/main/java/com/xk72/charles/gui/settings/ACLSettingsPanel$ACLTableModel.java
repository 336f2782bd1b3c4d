/*
 * Backs the access control table with one editable column whose rows are IPRange objects, held in
 * the rows list inherited from AbstractRowsTableModel. An edit through setValueAt replaces the row
 * in place and marks the model dirty.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;
import com.xk72.charles.lib.IPRange;

class ACLSettingsPanel$ACLTableModel extends AbstractRowsTableModel {
   final ACLSettingsPanel settingsPanel;

   ACLSettingsPanel$ACLTableModel(ACLSettingsPanel panel) {
      super();
      settingsPanel = panel;
   }

   public int getColumnCount() {
      return 1;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
         case 0:
            // Column 0 returns the stored IPRange itself, so the cell renderer and editor work on
            // IPRange values, as getColumnClass declares.
            return rows.get(rowIndex);
         default:
            return null;
      }
   }

   public Class getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case 0:
            return IPRange.class;
         default:
            return null;
      }
   }

   public String getColumnName(int column) {
      switch (column) {
         case 0:
            return "IP Range";
         default:
            return null;
      }
   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
      switch (columnIndex) {
         case 0:
            return true;
         default:
            return false;
      }
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // An index at or past the end is ignored rather than raising an exception; for example,
      // rowIndex 3 with three rows does nothing.
      if (rowIndex >= rows.size())
         return;
      switch (columnIndex) {
         case 0:
            rows.set(rowIndex, (IPRange) aValue);
            this.setDirty();
            break;
      }
   }

   @Override
   public IPRange newRow() {
      return null;
   }
}
