/*
 * Configures the navigator tree for a structure source. Several separate rows can be selected at
 * once, the root row is hidden while its children get expand handles, cells use the session
 * renderer, and a TreeExpansionHandler listens to expansions.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.lib.TreeExpansionHandler;
import com.xk72.charles.gui.navigator.NavigatorTreeBase;
import com.xk72.charles.gui.navigator.TreeSource;

import javax.swing.tree.TreeSelectionModel;

public final class SessionStructureTreeView extends NavigatorTreeBase {
  public SessionStructureTreeView(TreeSource treeSource) {
    super(treeSource);

    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
    tree.setCellRenderer(new SessionTreeCellRenderer());
    tree.addTreeExpansionListener(new TreeExpansionHandler());
  }
}
