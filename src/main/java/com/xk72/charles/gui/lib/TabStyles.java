/*
 * Sets JGoodies and Quaqua client properties on a tabbed pane so those look-and-feels drop the
 * content border and adjust the visual margin.
 */
package com.xk72.charles.gui.lib;

import java.awt.Insets;

import javax.swing.JTabbedPane;

public final class TabStyles {
  public static void applyTabStyle(JTabbedPane tabPane) {
    tabPane.putClientProperty("jgoodies.noContentBorder", Boolean.TRUE);
    tabPane.putClientProperty("Quaqua.Component.visualMargin", new Insets(-2, -2, 6, -2));
    tabPane.putClientProperty("Quaqua.TabbedPane.contentBorderPainted", Boolean.FALSE);
  }
}
