/*
 * Base for settings panels whose state maps to a Configuration of type T and can be imported or
 * exported. init loads the live configuration into the controls. save writes the controls back
 * into it and then calls configurationUpdated. Export fills a new configuration instead and leaves
 * the live one untouched. Import only fills the controls, so the live configuration changes only
 * on a later save.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.Configuration;

public abstract class AbstractImportExportSettingsPanel<T extends Configuration> extends SettingsPanel implements ImportExportPanel<T> {
    public AbstractImportExportSettingsPanel(String label) {
        super(label);
    }

    protected void init() {
        setPanelConfiguration(getConfiguration());
    }

    public boolean save() {
        getPanelConfiguration(getConfiguration());
        configurationUpdated();
        return true;
    }

    protected abstract T getConfiguration();
    protected abstract T newConfiguration();
    protected abstract void getPanelConfiguration(T config);
    protected abstract void setPanelConfiguration(T config);
    protected abstract void configurationUpdated();

    public T getExportConfiguration() {
        final T config = newConfiguration();
        getPanelConfiguration(config);
        return config;
    }

    public void setImportedConfiguration(T configuration) {
        setPanelConfiguration(configuration);
    }
}
