/*
 * Checks that the sequence tree has one root child per transaction, in the order the transactions
 * joined the session, and that it follows removal and clear. The empty invokeAndWait calls wait
 * for the tree updates queued on the event thread.
 */
package com.xk72.charles.gui.session.trees;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import com.xk72.charles.gui.session.base.SessionViewConfig;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;

class SessionSequenceTreeBuilderTest {
  @Test
  void oneRowPerTransactionInArrivalOrder() throws Exception {
    Session session = new Session();
    Transaction a = new Transaction("GET", "http", "b.test", -1, "/2");
    session.addTransaction(a);
    SessionSequenceTreeBuilder builder = new SessionSequenceTreeBuilder(session, new SessionViewConfig());
    new SessionTreeView(builder);
    Transaction b = new Transaction("GET", "http", "a.test", -1, "/1");
    Transaction c = new Transaction("GET", "http", "b.test", -1, "/3");
    session.addTransaction(b);
    session.addTransaction(c);
    SwingUtilities.invokeAndWait(() -> {});
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) builder.getTreeModel().getRoot();
    // a was present before the builder and b and c came after it. Their hosts b, a, b show that
    // the rows are not sorted by host or path.
    assertEquals(List.of(a, b, c), rows(root));

    session.removeTransaction(b);
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(List.of(a, c), rows(root));
    // getTreePath resolves a transaction to the node that holds it.
    assertSame(c, ((DefaultMutableTreeNode) builder.getTreePath(c).getLastPathComponent()).getUserObject());

    session.clear();
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(List.of(), rows(root));
  }

  /**
   * Gives the user objects of the root's direct children, in order.
   */
  static List rows(DefaultMutableTreeNode root) {
    List rows = new ArrayList();
    for (int i = 0; i < root.getChildCount(); i++)
      rows.add(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
    return rows;
  }
}
