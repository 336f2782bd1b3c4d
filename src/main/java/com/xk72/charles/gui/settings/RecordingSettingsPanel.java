package com.xk72.charles.gui.settings;

/**
 * The recording settings: the Include, Exclude and Limits panels, shown as tabs of a SettingsDialog
 * through getPanels().
 */
public class RecordingSettingsPanel {
    final RecordingSettingsPanel$IncludePanel includePanel = new RecordingSettingsPanel$IncludePanel(this);
    final RecordingSettingsPanel$ExcludePanel excludePanel = new RecordingSettingsPanel$ExcludePanel(this);
    final RecordingSettingsPanel$LimitsPanel limitsPanel = new RecordingSettingsPanel$LimitsPanel(this);

    public SettingsPanel[] getPanels() {
        return new SettingsPanel[] { includePanel, excludePanel, limitsPanel };
    }
}
