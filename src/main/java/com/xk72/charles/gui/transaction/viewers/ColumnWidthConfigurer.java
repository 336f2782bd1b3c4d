/*
 * Applies fixed column sizing to a table by passing constant arguments to
 * EditorScrollPane.sizeColumns each time configure is called.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.gui.lib.EditorScrollPane;
import com.xk72.charles.gui.lib.TableConfigurer;

import javax.swing.JTable;

final class ColumnWidthConfigurer implements TableConfigurer {

  private TransactionViewerContentTypeManager$SettingsPanel settingsPanel;

  ColumnWidthConfigurer(TransactionViewerContentTypeManager$SettingsPanel panel) {
  }

  @Override
  public final void configure(JTable table) {

    EditorScrollPane.sizeColumns(table, new int[] { 1, 2, 3 }, 5);
  }
}
