package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.session.TransactionInfo;
import com.xk72.charles.model.Host;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Path;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.model.TransactionHolder;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one model node. Its children are loaded lazily, at most once.
 */
class SessionStructureTreeBuilder$MyTreeNode extends ReorderableMutableTreeNode {
  private final ModelNode modelObject;
  private boolean initted;
  private boolean fullyInitted;
  final SessionStructureTreeBuilder builder;

  public SessionStructureTreeBuilder$MyTreeNode(SessionStructureTreeBuilder nodeBuilder, ModelNode modelNode) {
    super();
    this.builder = nodeBuilder;
    this.modelObject = modelNode;
    this.setUserObject(modelNode);
  }

  private synchronized void loadChildren() {
    if (this.initted)
      return;
    // The flag is set before loading so a reentrant isLeaf call during insertion doesn't load
    // again.
    this.initted = true;
    // Only Path instances have their children loaded here; other nodes stay childless.
    if (this.modelObject instanceof Path) {
      ModelNode modelNode = this.modelObject;
      // Lock order is tree node, then model node, then nodeMap inside addNode.
      synchronized (modelNode) {
        Iterator iterator = this.modelObject.getChildren().iterator();
        while (iterator.hasNext()) {
          ModelNode modelNode2 = (ModelNode) iterator.next();
          this.addNode(modelNode2);
        }
      }
    }
    // isInitted reports this flag. Descendant events are therefore ignored until every existing
    // child has been added.
    this.fullyInitted = true;
  }

  public synchronized boolean isInitted() {
    return this.fullyInitted;
  }

  /**
   * Loads children first so the tree draws an expand handle only when children really exist.
   */
  @Override
  public boolean isLeaf() {
    if (!this.initted) {
      this.loadChildren();
    }
    return super.isLeaf();
  }

  public synchronized void addNode(ModelNode node) {
    Map map = this.builder.nodeMap;
    synchronized (map) {
      // A model node that is already mapped is not added a second time.
      if (this.builder.nodeMap.containsKey(node))
        return;
    }
    SessionStructureTreeBuilder$MyTreeNode myTreeNode = new SessionStructureTreeBuilder$MyTreeNode(this.builder, node);
    int n;
    // paths go after the existing paths, everything else at the end
    if (node instanceof Path) {
      // Stops at the first non-Path child. Children with a null user object are stepped over. With
      // children path, path, transaction, a new path goes at index 2.
      int n2 = this.getChildCount();
      for (n = 0; n < n2; ++n) {
        Object object;
        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) this.getChildAt(n);
        object = defaultMutableTreeNode.getUserObject();
        if (object == null)
          continue;
        object = defaultMutableTreeNode.getUserObject();
        if (!(object instanceof Path))
          break;
      }
    } else {
      n = this.getChildCount();
    }
    // The node is inserted before it is mapped, then nodeAdded runs last.
    this.builder.treeModel.insertNodeInto(myTreeNode, this, n);
    Map map2 = this.builder.nodeMap;
    synchronized (map2) {
      this.builder.nodeMap.put(node, myTreeNode);
    }
    this.builder.nodeAdded(node);
  }

  public synchronized void removeNode(ModelNode node) {
    int n = this.getChildCount();
    int n2 = 0;
    while (n2 < n) {
      DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) this.getChildAt(n2);
      // Matches by identity, and only the first match is removed.
      if (defaultMutableTreeNode.getUserObject() != null && defaultMutableTreeNode.getUserObject() == node) {
        this.builder.treeModel.removeNodeFromParent(defaultMutableTreeNode);
        Map map = this.builder.nodeMap;
        synchronized (map) {
          this.builder.nodeMap.remove(node);
        }
        this.builder.nodeRemoved(node);
        return;
      }
      ++n2;
    }
    // A missing child is only logged, not treated as an error.
    if (SessionStructureTreeBuilder.LOGGER.isLoggable(Level.WARNING)) {
      SessionStructureTreeBuilder.LOGGER.warning("SessionStructureTreeBuilder: Couldn't find " + node + " in " + this);
    }
  }

  public void nodeChanged() {
    this.builder.treeModel.nodeChanged(this);
  }

  @Override
  public String toString() {
    ModelNode modelNode = this.modelObject;
    if (modelNode instanceof Transaction) {
      return this.describe((Transaction) modelNode);
    }
    modelNode = this.modelObject;
    if (modelNode instanceof TransactionHolder) {
      return this.describe(((TransactionHolder) modelNode).getSource());
    }
    modelNode = this.modelObject;
    if (modelNode instanceof Host)
      return this.modelObject.toString();
    modelNode = this.modelObject;
    if (modelNode instanceof Path)
      return this.modelObject.toString() + "/";
    return this.modelObject.toString();
  }

  private String describe(Transaction transaction) {
    Object info;
    String string2 = transaction.getFileName();
    // A null or empty file name shows as "<default>". With info it reads "index.html (info)".
    if (string2 == null || string2.length() == 0)
      string2 = "<default>";
    if ((info = TransactionInfo.getInfo(transaction)) != null) {
      return string2 + " (" + info + ")";
    }
    return string2;
  }

  private static String fileLabel(Transaction transaction) {
    String string = transaction.getFileName();
    if (string == null || string.length() == 0)
      string = "<default>";
    return string;
  }
}
