/*
 * A tree node for the structure view that fills itself lazily: it wraps one model node and reads
 * that node's children only the first time isLeaf is asked. addNode and removeNode keep the
 * builder's tree model and its nodeMap in step, and nodeMap also stops a model node from being
 * added twice. Path children are kept ahead of all other children. toString supplies the label:
 * file name and info for transactions, and a trailing slash for paths.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.session.TransactionInfo;
import com.xk72.charles.model.Host;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Path;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.model.TransactionHolder;

import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

class SessionStructureTreeBuilder$MyTreeNode extends ReorderableMutableTreeNode {
  private final ModelNode modelObject;
  /**
   * initted is set as loading starts, so later calls return at once. fullyInitted is set only
   * after every child has been added, and isInitted reports this later flag.
   */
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
    this.initted = true;
    // Only a Path's children are loaded; a tree node for any other model node starts with no
    // children.
    if (this.modelObject instanceof Path) {
      // The Path is locked while its children are iterated, so code that locks it the same way
      // cannot change the list during the load.
      synchronized (this.modelObject) {
        Iterator iterator = this.modelObject.getChildren().iterator();
        while (iterator.hasNext()) {
          this.addNode((ModelNode) iterator.next());
        }
      }
    }
    this.fullyInitted = true;
  }

  public synchronized boolean isInitted() {
    return this.fullyInitted;
  }

  @Override
  public boolean isLeaf() {
    if (!this.initted) {
      this.loadChildren();
    }
    return super.isLeaf();
  }

  public synchronized void addNode(ModelNode node) {
    synchronized (this.builder.nodeMap) {
      // A model node that is already mapped to a tree node is skipped.
      if (this.builder.nodeMap.containsKey(node))
        return;
    }
    SessionStructureTreeBuilder$MyTreeNode myTreeNode = new SessionStructureTreeBuilder$MyTreeNode(this.builder, node);
    int index;
    // paths go after the existing paths, everything else at the end
    if (node instanceof Path) {
      int childCount = this.getChildCount();
      // The loop stops at the first child whose user object is not a Path and skips null user
      // objects. With children [Path a, Path b, Transaction t], a new Path lands at index 2; if
      // all children are Paths, it lands at the end.
      for (index = 0; index < childCount; ++index) {
        Object object = ((DefaultMutableTreeNode) this.getChildAt(index)).getUserObject();
        if (object == null)
          continue;
        if (!(object instanceof Path))
          break;
      }
    } else {
      index = this.getChildCount();
    }
    // The map entry is stored after insertion and before nodeAdded runs.
    this.builder.treeModel.insertNodeInto(myTreeNode, this, index);
    synchronized (this.builder.nodeMap) {
      this.builder.nodeMap.put(node, myTreeNode);
    }
    this.builder.nodeAdded(node);
  }

  public synchronized void removeNode(ModelNode node) {
    int childCount = this.getChildCount();
    int index = 0;
    while (index < childCount) {
      DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) this.getChildAt(index);
      // Matching is by identity, and only the first match is removed.
      if (defaultMutableTreeNode.getUserObject() != null && defaultMutableTreeNode.getUserObject() == node) {
        this.builder.treeModel.removeNodeFromParent(defaultMutableTreeNode);
        synchronized (this.builder.nodeMap) {
          this.builder.nodeMap.remove(node);
        }
        this.builder.nodeRemoved(node);
        return;
      }
      ++index;
    }
    // Reaching this point means no child held the node, so nothing changes apart from the warning.
    if (SessionStructureTreeBuilder.LOGGER.isLoggable(Level.WARNING)) {
      SessionStructureTreeBuilder.LOGGER.warning("SessionStructureTreeBuilder: Couldn't find " + node + " in " + this);
    }
  }

  public void nodeChanged() {
    this.builder.treeModel.nodeChanged(this);
  }

  @Override
  public String toString() {
    if (this.modelObject instanceof Transaction) {
      return this.describe((Transaction) this.modelObject);
    }
    if (this.modelObject instanceof TransactionHolder) {
      return this.describe(((TransactionHolder) this.modelObject).getSource());
    }
    if (this.modelObject instanceof Host)
      return this.modelObject.toString();
    if (this.modelObject instanceof Path)
      return this.modelObject.toString() + "/";
    return this.modelObject.toString();
  }

  private String describe(Transaction transaction) {
    Object info;
    String fileName = transaction.getFileName();
    // A null or empty file name is labelled <default>. With info X, the name index.html becomes
    // "index.html (X)".
    if (fileName == null || fileName.length() == 0)
      fileName = "<default>";
    if ((info = TransactionInfo.getInfo(transaction)) != null) {
      return fileName + " (" + info + ")";
    }
    return fileName;
  }

  private static String fileLabel(Transaction transaction) {
    String fileName = transaction.getFileName();
    if (fileName == null || fileName.length() == 0)
      fileName = "<default>";
    return fileName;
  }
}
