package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Client Process tool; its configuration is kept under its name.
 */
public class ClientProcessTool extends CharlesTool {

  public ClientProcessTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.ClientProcess.name"));
  }
}
