package com.xk72.charles.gui.session.trees;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node whose children can be sorted in place.
 */
public class ReorderableMutableTreeNode extends DefaultMutableTreeNode {
  public ReorderableMutableTreeNode() {
  }

  public ReorderableMutableTreeNode(Object userObject) {
    super(userObject);
  }

  /** Sorts the children; the caller tells the tree model. */
  public synchronized void reorder(Comparator comparator) {
    if (children != null)
      children.sort(comparator);
  }
}
