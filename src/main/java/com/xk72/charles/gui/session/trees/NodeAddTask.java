/*
 * Queued on the event thread to add a model node under an already loaded tree node; addNode skips
 * any node already in the builder's map, so a repeated add has no effect.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.ModelNode;

final class NodeAddTask implements Runnable {
  private SessionStructureTreeBuilder$MyTreeNode treeNode;
  private ModelNode modelNode;
  private SessionStructureTreeBuilder builder;

  NodeAddTask(SessionStructureTreeBuilder sessionStructureTreeBuilder, SessionStructureTreeBuilder$MyTreeNode myTreeNode, ModelNode modelNode) {
    this.treeNode = myTreeNode;
    this.modelNode = modelNode;
  }

  @Override
  public final void run() {
    this.treeNode.addNode(this.modelNode);
  }
}
