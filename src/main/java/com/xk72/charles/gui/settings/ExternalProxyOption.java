/*
 * Lets the import and export dialog get and replace the external proxy settings of a
 * CharlesConfiguration, then asks the proxy manager to reconfigure.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ExternalProxyConfiguration;

class ExternalProxyOption extends ImportExportDialog$AbstractOption {
    ExternalProxyOption(String displayName) {
        super(displayName);
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getExternalProxyConfiguration();
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        // The cast throws ClassCastException unless the configuration is an
        // ExternalProxyConfiguration, as get supplies.
        config.setExternalProxyConfiguration((ExternalProxyConfiguration) configuration);
    }

    /**
     * The running proxies take the new external proxy.
     */
    public void updated() {
        CharlesContext.getInstance().getProxyManager().reconfigure();
    }
}
