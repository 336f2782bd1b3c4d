package com.xk72.charles.gui.navigator;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * A scrolling tree over a tree source's model.
 */
public abstract class NavigatorTreeBase extends JScrollPane {
  protected final JTree tree;

  protected NavigatorTreeBase(TreeSource treeSource) {
    tree = new JTree(treeSource.getTreeModel());
    setViewportView(tree);
  }
}
