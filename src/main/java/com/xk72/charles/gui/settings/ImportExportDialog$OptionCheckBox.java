/*
 * Check box labelled with an option's display name and starting ticked. It keeps the option so a
 * ticked box maps back to its category.
 */
package com.xk72.charles.gui.settings;

import javax.swing.JCheckBox;

public class ImportExportDialog$OptionCheckBox extends JCheckBox {
    private final ImportExportDialog$Option option;

    public ImportExportDialog$OptionCheckBox(ImportExportDialog$Option option) {
        super(option.getDisplayName(), true);
        this.option = option;
    }

    public ImportExportDialog$Option getOption() {
        return option;
    }
}
