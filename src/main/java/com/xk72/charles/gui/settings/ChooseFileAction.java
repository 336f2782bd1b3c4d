/*
 * Lets the user pick an XML settings file, loads it through the dialog, and when it holds a
 * CharlesConfiguration stores it as the dialog's pending import, enables only the categories
 * present in it and enables the Import button. A file holding another configuration type is
 * reported as an error. A cancelled chooser or a failed load leaves the panel and the button
 * unchanged.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.export.ExportFileChoosers;
import com.xk72.charles.gui.lib.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;

class ChooseFileAction extends AbstractAction {
    final ImportExportDialog$MultiSelectListPanel listPanel;
    final JButton saveButton;
    final ImportExportDialog dialog;

    ChooseFileAction(ImportExportDialog dialog, ImportExportDialog$MultiSelectListPanel listPanel, JButton saveButton) {
        this.dialog = dialog;
        this.listPanel = listPanel;
        this.saveButton = saveButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = ExportFileChoosers.newFileChooser();
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension("xml");
        filter.setDescription(dialog.getTitle() + " XML Files");
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        Configuration configuration;
        // Loading runs only after the user approves the chooser. A null result means
        // loadConfiguration has already logged the problem and shown its own error, so nothing
        // more happens here.
        if (fileChooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION && (configuration = dialog.loadConfiguration(fileChooser.getSelectedFile())) != null) {
            if (configuration instanceof CharlesConfiguration) {
                // This is set before Import is enabled, because ImportAction reads pendingImport
                // when it is pressed.
                dialog.pendingImport = (CharlesConfiguration) configuration;
                List options = dialog.getConfigurationOptions((CharlesConfiguration) configuration);
                listPanel.setOptions(options);
                saveButton.setEnabled(true);
            } else {
                CharlesContext.getInstance().error("Incorrect settings type", String.format("The file '%s' did not contain settings of type %s", fileChooser.getSelectedFile(), CharlesConfiguration.class.getSimpleName()));
            }
        }

    }
}
