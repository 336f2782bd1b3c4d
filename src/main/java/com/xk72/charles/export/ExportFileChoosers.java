package com.xk72.charles.export;

import javax.swing.JFileChooser;

/**
 * File choosers for saving and loading exported files.
 */
public final class ExportFileChoosers {
    private ExportFileChoosers() {
    }

    public static JFileChooser newFileChooser() {
        return new JFileChooser();
    }
}
