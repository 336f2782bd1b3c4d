package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.TableStyler;
import com.xk72.charles.gui.lib.TableUtils;

import javax.swing.JTable;

/**
 * Fits the certificate file column to its names, leaving the host column the rest.
 */
final class CertificatesTableHandler implements TableStyler {
    CertificatesTableHandler(ClientSSLCertificatesSettingsPanel panel) {
    }

    public void style(JTable table) {
        TableUtils.sizeColumns(table, new int[] { 1 }, 5);
    }
}
