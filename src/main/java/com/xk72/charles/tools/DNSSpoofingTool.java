package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The DNS Spoofing tool; its configuration is kept under its name.
 */
public class DNSSpoofingTool extends CharlesTool {

  public DNSSpoofingTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.DNSSpoofing.name"));
  }
}
