/*
 * Titled panel with a Select All box followed by one check box per entry of
 * ImportExportDialog.options, in array order, all starting disabled. setOptions enables and ticks
 * the boxes whose option is in the given list, and disables and unticks the rest.
 * getSelectedOptions returns the options of boxes that are both enabled and ticked, so a category
 * missing from the source cannot be returned.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.FormUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ImportExportDialog$MultiSelectListPanel extends JPanel {
    public ImportExportDialog$MultiSelectListPanel() {
        super(FormUtils.createPanelLayout(null, false, true));
        this.setBorder(FormUtils.createTitledBorder("Categories"));
        ImportExportDialog$SelectAllCheckBox selectAllCheckBox = new ImportExportDialog$SelectAllCheckBox("Select All", true);
        selectAllCheckBox.setEnabled(false);
        this.add(selectAllCheckBox, "grow");

        for (ImportExportDialog$Option option : ImportExportDialog.options) {
            ImportExportDialog$OptionCheckBox optionCheckBox = new ImportExportDialog$OptionCheckBox(option);
            optionCheckBox.setEnabled(false);
            // Registering sets the child's initial tick to Select All's state and attaches a
            // listener to the child.
            selectAllCheckBox.register(optionCheckBox);
            this.add(optionCheckBox, "grow, gapx i");
        }

    }

    /**
     * Matching uses List.contains on option objects. The lists passed in hold entries taken from
     * the same static options array.
     */
    public void setOptions(List availableOptions) {
        for (Component component : this.getComponents()) {
            if (component instanceof ImportExportDialog$OptionCheckBox) {
                if (availableOptions.contains(((ImportExportDialog$OptionCheckBox) component).getOption())) {
                    component.setEnabled(true);
                    ((ImportExportDialog$OptionCheckBox) component).setSelected(true);
                } else {
                    component.setEnabled(false);
                    ((ImportExportDialog$OptionCheckBox) component).setSelected(false);
                }
            } else if (component instanceof ImportExportDialog$SelectAllCheckBox) {
                ((ImportExportDialog$SelectAllCheckBox) component).setSelected(true);
                // Select All is ticked on every call and enabled only when at least one option is
                // available. With an empty list, every box ends up disabled.
                component.setEnabled(!availableOptions.isEmpty());
            }
        }

    }

    public List getSelectedOptions() {
        ArrayList selected = new ArrayList();
        for (Component component : this.getComponents()) {
            // The instanceof test excludes Select All, so only category boxes contribute, in
            // display order.
            if (component.isEnabled() && component instanceof ImportExportDialog$OptionCheckBox && ((ImportExportDialog$OptionCheckBox) component).isSelected()) {
                selected.add(((ImportExportDialog$OptionCheckBox) component).getOption());
            }
        }

        return selected;
    }
}
