/*
 * Presents a session's flat node list as a one-level Swing tree, with every node a
 * DefaultMutableTreeNode directly under a root that wraps the session. The callbacks update
 * treeModel so tree listeners get the matching events, which means initModel must have built the
 * root and model before any of them runs. Each tree node returned on insert comes back as the view
 * object in onNodeRemoved, onNodeChanged and findPath.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.navigator.TreeSource;
import com.xk72.charles.gui.session.base.SessionViewBase;
import com.xk72.charles.gui.session.base.SessionViewConfig;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Session;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class SessionSequenceTreeBuilder extends SessionViewBase implements TreeSource {
  private DefaultMutableTreeNode rootNode;
  private DefaultTreeModel treeModel;
  
  public SessionSequenceTreeBuilder(Session session, SessionViewConfig sessionViewConfig) {
    super(session, sessionViewConfig);
  }

  @Override
  protected final void initModel() {
    // The root wraps the session and allows children, so nodes can be inserted under it.
    this.rootNode = new SessionSequenceTreeBuilder$1(this, getSession());
    this.rootNode.setAllowsChildren(true);
    this.treeModel = new DefaultTreeModel(this.rootNode);
  }

  @Override
  protected final Object onNodeInserted(ModelNode node, int index) {
    DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(node);
    // insertNodeInto fires the insert event; the index is the node's list position, so tree order
    // follows the list.
    this.treeModel.insertNodeInto(defaultMutableTreeNode, this.rootNode, index);
    return defaultMutableTreeNode;
  }

  @Override
  protected final void onNodeRemoved(int index, Object obj) {
    this.treeModel.removeNodeFromParent((MutableTreeNode) obj);
  }

  private synchronized TreePath findPath(ModelNode node) {
    DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) this.getViewObject(node);
    // A node with no view object yields null instead of a path.
    if (defaultMutableTreeNode != null) {
      return new TreePath(defaultMutableTreeNode.getPath());
    }
    return null;
  }

  @Override
  public final TreeModel getTreeModel() {
    return this.treeModel;
  }
  
  @Override
  protected final void onNodeChanged(ModelNode node, Object contextObject) {
    this.treeModel.nodeChanged((TreeNode) contextObject);
  }

  @Override
  public final TreePath getTreePath(Object obj) {
    ModelNode node = (ModelNode) obj;
    return this.findPath(node);
  }
}
