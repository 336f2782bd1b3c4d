package com.xk72.charles.gui.lib;

import javax.swing.Action;

/**
 * The actions of one view, which the main window's actions run while that view has the focus.
 */
public class ActionGroup {
  public Action editAction;
}
