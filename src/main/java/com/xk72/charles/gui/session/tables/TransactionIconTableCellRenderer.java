/*
 * Renders a table cell as an icon only. A ModelNode value gets the tree icon named for it, or the
 * generic tree icon when no name is found, and any other value gets no icon.
 */
package com.xk72.charles.gui.session.tables;

import com.xk72.charles.gui.ModelNodeIcons;
import com.xk72.charles.gui.lib.IconLoader;
import com.xk72.charles.model.ModelNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TransactionIconTableCellRenderer extends DefaultTableCellRenderer.UIResource {
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if(value instanceof ModelNode) {
      String iconName = ModelNodeIcons.getIconName((ModelNode)value);
      if(iconName != null) 
        setIcon(IconLoader.getIcon(iconName, "tree"));
      else
        setIcon(IconLoader.getIcon("generic", "tree"));
    } else  
      setIcon(null);
    // The superclass call set the text from the value and applied the selection colours; clearing
    // the text leaves only the icon.
    setText(null);
    return this;
  } 
}
