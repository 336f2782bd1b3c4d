package com.xk72.charles.gui.settings;

import javax.swing.JDialog;

/**
 * The help window of a settings dialog; it stays usable while the modal dialog is open.
 */
class SettingsDialog$HelpButton$HelpDialog extends JDialog {
    SettingsDialog$HelpButton$HelpDialog(HelpButtonListener listener, SettingsDialog owner, String title) {
        super(owner, title);
    }
}
