/*
 * Sets up a navigator tree that allows several separate selections and draws rows with the session
 * renderer. Root visibility and root handles are left as the base class sets them.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.navigator.NavigatorTreeBase;
import com.xk72.charles.gui.navigator.TreeSource;

import javax.swing.tree.TreeSelectionModel;

public final class SessionTreeView extends NavigatorTreeBase {
  public SessionTreeView(TreeSource treeSource) {
    super(treeSource);
    // The same mode the structure view sets.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setCellRenderer(new SessionTreeCellRenderer());
  }
}
