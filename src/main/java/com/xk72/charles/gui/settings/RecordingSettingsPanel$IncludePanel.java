/*
 * Edits the host locations that recording captures, which are stored as the record-hosts patterns
 * of RecordingConfiguration. setPanelConfiguration loads those patterns into a location table.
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

class RecordingSettingsPanel$IncludePanel extends RecordingSettingsPanel$AbstractRecordingSettingsPanel {
    private final LocationsTableHelper includeTable = new LocationsTableHelper();

    public RecordingSettingsPanel$IncludePanel(RecordingSettingsPanel panel) {
        super(panel, CharlesContext.getInstance().getBundle().getString("settings.recording.include.name"));

        setHelp(CharlesContext.getInstance().getBundle().getString("settings.recording.include.help"));
        setLayout(FormUtils.createPanelLayout());
        includeTable.setTitle("Include Locations");
        includeTable.setDescription(ctx.getBundle().getString("settings.recording.include.blurb"));
        add(includeTable.getComponent());
    }

    protected void setPanelConfiguration(RecordingConfiguration cfg) {
        List hosts = com.xk72.util.CollectionUtils.list(cfg.getRecordHosts().getLocationPatterns());
        // Sorting by LocationComparator happens only on load. Rows added later are saved in
        // whatever order the table holds them.
        Collections.sort(hosts, new com.xk72.net.LocationComparator());
        includeTable.getTableModel().setRows(hosts);
    }

    protected void getPanelConfiguration(RecordingConfiguration cfg) {
        // A new LocationPatternConfiguration is built from the current rows each time. Deleting a
        // row in the table therefore removes it from the saved record hosts.
        cfg.setRecordHosts(new LocationPatternConfiguration(includeTable.getTableModel().getRows()));
    }
}
