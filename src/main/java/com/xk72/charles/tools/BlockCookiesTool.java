package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * The Block Cookies tool; its configuration is kept under its name.
 */
public class BlockCookiesTool extends CharlesTool {

  public BlockCookiesTool() {
    super(CharlesContext.getInstance().getBundle().getString("tools.BlockCookies.name"));
  }
}
