/*
 * An action, built with the help dialog it belongs to, that disposes that dialog when performed,
 * closing the help window and releasing its resources.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Closes the help window.
 */
class SettingsDialog$HelpButton$CloseAction extends AbstractAction {
    private final JDialog dialog;

    SettingsDialog$HelpButton$CloseAction(HelpButtonListener listener, JDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
