/*
 * Master check box that keeps a list of child option boxes and attaches listeners to itself and to
 * each child. isDirty reports whether any child's tick differs from the master's. setDirty and
 * setClean switch the label between its normal look and an italic, faded look, saving and
 * restoring the original font and colour.
 */
package com.xk72.charles.gui.settings;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

public class ImportExportDialog$SelectAllCheckBox extends JCheckBox {
    private boolean dirty = false;
    private Font font;
    private Color color;
    final List children;

    public ImportExportDialog$SelectAllCheckBox(String label, boolean selected) {
        super(label, selected);
        this.children = new ArrayList();
        this.addItemListener(new SelectAllListener(this));
    }

    public void register(ImportExportDialog$OptionCheckBox cb) {
        this.children.add(cb);
        cb.setSelected(this.isSelected());
        cb.addItemListener(new ChildBoxListener(this));
    }

    /**
     * Stops at the first mismatch. Example: master ticked and children ticked, unticked, ticked
     * gives true at the second child. With no children it returns false.
     */
    protected boolean isDirty() {
        boolean status = this.isSelected();
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            if (((ImportExportDialog$OptionCheckBox) iterator.next()).isSelected() != status) {
                return true;
            }
        }

        return false;
    }

    // Shows the mixed state in an italic, half-transparent label
    protected void setDirty() {
        if (!this.dirty) {
            this.dirty = true;
            // The original font and colour are kept for setClean. The dirty flag keeps a second
            // call from saving the already-altered values. Alpha 255 becomes 127.
            this.font = this.getFont();
            this.setFont(this.font.deriveFont(Font.ITALIC));
            this.color = this.getForeground();
            this.setForeground(new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), this.color.getAlpha() / 2));
        }

    }

    /**
     * Restores only after a setDirty, so the saved font and colour are set by then. A call while
     * clean does nothing.
     */
    protected void setClean() {
        if (this.dirty) {
            this.dirty = false;
            this.setFont(this.font);
            this.setForeground(this.color);
        }

    }
}
