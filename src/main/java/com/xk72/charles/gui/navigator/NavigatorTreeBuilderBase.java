package com.xk72.charles.gui.navigator;

import com.xk72.charles.model.ModelNode;

/**
 * Base of the builders that keep a tree model in step with the session model.
 */
public abstract class NavigatorTreeBuilderBase {
  /** Called once a model node has its tree node; a hook, empty here. */
  public void nodeAdded(ModelNode node) {
  }

  /** Called once a model node's tree node is gone; a hook, empty here. */
  public void nodeRemoved(ModelNode node) {
  }
}
