package com.xk72.charles.gui.navigator;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Gives a navigator tree its model.
 */
public interface TreeSource {
  TreeModel getTreeModel();

  /** The path to the object's row; null when it has none. */
  TreePath getTreePath(Object object);
}
