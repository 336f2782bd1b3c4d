/*
 * Import/export option for the web interface section. get and set read and replace the
 * WebInterfaceConfiguration on the given configuration.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.WebInterfaceConfiguration;

class WebInterfaceOption extends ImportExportDialog$AbstractOption {
    WebInterfaceOption(String displayName) {
        super(displayName);
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getWebInterfaceConfiguration();
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        // Passing a configuration of another type makes this cast throw ClassCastException.
        config.setWebInterfaceConfiguration((WebInterfaceConfiguration) configuration);
    }

    /**
     * Nothing runs from this section.
     */
    public void updated() {
    }
}
