/*
 * Orders DefaultMutableTreeNode children for reordering. A Path always sorts before a Transaction,
 * and every other pair is passed by user object to the wrapped comparator, so both user objects
 * must then be ModelNodes or the cast fails.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Path;
import com.xk72.charles.model.Transaction;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

final class NodeComparator implements Comparator {
  private final Comparator delegate;

  public NodeComparator(Comparator comparator) {
    this.delegate = comparator;
  }

  private int compareNodes(DefaultMutableTreeNode treeNode, DefaultMutableTreeNode treeNode2) {
    Object object = treeNode.getUserObject();
    Object object2 = treeNode2.getUserObject();
    if (object instanceof Path && object2 instanceof Transaction)
      return -1;
    if (object instanceof Transaction && object2 instanceof Path)
      return 1;
    return this.delegate.compare((ModelNode) object, (ModelNode) object2);
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    return this.compareNodes(
        (DefaultMutableTreeNode) obj,
        (DefaultMutableTreeNode) obj2);
  }
}
