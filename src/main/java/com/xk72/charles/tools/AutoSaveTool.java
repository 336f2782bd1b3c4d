package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Auto Save tool; its configuration is kept under its name.
 */
public class AutoSaveTool extends CharlesTool {

  public AutoSaveTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.AutoSave.name"));
  }
}
