/*
 * Lets the import and export dialog read and replace the recording settings held in a
 * CharlesConfiguration; unlike the proxy options, updated does nothing.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.RecordingConfiguration;

class RecordingOption extends ImportExportDialog$AbstractOption {
    RecordingOption(String displayName) {
        super(displayName);
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getRecordingConfiguration();
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        // The cast fails with ClassCastException for any other configuration type.
        config.setRecordingConfiguration((RecordingConfiguration) configuration);
    }

    /**
     * Nothing to do: recording reads its configuration as it records.
     */
    public void updated() {
    }
}
