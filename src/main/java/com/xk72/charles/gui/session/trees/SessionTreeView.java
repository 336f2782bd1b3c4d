package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.navigator.NavigatorTreeBase;
import com.xk72.charles.gui.navigator.TreeSource;

public final class SessionTreeView extends NavigatorTreeBase {
  public SessionTreeView(TreeSource treeSource) {
    super(treeSource);
    // 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, the same mode the structure view sets.
    tree.getSelectionModel().setSelectionMode(4);
    tree.setCellRenderer(new SessionTreeCellRenderer());
  }
}
