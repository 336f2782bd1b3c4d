/*
 * Editor form for one client certificate entry: a host location field and a text field holding the
 * path of a PKCS#12 file, with a Choose button handled by ChooseCertificateListener. setValue
 * keeps a reference to the entry and fills the fields from it. save writes the fields back into
 * that same object, so the entry passed in is changed in place. setValue must therefore come
 * before save, and a null entry fails in either method.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ClientSSLCertificatesConfiguration$ClientSSLCertificate;
import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationField;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

class ClientSSLCertificatesSettingsPanel$MyFormPanel extends AbstractSettingsFormPanel {
    private final LocationField source;
    final JTextField certificatePath;
    private ClientSSLCertificatesConfiguration$ClientSSLCertificate value;
    final ClientSSLCertificatesSettingsPanel settingsPanel;

    public ClientSSLCertificatesSettingsPanel$MyFormPanel(ClientSSLCertificatesSettingsPanel panel, final Component parent) {
        super("Edit Client SSL Certificate", parent);
        settingsPanel = panel;

        setHelp(ctx.getBundle().getString("settings.clientSSLCertificates.editor.help"));
        setLayout(FormUtils.createFormLayout(null, false, false));
        source = new LocationField("Host", false, false);
        add(source.getComponent());
        certificatePath = new JTextField(30);
        JButton select = new JButton("Choose");
        // Three columns: a label, a text field that grows to fill the width, and the Choose
        // button, held to at least the standard button width.
        final JPanel filePanel = new JPanel(new MigLayout("wrap,fill", "[label][fill,grow][]"));
        filePanel.add(new JLabel("PKCS#12 File:"));
        filePanel.add(certificatePath);
        filePanel.add(select, "wmin button");
        filePanel.setBorder(FormUtils.createTitledBorder("Certificate"));
        add(filePanel);

        final String blurb = ctx.getBundle().getString("settings.clientSSLCertificates.editor.blurb");
        // The inline note is added only when the bundle gives a non-empty text.
        if (blurb != null && blurb.length() > 0) {
            add(FormUtils.createInlineBlurb(blurb), "span,left,growx");
        }

        select.addActionListener(new ChooseCertificateListener(this, panel));
    }

    public void setValue(ClientSSLCertificatesConfiguration$ClientSSLCertificate value) {
        this.value = value;
        source.setValue(value.getLocation());
        certificatePath.setText(value.getCertificatePath());
    }
    public ClientSSLCertificatesConfiguration$ClientSSLCertificate getValue() {
        return value;
    }

    public boolean preSave() throws SettingsException {
        return super.preSave();
    }

    public boolean save() {
        value.setLocation(source.getValue());
        value.setCertificatePath(certificatePath.getText());
        return true;
    }

    @Override
    public void setValue(Object o) {
        // Overload taking Object; the cast throws ClassCastException for any other type, and null
        // passes through to the typed setValue.
        setValue((ClientSSLCertificatesConfiguration$ClientSSLCertificate) o);
    }
}
