package com.xk72.charles.tools.lib;

import com.xk72.charles.config.Configuration;

/**
 * The configuration of a tool that can be switched on and off.
 */
public interface EnabledToolConfiguration extends Configuration {
    boolean isToolEnabled();

    void setToolEnabled(boolean toolEnabled);
}
