package com.xk72.charles.gui.lib;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The tree cell renderer the program's trees start from; draws as the look and feel does.
 */
public class CharlesTreeCellRenderer extends DefaultTreeCellRenderer {
}
