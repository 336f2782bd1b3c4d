/*
 * Contract for swapping the active set of actions to a given ActionGroup.
 */
package com.xk72.charles.gui.lib;

public interface ActionSwitcher {
  void switchActions(ActionGroup group);
}
