/*
 * Opens a help window for the settings tab currently selected in the dialog. The panel's help
 * text, or a fallback when it is null or empty, is wrapped in an HTML page styled by the help.css
 * bundle entry. That page is shown in a read-only text pane inside a vertically scrolling pane.
 * The window closes on Escape, stays on top, cannot be resized and is centered over the settings
 * dialog.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

final class HelpButtonListener implements ActionListener {
    final SettingsDialog dialog;

    HelpButtonListener(SettingsDialog settingsDialog) {
        dialog = settingsDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final SettingsPanel panel = dialog.getSelectedPanel();
        String help = panel.getHelp();
        if (help == null || help.length() == 0) {
            help = "No help is available.";
        }
        final JDialog helpDialog = new SettingsDialog$HelpButton$HelpDialog(this, dialog, panel.getTitle() + " Help");
        helpDialog.getContentPane().setLayout(new BorderLayout());
        // The help text goes into the body as it is, so any HTML markup in it is rendered rather
        // than escaped.
        help = "<html>" +
                "<head>" +
                "<style type='text/css'>" +
                CharlesContext.getInstance().getBundle().getString("help.css") +
                "</style>" +
                "</head>" +
                "<body>" +
                help +
                "</body>" +
                "</html>";
        final JTextPane helpText = new JTextPane();
        helpText.setContentType("text/html");
        helpText.setText(help);
        helpText.setEditable(false);
        helpText.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The preferred width of 400 sets the dialog width on pack, and the height is what the text
        // needs at that width. With no horizontal scrollbar, long text wraps to that width.
        helpText.setSize(400, Short.MAX_VALUE);
        helpText.setPreferredSize(new Dimension(400, helpText.getPreferredSize().height));
        final JScrollPane scrollPane = new JScrollPane(helpText,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        );
        scrollPane.setBorder(null);
        helpDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The binding on the root pane fires while focus is anywhere inside the window, so Escape
        // also closes it from the text pane.
        helpDialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
        helpDialog.getRootPane().getActionMap().put("escape", new SettingsDialog$HelpButton$CloseAction(this, helpDialog));
        helpDialog.setAlwaysOnTop(true);
        helpDialog.setResizable(false);
        // pack comes first so the final size is known when the window is positioned relative to
        // the dialog.
        helpDialog.pack();
        helpDialog.setLocationRelativeTo(dialog);
        helpDialog.setVisible(true);
    }
}
