/*
 * When the select-all box changes, copies its checked state to each enabled child box, then
 * updates the mixed look through ChildBoxListener.showState.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

/**
 * Checks or unchecks every enabled child box with the select-all box.
 */
final class SelectAllListener implements ItemListener {
    private final ImportExportDialog$SelectAllCheckBox selectAll;

    SelectAllListener(ImportExportDialog$SelectAllCheckBox selectAll) {
        this.selectAll = selectAll;
    }

    public void itemStateChanged(ItemEvent e) {
        for (Iterator i = selectAll.children.iterator(); i.hasNext();) {
            ImportExportDialog$OptionCheckBox cb = (ImportExportDialog$OptionCheckBox) i.next();
            // Disabled options keep whatever state they already have.
            if (cb.isEnabled()) {
                cb.setSelected(selectAll.isSelected());
            }
        }
        // Run once after the loop, so the mixed look reflects the children's final states.
        ChildBoxListener.showState(selectAll);
    }
}
