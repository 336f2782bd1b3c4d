/*
 * Shared base for the recording settings sub-panels, each of which edits one part of a
 * RecordingConfiguration held by the owning RecordingSettingsPanel. Export and import go through
 * all three sub-panels in turn, so any one sub-panel exports or imports the whole recording
 * configuration, not only its own part.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.RecordingConfiguration;

abstract class RecordingSettingsPanel$AbstractRecordingSettingsPanel extends AbstractImportExportSettingsPanel<RecordingConfiguration> {
    // Owning settings panel that holds the include, exclude and limits sub-panels
    final RecordingSettingsPanel settingsPanel;

    public RecordingSettingsPanel$AbstractRecordingSettingsPanel(RecordingSettingsPanel settingsPanel, String name) {
        super(name);
        this.settingsPanel = settingsPanel;
    }

    protected RecordingConfiguration getConfiguration() {
        return ctx.getConfiguration().getRecordingConfiguration();
    }

    protected void configurationUpdated() {
    }

    protected RecordingConfiguration newConfiguration() {
        return new RecordingConfiguration();
    }

    /**
     * Starts from a new, empty configuration and has each sub-panel write its own fields into it,
     * in the order include hosts, exclude hosts, then limits.
     */
    public RecordingConfiguration getExportConfiguration() {
        RecordingConfiguration cfg = newConfiguration();
        settingsPanel.includePanel.getPanelConfiguration(cfg);
        settingsPanel.excludePanel.getPanelConfiguration(cfg);
        settingsPanel.limitsPanel.getPanelConfiguration(cfg);
        return cfg;
    }

    public void setImportedConfiguration(RecordingConfiguration cfg) {
        settingsPanel.includePanel.setPanelConfiguration(cfg);
        settingsPanel.excludePanel.setPanelConfiguration(cfg);
        settingsPanel.limitsPanel.setPanelConfiguration(cfg);
    }
}
