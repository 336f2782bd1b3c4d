package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A modal dialog that edits one object through a form panel. OK runs the form's preSave and save
 * and then tells the change listeners, which store the edited object.
 */
public class SettingsDialog$SubSettingsDialog extends SettingsDialog {
    private final AbstractSettingsFormPanel panel;
    private final EventListenerList listeners = new EventListenerList();

    public SettingsDialog$SubSettingsDialog(Component parent, String title, AbstractSettingsFormPanel panel) {
        super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent), title);
        this.panel = panel;
        layoutDialog(panel).setEnabled(panel.getHelp() != null);
    }

    SettingsPanel getSelectedPanel() {
        return panel;
    }

    protected boolean apply() throws SettingsException {
        if (!panel.preSave()) {
            return false;
        }
        panel.save();
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
        return true;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }
}
