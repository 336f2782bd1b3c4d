package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Block List tool; its configuration is kept under its name.
 */
public class BlacklistTool extends CharlesTool {

  public BlacklistTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.Blacklist.name"));
  }
}
