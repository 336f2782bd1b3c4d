package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.Session;

/**
 * The structure tree's hidden root; its children are the session's hosts.
 */
final class SessionStructureTreeBuilder$1 extends ReorderableMutableTreeNode {
  SessionStructureTreeBuilder$1(SessionStructureTreeBuilder builder, Session session) {
    super(session);
  }

  /** Never a leaf, so a tree shows it expanded from the start and its first children appear. */
  @Override
  public boolean isLeaf() {
    return false;
  }
}
