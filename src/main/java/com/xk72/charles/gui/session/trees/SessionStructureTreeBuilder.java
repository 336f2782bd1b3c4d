/*
 * Builds and maintains a host-and-path tree of one session for the navigator. The constructor maps
 * the session to the root, registers for the session's child events and its descendant events, and
 * adds one tree node per existing Host; deeper levels are filled lazily by the tree nodes
 * themselves. Each event handler looks up the affected tree node and queues a task with
 * SwingUtilities.invokeLater, and that task applies the change. nodeMap is shared with the tree
 * nodes and is locked on itself around each access after construction.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.navigator.NavigatorTreeBuilderBase;
import com.xk72.charles.gui.navigator.TreeSource;
import com.xk72.charles.model.Host;
import com.xk72.charles.model.ModelDescendantListener;
import com.xk72.charles.model.ModelEvent;
import com.xk72.charles.model.ModelListener;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class SessionStructureTreeBuilder extends NavigatorTreeBuilderBase implements TreeSource, ModelListener, ModelDescendantListener {
  DefaultTreeModel treeModel;
  /**
   * Maps each model node shown so far, including the session, to its tree node. Keys are weak
   * references, as WeakHashMap provides.
   */
  final Map nodeMap;
  private DefaultMutableTreeNode rootNode;
  static final Logger LOGGER;

  public SessionStructureTreeBuilder(Session session) {
    this.nodeMap = new WeakHashMap();
    this.rootNode = new SessionStructureTreeBuilder$1(this, session);
    this.rootNode.setAllowsChildren(true);
    // Mapping the session to the root lets lookups by the session find the root.
    this.nodeMap.put(session, this.rootNode);
    session.addModelListener(this);
    session.addModelDescendantListener(this);
    // With asksAllowsChildren set to false, the model asks each node's isLeaf, and for a
    // MyTreeNode that call triggers the lazy child load.
    this.treeModel = new DefaultTreeModel(this.rootNode, false);
    // Hosts are added last because addHostNode inserts through treeModel, which must already
    // exist.
    this.addHosts(session);
  }

  public final void sortChildren(Object object, Comparator comparator) {
    TreeNode treeNode;
    synchronized (this.nodeMap) {
      treeNode = (TreeNode) this.nodeMap.get(object);
    }
    // Unknown objects, and nodes that cannot be reordered, are left unchanged.
    if (treeNode == null)
      return;
    if (!(treeNode instanceof ReorderableMutableTreeNode))
      return;
    ReorderableMutableTreeNode reorderableNode = (ReorderableMutableTreeNode) treeNode;
    reorderableNode.reorder(new NodeComparator(comparator));
    // nodeStructureChanged tells views that the whole subtree under this node has changed.
    this.treeModel.nodeStructureChanged(reorderableNode);
  }

  @Override
  public final TreeModel getTreeModel() {
    return this.treeModel;
  }

  private void setTreeModel(DefaultTreeModel defaultTreeModel) {
    this.treeModel = defaultTreeModel;
  }

  private TreePath findPath(ModelNode modelNode) {
    DefaultMutableTreeNode defaultMutableTreeNode;
    synchronized (this.nodeMap) {
      defaultMutableTreeNode = (DefaultMutableTreeNode) this.nodeMap.get(modelNode);
    }
    if (defaultMutableTreeNode != null) {
      return new TreePath(defaultMutableTreeNode.getPath());
    }
    ArrayList arrayList = new ArrayList();
    // When the node has no tree node yet, its ancestors are collected up to the top and then
    // reversed, so the walk runs from the top down.
    for (ModelNode ancestor = modelNode.getParent(); ancestor != null; ancestor = ancestor.getParent())
      arrayList.add(ancestor);
    Collections.reverse(arrayList);
    // isLeaf() loads the children of each ancestor, top down
    int n = 0;
    // Each ancestor that already has a tree node is asked isLeaf, which loads a Path's children
    // and so can map the next ancestor down. Ancestors that are still unmapped are skipped.
    while (n < arrayList.size()) {
      synchronized (this.nodeMap) {
        defaultMutableTreeNode = (DefaultMutableTreeNode) this.nodeMap.get(arrayList.get(n));
      }
      if (defaultMutableTreeNode != null)
        defaultMutableTreeNode.isLeaf();
      ++n;
    }
    synchronized (this.nodeMap) {
      defaultMutableTreeNode = (DefaultMutableTreeNode) this.nodeMap.get(modelNode);
    }
    if (defaultMutableTreeNode != null) {
      return new TreePath(defaultMutableTreeNode.getPath());
    }
    // Returns null if the loads still did not map the node.
    return null;
  }

  @Override
  public final void modelChildAdded(ModelEvent modelEvent) {
    // The session's children are cast to Host by the task, and the add itself is queued on the
    // event thread.
    SwingUtilities.invokeLater(new HostAddTask(this, modelEvent));
  }

  @Override
  public final void modelChildRemoved(ModelEvent modelEvent) {
    SwingUtilities.invokeLater(new HostRemoveTask(this, modelEvent));
  }

  @Override
  public final void modelChanged(ModelEvent modelEvent) {
  }

  @Override
  public final void onDescendantAdded(ModelEvent modelEvent) {
    SessionStructureTreeBuilder$MyTreeNode myTreeNode;
    Object source = modelEvent.getSource();
    synchronized (this.nodeMap) {
      myTreeNode = (SessionStructureTreeBuilder$MyTreeNode) this.nodeMap.get(source);
    }
    // Events for model nodes with no tree node are dropped. So are events for nodes not fully
    // loaded, because loadChildren reads the children when they are first needed.
    if (myTreeNode == null)
      return;
    if (!myTreeNode.isInitted())
      return;
    SwingUtilities.invokeLater(new NodeAddTask(this, myTreeNode, modelEvent.getSubject()));
  }

  @Override
  public final void onDescendantChanged(ModelEvent modelEvent) {
    SessionStructureTreeBuilder$MyTreeNode myTreeNode;
    Object source = modelEvent.getSource();
    synchronized (this.nodeMap) {
      myTreeNode = (SessionStructureTreeBuilder$MyTreeNode) this.nodeMap.get(source);
    }
    // Unlike add and remove, no loaded check is made here, because only the node's own row is
    // refreshed.
    if (myTreeNode == null)
      return;
    SwingUtilities.invokeLater(new NodeChangedTask(this, myTreeNode));
  }

  @Override
  public final void onDescendantRemoved(ModelEvent modelEvent) {
    SessionStructureTreeBuilder$MyTreeNode myTreeNode;
    Object source = modelEvent.getSource();
    synchronized (this.nodeMap) {
      myTreeNode = (SessionStructureTreeBuilder$MyTreeNode) this.nodeMap.get(source);
    }
    if (myTreeNode == null)
      return;
    if (!myTreeNode.isInitted())
      return;
    SwingUtilities.invokeLater(new NodeRemoveTask(this, myTreeNode, modelEvent.getSubject()));
  }

  private void addHosts(Session session) {
    // The session is locked while its children are iterated, and every child is cast to Host.
    synchronized (session) {
      Iterator iterator = session.getChildren().iterator();
      while (iterator.hasNext()) {
        Host host = (Host) iterator.next();
        this.addHostNode(host);
      }
    }
  }

  private void addHostNode(Host host) {
    synchronized (host) {
      SessionStructureTreeBuilder$MyTreeNode myTreeNode = new SessionStructureTreeBuilder$MyTreeNode(this, host);
      // Insertion and mapping happen under one nodeMap lock, so no other locked lookup sees one
      // without the other.
      synchronized (this.nodeMap) {
        this.treeModel.insertNodeInto(myTreeNode, this.rootNode, this.rootNode.getChildCount());
        this.nodeMap.put(host, myTreeNode);
      }
    }
    this.nodeAdded(host);
  }

  private void removeHostNode(Host host) {
    synchronized (host) {
      SessionStructureTreeBuilder$MyTreeNode myTreeNode;
      synchronized (this.nodeMap) {
        myTreeNode = (SessionStructureTreeBuilder$MyTreeNode) this.nodeMap.remove(host);
      }
      // A host that was never mapped is only passed on to nodeRemoved.
      if (myTreeNode != null) {
        this.treeModel.removeNodeFromParent(myTreeNode);
      }
    }
    this.nodeRemoved(host);
  }

  @Override
  public final TreePath getTreePath(Object object) {
    ModelNode modelNode = (ModelNode) object;
    return this.findPath(modelNode);
  }

  /**
   * These static entry points are what HostAddTask and HostRemoveTask call when they run on the
   * event thread.
   */
  static void hostAdded(SessionStructureTreeBuilder builder, Session session, Host host) {
    builder.addHostNode(host);
  }

  static void hostRemoved(SessionStructureTreeBuilder builder, Session session, Host host) {
    builder.removeHostNode(host);
  }

  static {
    LOGGER = Logger.getLogger("com.xk72.charles.gui.session.trees.SessionStructureTreeBuilder");
  }
}
