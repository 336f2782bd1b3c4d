/*
 * A tabbed pane that only passes its tab placement on to JTabbedPane.
 */
package com.xk72.charles.gui.lib;

import javax.swing.JTabbedPane;

public class MyJTabbedPane extends JTabbedPane {
  public MyJTabbedPane(int tabPlacement) {
    super(tabPlacement);
  }
}
