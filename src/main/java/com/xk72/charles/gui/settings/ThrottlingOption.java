/*
 * Import/export option for the throttling section. get and set read and replace the whole
 * ThrottlingConfiguration, and updated reconfigures the proxy manager.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ThrottlingConfiguration;

class ThrottlingOption extends ImportExportDialog$AbstractOption {
    ThrottlingOption(String displayName) {
        super(displayName);
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getThrottlingConfiguration();
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        // Passing another section's configuration makes this cast throw ClassCastException.
        config.setThrottlingConfiguration((ThrottlingConfiguration) configuration);
    }

    /**
     * The running proxies take the new throttling.
     */
    public void updated() {
        CharlesContext.getInstance().getProxyManager().reconfigure();
    }
}
