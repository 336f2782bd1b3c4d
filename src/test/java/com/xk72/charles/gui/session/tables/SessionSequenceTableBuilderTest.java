/*
 * Builds the sequence table for a Session and checks the headers, each cell for complete, pending
 * and editing transactions, and removal of a row. One transaction is added before the builder
 * exists and two after it, so both the first load and live updates are covered. Waiting on an
 * empty invokeAndWait lets updates queued on the event thread finish before the model is read.
 */
package com.xk72.charles.gui.session.tables;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import com.xk72.charles.gui.session.base.SessionViewConfig;
import com.xk72.charles.model.EditableTransaction;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;

class SessionSequenceTableBuilderTest {
  @Test
  void rowsShowTransactionsInArrivalOrder() throws Exception {
    Session session = new Session();
    Transaction done = new Transaction("GET", "http", "a.test", -1, "/x/1?q=2");
    done.setResponseStatus(200);
    done.setTotalRequestSize(300);
    done.setTotalResponseSize(200);
    done.setStartTime(1000);
    done.setEndTime(1050);
    done.setStatus(Transaction.STATUS_COMPLETE);
    done.setNotes("mapped");
    session.addTransaction(done);
    SessionSequenceTableBuilder builder = new SessionSequenceTableBuilder(session, new SessionViewConfig());
    // The view is built only for what its constructor does to the builder; the reference is not
    // kept.
    new SessionSequenceTableView(builder);
    Transaction pending = new Transaction("POST", "https", "b.test", 8443, "/");
    session.addTransaction(pending);
    EditableTransaction editing = new EditableTransaction(done);
    session.addTransaction(editing);
    SwingUtilities.invokeAndWait(() -> {});

    TableModel m = builder.getTableModel();
    assertEquals(List.of(" ", "RC", "Mthd", "Host", "Path", "Duration", "Size", "Status", "Info"), row(m, -1));
    assertEquals(3, m.getRowCount());
    // Column 0 holds the transaction itself. Duration 50 ms is 1050 minus 1000, and size 500 bytes
    // is the 300-byte request plus the 200-byte response. Port -1 leaves the host bare.
    assertEquals(Arrays.asList(done, "200", "GET", "a.test", "/x/1?q=2", " 50 ms", "500 bytes", "Complete", "mapped"), row(m, 0));
    // With no response yet, the code, duration, size and info cells are null. Port 8443 is shown
    // after a colon.
    assertEquals(Arrays.asList(pending, null, "POST", "b.test:8443", "/", null, null, "In progress", null), row(m, 1));
    // An EditableTransaction shows Editing in the Status column.
    assertEquals("Editing", m.getValueAt(2, 7));

    session.removeTransaction(pending);
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(2, m.getRowCount());
    // Once pending is removed, the editing row moves up from index 2 to 1.
    assertEquals(1, builder.getRowIndex(editing));
  }

  /** The row's cells, or the column names for row -1. */
  static List row(TableModel m, int row) {
    List cells = new ArrayList();
    for (int c = 0; c < m.getColumnCount(); c++)
      cells.add(row < 0 ? m.getColumnName(c) : m.getValueAt(row, c));
    return cells;
  }
}
