/*
 * Table model over the rows list inherited from AbstractRowsTableModel, with each row a
 * ThrottleHost. getValueAt reads the host and its own setting. setValueAt writes back only the
 * Enabled flag, then fires an update for that single row.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleHost;
import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.charles.gui.lib.AbstractRowsTableModel;

/**
 * The hosts with their own throttle setting: on or off, location, bandwidth and latency.
 */
class ThrottleHostsTableModel extends AbstractRowsTableModel {
    private static final String[] COLUMNS = { "Enabled", "Location", "Bandwidth (kbps)", "Latency (ms)" };

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class getColumnClass(int column) {
        // Column 0 is Boolean, so the table shows a check box. Column 1 is String, and every index
        // above 1 is Integer.
        return column == 0 ? Boolean.class : column == 1 ? String.class : Integer.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ThrottlingConfiguration$ThrottleHost host = (ThrottlingConfiguration$ThrottleHost) rows.get(rowIndex);
        ThrottlingConfiguration$ThrottleSetting setting = host.getThrottleSetting();
        switch (columnIndex) {
            case 0:
                return Boolean.valueOf(host.isEnabled());
            case 1:
                return host.getLocation();
            case 2:
                // A host with no setting of its own gives null bandwidth and latency cells, not
                // the global values.
                return setting == null ? null : Integer.valueOf(setting.getBandwidth());
            default:
                // The default case covers column 3 and any other index.
                return setting == null ? null : Integer.valueOf(setting.getLatency());
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Location and the numbers are changed only through the host form, never in the table.
        return columnIndex == 0;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        ((ThrottlingConfiguration$ThrottleHost) rows.get(rowIndex)).setEnabled(((Boolean) aValue).booleanValue());
        // Only this row is updated, so the table repaints just that row.
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * A host without a setting of its own yet; its form starts it from the global setting.
     */
    public Object newRow() {
        return new ThrottlingConfiguration$ThrottleHost();
    }
}
