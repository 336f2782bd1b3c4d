/*
 * Registered on the child boxes of a select-all box; each child change rechecks whether the parent
 * should look mixed, and SelectAllListener reuses showState after it changes the children.
 */
package com.xk72.charles.gui.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the select-all box as mixed while a child box differs from it.
 */
final class ChildBoxListener implements ItemListener {
    private final ImportExportDialog$SelectAllCheckBox selectAll;

    ChildBoxListener(ImportExportDialog$SelectAllCheckBox selectAll) {
        this.selectAll = selectAll;
    }

    public void itemStateChanged(ItemEvent e) {
        showState(selectAll);
    }

    static void showState(ImportExportDialog$SelectAllCheckBox selectAll) {
        if (selectAll.isDirty()) {
            selectAll.setDirty();
        } else {
            selectAll.setClean();
        }
    }
}
