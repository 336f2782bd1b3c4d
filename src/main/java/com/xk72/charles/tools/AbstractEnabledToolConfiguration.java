package com.xk72.charles.tools;

import com.xk72.charles.tools.lib.EnabledToolConfiguration;

/**
 * A tool configuration with an on/off switch; off when made.
 */
public abstract class AbstractEnabledToolConfiguration implements EnabledToolConfiguration {
    private boolean toolEnabled;

    public void init() {
    }

    public boolean isToolEnabled() {
        return toolEnabled;
    }

    public void setToolEnabled(boolean toolEnabled) {
        this.toolEnabled = toolEnabled;
    }
}
