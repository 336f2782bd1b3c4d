/*
 * Adapts a session's flat list of model nodes into a Swing table model by turning the base class's
 * insert, remove and change callbacks into single-row table events. initModel hands the base
 * class's own node list to the table model, so row indexes are list positions and each callback
 * fires for exactly one row.
 */
package com.xk72.charles.gui.session.tables;

import com.xk72.charles.gui.navigator.TableSource;
import com.xk72.charles.gui.session.base.SessionViewBase;
import com.xk72.charles.gui.session.base.SessionViewConfig;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Session;

import javax.swing.table.TableModel;

public final class SessionSequenceTableBuilder extends SessionViewBase implements TableSource {
  private SessionSequenceTableModel tableModel;
  
  public SessionSequenceTableBuilder(Session session, SessionViewConfig sessionViewConfig) {
    super(session, sessionViewConfig);
  }

  @Override
  protected final void initModel() {
    // The list reference is stored as is by the model, so getRowCount and getValueAt always read
    // the base class's current contents.
    this.tableModel = new SessionSequenceTableModel(this.modelNodes); 
  }

  @Override
  protected final Object onNodeInserted(ModelNode node, int index) {
    this.tableModel.fireTableRowsInserted(index, index);
    // The tree builder returns its tree node here and later receives it in onNodeRemoved; rows
    // need no such per-node object, so the builder itself is returned.
    return this;
  }

  @Override
  protected final void onNodeRemoved(int index, Object obj) {
    this.tableModel.fireTableRowsDeleted(index, index);
  }

  @Override
  public final TableModel getTableModel() {
    return this.tableModel;
  }
  
  private int rowIndexOf(ModelNode node) {
    return this.indexOf(node);
  }
  
  @Override
  protected final void onNodeChanged(ModelNode node, Object contextObject) {
    // The row index is the node's position in the shared list, found through the base class's
    // indexOf.
    int rowIndex = this.indexOf(node);
    this.tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
  }
  
  @Override
  public final int getRowIndex(Object object) {
    return this.indexOf((ModelNode) object);
  }
}
