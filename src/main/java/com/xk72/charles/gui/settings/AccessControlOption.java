/*
 * Lets the import and export dialog read and replace the access control part of a
 * CharlesConfiguration: get returns it, set stores an imported one, and updated makes the proxy
 * manager reconfigure.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.AccessControlConfiguration;

class AccessControlOption extends ImportExportDialog$AbstractOption {
    AccessControlOption(String displayName) {
        super(displayName);
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getAccessControlConfiguration();
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        // The cast throws ClassCastException unless the configuration is an
        // AccessControlConfiguration, as get supplies.
        config.setAccessControlConfiguration((AccessControlConfiguration) configuration);
    }

    /**
     * The proxy is reconfigured with the new list, as after the Access Control settings are saved.
     */
    public void updated() {
        CharlesContext.getInstance().getProxyManager().reconfigure();
    }
}
