/*
 * One settings category: its label, reading and replacing its section in a CharlesConfiguration,
 * and a hook called after import.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;

public interface ImportExportDialog$Option {
    String getDisplayName();

    Configuration get(CharlesConfiguration charlesConfiguration);

    void set(CharlesConfiguration charlesConfiguration, Configuration configuration);

    void updated();
}
