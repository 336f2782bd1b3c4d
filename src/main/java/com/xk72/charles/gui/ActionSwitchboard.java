package com.xk72.charles.gui;

import com.xk72.charles.gui.lib.ActionGroup;
import com.xk72.charles.gui.lib.ActionSwitcher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The main window's actions: each runs the matching action of the group that the focused view
 * switched to, and does nothing while there is none.
 */
public class ActionSwitchboard implements ActionSwitcher {
  private ActionGroup group;

  public final Action editAction = new AbstractAction("Edit") {
    public void actionPerformed(ActionEvent e) {
      if (group != null && group.editAction != null)
        group.editAction.actionPerformed(e);
    }
  };

  public void switchActions(ActionGroup group) {
    this.group = group;
  }
}
