/*
 * Checks the structure tree, which files each transaction under a host node and then one folder
 * per path segment, ending in a leaf named after the last segment. It follows removal, addition,
 * sorting with a given comparator and clear, and checks that folders stay ahead of transaction
 * leaves.
 */
package com.xk72.charles.gui.session.trees;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;

class SessionStructureTreeBuilderTest {
  static Transaction get(String host, int port, String file) {
    return new Transaction("GET", "http", host, port, file);
  }

  static List children(TreeNode node) {
    List names = new ArrayList();
    for (int i = 0; i < node.getChildCount(); i++)
      names.add(node.getChildAt(i).toString());
    return names;
  }

  @Test
  void treeFilesTransactionsUnderHostsAndPaths() throws Exception {
    Session session = new Session();
    SessionStructureTreeBuilder builder = new SessionStructureTreeBuilder(session);
    new SessionStructureTreeView(builder);
    Transaction t1 = get("a.test", -1, "/x/1");
    session.addTransaction(t1);
    session.addTransaction(get("a.test", -1, "/x/y/2"));
    session.addTransaction(get("b.test", 8080, "/"));
    SwingUtilities.invokeAndWait(() -> {});
    TreeNode root = (TreeNode) builder.getTreeModel().getRoot();
    // Port -1 gives the bare host; port 8080 is added after a colon.
    assertEquals(List.of("a.test", "b.test:8080"), children(root));
    TreeNode[] x = new TreeNode[1];
    // The lookup runs on the event thread, and its result comes back through the one-element
    // array.
    SwingUtilities.invokeAndWait(() -> x[0] = (TreeNode) builder.getTreePath(t1).getParentPath().getLastPathComponent());
    // /x/1 becomes folder x/ and leaf 1 under the host.
    assertEquals("[Session, a.test, x/, 1]", builder.getTreePath(t1).toString());
    // Folder x/ holds y/ from /x/y/2 ahead of leaf 1.
    assertEquals(List.of("y/", "1"), children(x[0]));

    // The x/ node is kept here so it can still be sorted after t1 is removed.
    ModelNode xPath = t1.getParent();
    session.removeTransaction(t1);
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(List.of("y/"), children(x[0]));

    session.addTransaction(get("a.test", -1, "/x/b"));
    session.addTransaction(get("a.test", -1, "/x/a"));
    session.addTransaction(get("a.test", -1, "/x/z/3"));
    SwingUtilities.invokeAndWait(() -> {});
    // The new folder z/ joins y/ ahead of the leaves, and leaves b and a keep their arrival order.
    assertEquals(List.of("y/", "z/", "b", "a"), children(x[0]));
    // sorted by name, any transaction would come before the paths if the paths were not kept first
    SwingUtilities.invokeAndWait(() -> builder.sortChildren(xPath, Comparator.comparing(Object::toString)));
    assertEquals(List.of("y/", "z/", "a", "b"), children(x[0]));

    ModelNode host = xPath.getParent();
    session.clear();
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(List.of(), children(root));
    // After clear, a host node that was in the tree gives no tree path.
    assertNull(builder.getTreePath(host));
  }
}
