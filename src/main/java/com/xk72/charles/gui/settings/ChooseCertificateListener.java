/*
 * Opens a file chooser filtered to .p12 and .pfx files and, when the user approves a file, writes
 * its path into the form's certificate path field; cancelling leaves the field unchanged.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Chooses the PKCS#12 file of the certificate being edited.
 */
final class ChooseCertificateListener implements ActionListener {
    private final ClientSSLCertificatesSettingsPanel$MyFormPanel form;

    ChooseCertificateListener(ClientSSLCertificatesSettingsPanel$MyFormPanel form, ClientSSLCertificatesSettingsPanel panel) {
        this.form = form;
    }

    public void actionPerformed(ActionEvent e) {
        // A new chooser on each click, so it does not remember the folder used last time.
        JFileChooser chooser = new JFileChooser();
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension("p12");
        filter.addExtension("pfx");
        filter.setDescription("PKCS#12 Files");
        chooser.setFileFilter(filter);
        if (chooser.showOpenDialog(form) == JFileChooser.APPROVE_OPTION) {
            form.certificatePath.setText(chooser.getSelectedFile().getPath());
        }
    }
}
