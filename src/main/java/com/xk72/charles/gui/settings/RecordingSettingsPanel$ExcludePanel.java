/*
 * Edits the host locations that recording skips, which are stored as the ignore-hosts patterns of
 * RecordingConfiguration. setPanelConfiguration loads those patterns into a location table.
 * getPanelConfiguration writes the table rows back, replacing the previous list.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationsTableHelper;

import java.util.Collections;
import java.util.List;

class RecordingSettingsPanel$ExcludePanel extends RecordingSettingsPanel$AbstractRecordingSettingsPanel {
    private final LocationsTableHelper excludeTable = new LocationsTableHelper();

    public RecordingSettingsPanel$ExcludePanel(RecordingSettingsPanel panel) {
        super(panel, CharlesContext.getInstance().getBundle().getString("settings.recording.exclude.name"));

        setHelp(CharlesContext.getInstance().getBundle().getString("settings.recording.exclude.help"));
        setLayout(FormUtils.createPanelLayout());
        excludeTable.setTitle("Exclude Locations");
        excludeTable.setDescription(ctx.getBundle().getString("settings.recording.exclude.blurb"));
        add(excludeTable.getComponent());
    }

    protected void setPanelConfiguration(RecordingConfiguration cfg) {
        List hosts = com.xk72.util.CollectionUtils.list(cfg.getIgnoreHosts().getLocationPatterns());
        // Sorting by LocationComparator happens only on load. Rows added later are saved in
        // whatever order the table holds them.
        Collections.sort(hosts, new com.xk72.net.LocationComparator());
        excludeTable.getTableModel().setRows(hosts);
    }

    protected void getPanelConfiguration(RecordingConfiguration cfg) {
        // A new LocationPatternConfiguration is built from the current rows each time. Deleting a
        // row in the table therefore removes it from the saved exclusions.
        cfg.setIgnoreHosts(new LocationPatternConfiguration(excludeTable.getTableModel().getRows()));
    }
}
