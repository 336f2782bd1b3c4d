package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.Session;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The sequence tree's root, showing the session; its children are the transactions.
 */
final class SessionSequenceTreeBuilder$1 extends DefaultMutableTreeNode {
  SessionSequenceTreeBuilder$1(SessionSequenceTreeBuilder builder, Session session) {
    super(session);
  }

  /** Never a leaf, so a tree shows it expanded from the start and its first children appear. */
  @Override
  public boolean isLeaf() {
    return false;
  }
}
