/*
 * Queued on the event thread to tell the tree model that one tree node's display has changed.
 */
package com.xk72.charles.gui.session.trees;

final class NodeChangedTask implements Runnable {
  private SessionStructureTreeBuilder$MyTreeNode treeNode;
  private SessionStructureTreeBuilder builder;

  NodeChangedTask(SessionStructureTreeBuilder sessionStructureTreeBuilder, SessionStructureTreeBuilder$MyTreeNode myTreeNode) {
    this.treeNode = myTreeNode;
  }

  @Override
  public final void run() {
    this.treeNode.nodeChanged();
  }
}
