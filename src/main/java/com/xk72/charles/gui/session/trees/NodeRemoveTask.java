/*
 * Queued on the event thread to remove the child that holds a model node from a tree node; if no
 * child holds it, removeNode only logs a warning.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.ModelNode;

final class NodeRemoveTask implements Runnable {
  private SessionStructureTreeBuilder$MyTreeNode treeNode;
  private ModelNode modelNode;
  private SessionStructureTreeBuilder builder;

  NodeRemoveTask(SessionStructureTreeBuilder sessionStructureTreeBuilder, SessionStructureTreeBuilder$MyTreeNode myTreeNode, ModelNode modelNode) {
    this.treeNode = myTreeNode;
    this.modelNode = modelNode;
  }

  @Override
  public final void run() {
    this.treeNode.removeNode(this.modelNode);
  }
}
