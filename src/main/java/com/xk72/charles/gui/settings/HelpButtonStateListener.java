/*
 * Enables the help button whenever the selected tab changes, based on whether that panel's help
 * text is non-null. An empty string still enables the button, and the help window then shows its
 * fallback message.
 */
package com.xk72.charles.gui.settings;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HelpButtonStateListener implements ChangeListener {
    private JButton helpButton;
    private SettingsDialog dialog;

    HelpButtonStateListener(SettingsDialog settingsDialog, JButton helpButton) {
        dialog = settingsDialog;
        this.helpButton = helpButton;
    }

    public final void stateChanged(ChangeEvent e) {
        final SettingsPanel panel = (SettingsPanel) dialog.tabPane.getSelectedComponent();
        helpButton.setEnabled(panel.getHelp() != null);
    }
}
