package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The No Caching tool; its configuration is kept under its name.
 */
public class NoCachingTool extends CharlesTool {

  public NoCachingTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.NoCaching.name"));
  }
}
