package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Rewrite tool; its configuration is kept under its name.
 */
public class RewriteTool extends CharlesTool {

  public RewriteTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.Rewrite.name"));
  }
}
