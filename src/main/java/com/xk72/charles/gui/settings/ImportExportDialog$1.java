/*
 * Disposes the dialog passed in when performed, releasing its window without touching any
 * settings.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape closes the dialog without importing or exporting.
 */
final class ImportExportDialog$1 extends AbstractAction {
    private final ImportExportDialog dialog;

    ImportExportDialog$1(ImportExportDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
