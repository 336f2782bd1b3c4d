/*
 * Base option that stores its label and returns it from both getDisplayName and toString, so every
 * rendering shows the same text.
 */
package com.xk72.charles.gui.settings;

public abstract class ImportExportDialog$AbstractOption implements ImportExportDialog$Option {
    private final String displayName;

    public ImportExportDialog$AbstractOption(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
