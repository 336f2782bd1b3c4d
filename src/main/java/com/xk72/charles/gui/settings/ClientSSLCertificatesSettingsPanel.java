/*
 * Settings panel listing client SSL certificates by host. The constructor reads the current
 * certificate list once and hands it to the table model, which edits its own clones. Rows are
 * edited through the form panel attached to the editable table. save replaces the configuration's
 * certificates with the model's rows.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ClientSSLCertificatesConfiguration;
import com.xk72.charles.gui.lib.EditableTablePanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.WrappedTableModel;

public class ClientSSLCertificatesSettingsPanel extends SettingsPanel {
    private final ClientSSLCertificatesSettingsPanel$MyTableModel tableModel;

    public static void main(String[] args) {
        // Lets the panel be run on its own through the inherited test method.
        new ClientSSLCertificatesSettingsPanel().test();
    }

    public ClientSSLCertificatesSettingsPanel() {
        super(CharlesContext.getInstance().getBundle().getString("settings.clientSSLCertificates.name"));
        setHelp(CharlesContext.getInstance().getBundle().getString("settings.clientSSLCertificates.help"));

        final ClientSSLCertificatesConfiguration config = CharlesContext.getInstance().getConfiguration().getClientSSLCertificatesConfiguration();

        setLayout(FormUtils.createPanelLayout());

        add(FormUtils.createBlurb(CharlesContext.getInstance().getBundle().getString("settings.clientSSLCertificates.blurb")));

        tableModel = new ClientSSLCertificatesSettingsPanel$MyTableModel(this, config.getCertificates());
        EditableTablePanel cert = new EditableTablePanel(new WrappedTableModel(tableModel), new CertificatesTableHandler(this));
        // This panel serves both as the form's owner and as its parent component.
        final ClientSSLCertificatesSettingsPanel$MyFormPanel formPanel = new ClientSSLCertificatesSettingsPanel$MyFormPanel(this, this);
        cert.setFormPanel(formPanel);
        cert.setTitle("Certificates");
        cert.setPreferredHeight(100);

        add(cert.getPanel());
    }

    public boolean save() {
        final ClientSSLCertificatesConfiguration config = CharlesContext.getInstance().getConfiguration().getClientSSLCertificatesConfiguration();
        // Always reports success; nothing is validated here.
        config.setCertificates(tableModel.getRows());
        return true;
    }
}
