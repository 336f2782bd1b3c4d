package com.xk72.charles.gui.settings;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * The help window of a settings dialog; it stays usable while the modal dialog is open.
 */
class SettingsDialog$HelpButton$HelpDialog extends JDialog {
    SettingsDialog$HelpButton$HelpDialog(HelpButtonListener listener, SettingsDialog owner, String title) {
        super(owner, title);
    }

    /**
     * Packs, then gives the help text the height that its content needs at the width it got, and
     * packs again, so the whole text shows at that width.
     */
    @Override
    public void pack() {
        super.pack();
        JTextComponent text = (JTextComponent) ((JScrollPane) getContentPane().getComponent(0)).getViewport().getView();
        text.setSize(text.getWidth(), Short.MAX_VALUE);
        text.setPreferredSize(new Dimension(text.getWidth(), text.getUI().getPreferredSize(text).height));
        super.pack();
    }
}
