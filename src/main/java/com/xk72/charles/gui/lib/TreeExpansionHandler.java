package com.xk72.charles.gui.lib;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Opens a lone child along with its parent, so a chain of single folders opens in one click.
 */
public class TreeExpansionHandler implements TreeExpansionListener {
  @Override
  public void treeExpanded(TreeExpansionEvent event) {
    TreePath path = event.getPath();
    TreeNode node = (TreeNode) path.getLastPathComponent();
    if (node.getChildCount() == 1)
      ((JTree) event.getSource()).expandPath(path.pathByAddingChild(node.getChildAt(0)));
  }

  @Override
  public void treeCollapsed(TreeExpansionEvent event) {
  }
}
