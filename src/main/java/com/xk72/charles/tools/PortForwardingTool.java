package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Port Forwarding tool; its configuration is kept under its name.
 */
public class PortForwardingTool extends CharlesTool {

  public PortForwardingTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.PortForwarding.name"));
  }
}
