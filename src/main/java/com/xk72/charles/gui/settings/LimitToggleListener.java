package com.xk72.charles.gui.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Max Requests can be typed only while the recording limit is ticked.
 */
final class LimitToggleListener implements ItemListener {
    private final RecordingSettingsPanel$LimitsPanel panel;

    LimitToggleListener(RecordingSettingsPanel$LimitsPanel panel, RecordingSettingsPanel settingsPanel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.fMaxTransactions.setEnabled(panel.cbLimit.isSelected());
    }
}
