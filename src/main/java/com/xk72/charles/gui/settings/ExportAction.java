package com.xk72.charles.gui.settings;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.export.ExportFileChoosers;
import com.xk72.charles.gui.lib.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Writes the checked sections of the live configuration to a new XML file. Every unchecked section
 * is left out.
 */
class ExportAction extends AbstractAction {
    final ImportExportDialog$MultiSelectListPanel listPanel;
    final ImportExportDialog dialog;

    ExportAction(ImportExportDialog dialog, ImportExportDialog$MultiSelectListPanel listPanel) {
        this.dialog = dialog;
        this.listPanel = listPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List selectedOptions = listPanel.getSelectedOptions();
        CharlesConfiguration config = new CharlesConfiguration();
        ImportExportDialog$Option[] allOptions;
        int length = (allOptions = ImportExportDialog.options).length;

        // Clear every section so only the selected ones end up in the exported file
        for (int i = 0; i < length; ++i) {
            ImportExportDialog$Option option;
            (option = allOptions[i]).set(config, null);
        }

        // Copies only the checked sections from the live configuration into the emptied one.
        dialog.populateConfig(dialog.ctx.getConfiguration(), config, selectedOptions);
        CharlesConfiguration exportConfig = config;
        JFileChooser fileChooser = ExportFileChoosers.newFileChooser();
        ExtensionFileFilter filter;
        (filter = new ExtensionFileFilter()).addExtension("xml");
        filter.setDescription(dialog.getTitle() + " XML Files");
        fileChooser.addChoosableFileFilter(filter);
        // Mode 0 is FILES_ONLY, so directories cannot be chosen as the target.
        fileChooser.setFileSelectionMode(0);
        // The default is one option's display name when exactly one is checked, e.g. "Rewrite"
        // gives "Rewrite.xml". Otherwise a generic name is used.
        fileChooser.setSelectedFile(new File(this.defaultFileName() + ".xml"));
        int result;
        // Result 0 is APPROVE_OPTION. If the chooser is cancelled, nothing is written.
        if ((result = fileChooser.showSaveDialog(dialog)) == 0) {
            File exportFile;
            // The check is case-sensitive. "proxy" becomes "proxy.xml", and "a.XML" becomes
            // "a.XML.xml".
            if (!(exportFile = fileChooser.getSelectedFile()).getName().endsWith(".xml")) {
                exportFile = new File(exportFile.getParentFile(), exportFile.getName() + ".xml");
            }

            // The dialog closes only after a successful write.
            if (dialog.exportConfiguration(exportConfig, exportFile)) {
                dialog.dispose();
            }
        }

    }

    private String defaultFileName() {
        Collection selected;
        if ((selected = listPanel.getSelectedOptions()).size() == 1) {
            return ((ImportExportDialog$Option) selected.iterator().next()).getDisplayName();
        } else {
            return "Charles Settings";
        }
    }

    private CharlesConfiguration buildConfiguration() {
        List selectedOptions = listPanel.getSelectedOptions();
        CharlesConfiguration config = new CharlesConfiguration();
        ImportExportDialog$Option[] allOptions;
        int length = (allOptions = ImportExportDialog.options).length;

        for (int i = 0; i < length; ++i) {
            ImportExportDialog$Option option;
            (option = allOptions[i]).set(config, null);
        }

        dialog.populateConfig(dialog.ctx.getConfiguration(), config, selectedOptions);
        return config;
    }
}
