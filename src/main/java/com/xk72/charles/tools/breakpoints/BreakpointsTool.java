package com.xk72.charles.tools.breakpoints;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Breakpoints tool; its configuration is kept under its name.
 */
public class BreakpointsTool extends CharlesTool {

  public BreakpointsTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.Breakpoints.name"));
  }
}
