/*
 * Supplies the cells of the sequence table: one row per node in a list shared with the builder,
 * and nine fixed columns. Each row's node is resolved to a Transaction, either directly or through
 * a TransactionHolder's source, and the header name at the column index picks which field is
 * formatted. Column 0 returns the node itself, so a renderer registered for ModelNode can draw an
 * icon. Cells with nothing to show return null.
 */
package com.xk72.charles.gui.session.tables;

import com.xk72.charles.gui.lib.SizeFormatter;
import com.xk72.charles.gui.session.TransactionInfo;
import com.xk72.charles.model.EditableTransaction;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.model.TransactionHolder;
import com.xk72.charles.validator.DurationCalculator;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SessionSequenceTableModel extends AbstractTableModel {
  private static String infoHeader = "Info";
  private static final String statusHeader = "Status";
  private static final String sizeHeader = "Size";
  private static final String durationHeader = "Duration";
  private static final String pathHeader = "Path";
  private static final String hostHeader = "Host";
  private static final String methodHeader = "Mthd";
  private static final String responseCodeHeader = "RC";
  private static final String blankHeader = " ";
  /**
   * Owned by the builder's base class; this model only reads it, so the row count and row contents
   * track that list directly.
   */
  private final List modelNodes;
  private final SizeFormatter formatter;
  /**
   * The order here is the column order, and getValueAt compares against these same constants by
   * identity, so every entry must be one of the header fields above.
   */
  private static final String[] columnNames = new String[]{blankHeader, responseCodeHeader, methodHeader, hostHeader, pathHeader, durationHeader, sizeHeader, statusHeader, infoHeader};

  SessionSequenceTableModel(List modelNodes) {
    this.formatter = new SizeFormatter();
    this.modelNodes = modelNodes;
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        // Reporting ModelNode for column 0 makes JTable use the renderer registered for that class
        // instead of the String default.
        return ModelNode.class;
      default:
        return String.class;
    }
  }

  @Override
  public String getColumnName(int column) {
    return columnNames[column];
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public int getRowCount() {
    return this.modelNodes.size();
  }

  private static Transaction toTransaction(ModelNode value) {
    Object o = value;
    if (o instanceof Transaction)
      return (Transaction) o;
    if (o instanceof TransactionHolder)
      return ((TransactionHolder) o).getSource();
    throw new ClassCastException("ModelNode is not acceptable");
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Transaction transaction;
    long size;
    ModelNode modelNode = (ModelNode) this.modelNodes.get(rowIndex);
    // A column index of -1 returns the row's node before any Transaction check is made.
    if (columnIndex == -1) {
      return modelNode;
    }
    if (modelNode instanceof Transaction) {
      transaction = (Transaction) modelNode;
    } else if (modelNode instanceof TransactionHolder) {
      transaction = ((TransactionHolder) modelNode).getSource();
    } else {
      // Any other node type fails here, so every listed node must be a Transaction or a
      // TransactionHolder.
      throw new ClassCastException("ModelNode is not acceptable");
    }
    // column names are shared constants, so identity comparison is enough
    String columnName = columnNames[columnIndex];
    if (columnName == blankHeader) {
      return modelNode;
    }
    if (columnName == responseCodeHeader) {
      int status = transaction.getResponseStatus();
      // A status of 0 or below leaves the cell blank; for example, 200 becomes "200".
      if (status > 0)
        return status + "";
      return null;
    }
    if (columnName == methodHeader) {
      return transaction.getMethod();
    }
    if (columnName == hostHeader) {
      // A port of -1 is left off, so host h with port 8080 shows as "h:8080" and with port -1 as
      // just "h".
      if (transaction.getPort() != -1)
        return transaction.getHost() + ":" + transaction.getPort();
      return transaction.getHost();
    }
    if (columnName == pathHeader) {
      return transaction.getFile();
    }
    if (columnName == durationHeader) {
      Long duration = DurationCalculator.getDuration(transaction, null);
      // A null duration falls through to the final return null and leaves the cell blank; 250
      // becomes " 250 ms".
      if (duration != null)
        return " " + duration + " " + "ms";
    } else {
      if (columnName == sizeHeader) {
        size = transaction.getTotalRequestSize();
        size += transaction.getTotalResponseSize();
        // The cell shows the request and response sizes added together; a total of 0 or less falls
        // through to null.
        if (size > 0L)
          return this.formatter.format(size);
      } else {
        if (columnName == statusHeader) {
          // An EditableTransaction row shows "Editing" instead of its status text.
          if (modelNode instanceof EditableTransaction)
            return "Editing";
          return Transaction.getStatusText(transaction.getStatus());
        }
        if (columnName == infoHeader)
          return TransactionInfo.getInfo(transaction);
      }
    }
    return null;
  }
}
