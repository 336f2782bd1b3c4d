package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.lib.ExtendedJOptionPane;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.PackAwareJDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

/**
 * A modal dialog with one tab per settings panel. OK checks every panel (preSave), saves them all
 * and writes the settings file; a refused value is shown and the dialog stays open. Cancel drops
 * the edits. Help shows the selected panel's help.
 */
public class SettingsDialog extends PackAwareJDialog {
    protected final CharlesContext ctx = CharlesContext.getInstance();
    final JTabbedPane tabPane = new JTabbedPane();
    private SettingsPanel[] panels;

    public SettingsDialog(Window owner, String title, SettingsPanel... panels) {
        this(owner, title);
        this.panels = panels;
        for (SettingsPanel panel : panels) {
            panel.init();
            tabPane.addTab(panel.getTitle(), panel);
        }
        HelpButtonStateListener helpState = new HelpButtonStateListener(this, layoutDialog(tabPane));
        tabPane.addChangeListener(helpState);
        helpState.stateChanged(null);
    }

    protected SettingsDialog(Window owner, String title) {
        super(owner, title);
        setModal(true);
    }

    /**
     * Lays the content out above the Help, Cancel and OK buttons; returns the Help button.
     */
    JButton layoutDialog(JComponent content) {
        JButton help = new JButton("Help");
        JButton cancel = new JButton("Cancel");
        JButton ok = new JButton("OK");
        help.addActionListener(new HelpButtonListener(this));
        cancel.addActionListener(e -> dispose());
        ok.addActionListener(e -> ok());
        JPanel buttons = new JPanel(new MigLayout("ins 0,fillx", "[]push[][]"));
        buttons.add(help);
        buttons.add(cancel);
        buttons.add(ok);
        getContentPane().setLayout(FormUtils.createDialogLayout());
        getContentPane().add(content, "grow,push");
        getContentPane().add(buttons, "growx");
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
        return help;
    }

    SettingsPanel getSelectedPanel() {
        return (SettingsPanel) tabPane.getSelectedComponent();
    }

    private void ok() {
        try {
            if (apply()) {
                dispose();
            }
        }
        catch (SettingsException e) {
            ExtendedJOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Checks every panel, then saves them all and writes the settings file; false keeps the dialog
     * open.
     */
    protected boolean apply() throws SettingsException {
        for (SettingsPanel panel : panels) {
            if (!panel.preSave()) {
                return false;
            }
        }
        for (SettingsPanel panel : panels) {
            panel.save();
        }
        ctx.saveConfig();
        return true;
    }
}
