/*
 * Applies the ticked categories of the dialog's pending import to the live configuration and saves
 * it.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class ImportAction extends AbstractAction {
    final ImportExportDialog$MultiSelectListPanel listPanel;
    final ImportExportDialog dialog;

    ImportAction(ImportExportDialog dialog, ImportExportDialog$MultiSelectListPanel listPanel) {
        this.dialog = dialog;
        this.listPanel = listPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List selectedOptions = listPanel.getSelectedOptions();
        // On failure, save has already shown an error, and the dialog stays open so the user can
        // retry.
        if (dialog.updateConfiguration(dialog.pendingImport, selectedOptions)) {
            dialog.dispose();
        }

    }
}
