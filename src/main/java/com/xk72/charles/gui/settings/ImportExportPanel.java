/*
 * Panel contract: supply a configuration to export and accept an imported one.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.Configuration;

public interface ImportExportPanel<T extends Configuration> {
    T getExportConfiguration();

    void setImportedConfiguration(T configuration);
}
