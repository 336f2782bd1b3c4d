package com.xk72.charles.gui;

import com.xk72.charles.model.EditableTransaction;
import com.xk72.charles.model.Host;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Path;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.model.TransactionHolder;

/**
 * Names the icon of a model node, for IconLoader.
 */
public final class ModelNodeIcons {
  private ModelNodeIcons() {
  }

  /** Null for a node of no known kind. */
  public static String getIconName(ModelNode node) {
    if (node instanceof EditableTransaction)
      return "editing";
    if (node instanceof Transaction || node instanceof TransactionHolder)
      return "transaction";
    if (node instanceof Host)
      return "host";
    if (node instanceof Path)
      return "path";
    return null;
  }
}
