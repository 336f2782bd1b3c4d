/*
 * Window listener that ends the whole process with exit status 0 once its window has closed.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {
    private SettingsPanel panel;

    ExitOnCloseListener(SettingsPanel panel) {
    }

    public final void windowClosed(WindowEvent e) {
        System.exit(0);
    }
}
