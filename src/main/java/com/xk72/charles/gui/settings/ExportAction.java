/*
 * Builds a CharlesConfiguration holding only the categories ticked on the Export tab, copied from
 * the live configuration. It then asks for a target file and writes the result as XML through the
 * dialog, closing the dialog only when the write succeeds.
 */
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

        // Clear every section so only the selected ones end up in the exported file
        for (ImportExportDialog$Option option : ImportExportDialog.options) {
            option.set(config, null);
        }

        // Where a cleared section reads back as null, populateConfig places the live section
        // object itself into config.
        dialog.populateConfig(dialog.ctx.getConfiguration(), config, selectedOptions);
        JFileChooser fileChooser = ExportFileChoosers.newFileChooser();
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension("xml");
        filter.setDescription(dialog.getTitle() + " XML Files");
        fileChooser.addChoosableFileFilter(filter);
        // Directories cannot be chosen as the target.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With exactly one category ticked, e.g. an option displayed as "Map Local", the suggested
        // name is "Map Local.xml". With none or several ticked it is "Charles Settings.xml".
        fileChooser.setSelectedFile(new File(this.defaultFileName() + ".xml"));
        // If the chooser is cancelled, nothing is written.
        if (fileChooser.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION) {
            File exportFile;
            // A name typed without the extension, e.g. "backup", becomes "backup.xml" in the same
            // parent directory. A name already ending in ".xml" is kept as it is.
            if (!(exportFile = fileChooser.getSelectedFile()).getName().endsWith(".xml")) {
                exportFile = new File(exportFile.getParentFile(), exportFile.getName() + ".xml");
            }

            // exportConfiguration shows its own error and returns false, so on failure the dialog
            // stays open and the user can try another file.
            if (dialog.exportConfiguration(config, exportFile)) {
                dialog.dispose();
            }
        }

    }

    /**
     * Reads the selection again from the panel, which returns only boxes that are both enabled and
     * ticked.
     */
    private String defaultFileName() {
        Collection selected = listPanel.getSelectedOptions();
        if (selected.size() == 1) {
            return ((ImportExportDialog$Option) selected.iterator().next()).getDisplayName();
        } else {
            return "Charles Settings";
        }
    }

    /**
     * Repeats the clearing and copying steps from the start of actionPerformed and returns the
     * config without choosing a file or writing it.
     */
    private CharlesConfiguration buildConfiguration() {
        List selectedOptions = listPanel.getSelectedOptions();
        CharlesConfiguration config = new CharlesConfiguration();

        for (ImportExportDialog$Option option : ImportExportDialog.options) {
            option.set(config, null);
        }

        dialog.populateConfig(dialog.ctx.getConfiguration(), config, selectedOptions);
        return config;
    }
}
