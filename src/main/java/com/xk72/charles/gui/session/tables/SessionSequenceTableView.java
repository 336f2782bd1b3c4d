/*
 * Shows a table source in the navigator table and draws the ModelNode column, which is column 0 of
 * the sequence model, as an icon.
 */
package com.xk72.charles.gui.session.tables;

import com.xk72.charles.gui.navigator.NavigatorTableBase;
import com.xk72.charles.gui.navigator.TableSource;
import com.xk72.charles.model.ModelNode;

public final class SessionSequenceTableView extends NavigatorTableBase {
  public SessionSequenceTableView(TableSource tableSource) {
    super(tableSource);
    
    table.setDefaultRenderer(ModelNode.class, new TransactionIconTableCellRenderer());
  }
}
