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
}
