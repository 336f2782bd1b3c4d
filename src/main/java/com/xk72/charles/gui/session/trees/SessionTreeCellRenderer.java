/*
 * Extends the shared tree renderer by giving each leaf row whose user object is a ModelNode the
 * tree icon named for that node. Branch rows, other values and nodes with no icon name keep the
 * icon set by the superclass.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.gui.ModelNodeIcons;
import com.xk72.charles.gui.lib.CharlesTreeCellRenderer;
import com.xk72.charles.gui.lib.IconLoader;
import com.xk72.charles.model.ModelNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class SessionTreeCellRenderer extends CharlesTreeCellRenderer {
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
    
    if(leaf) {
      // Leaf values must be DefaultMutableTreeNodes, or this cast fails.
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)value;
      Object o = dmtn.getUserObject();
      String iconName = null;
      if(o instanceof ModelNode)
        iconName = ModelNodeIcons.getIconName((ModelNode)o);
      if(iconName != null)
        setIcon(IconLoader.getIcon(iconName, "tree"));
    }
    
    return this;
  }
}
