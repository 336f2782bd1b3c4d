package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Mirror tool; its configuration is kept under its name.
 */
public class MirrorTool extends CharlesTool {

  public MirrorTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.Mirror.name"));
  }
}
