/*
 * Keeps the list of per-host client certificate entries as one settings section; init replaces a
 * list that a loaded file left null with an empty one.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * The client certificates to present, per host.
 */
@XStreamAlias("clientSSLCertificates")
public class ClientSSLCertificatesConfiguration implements Configuration {
    /** of ClientSSLCertificatesConfiguration$ClientSSLCertificate */
    private List certificates = new ArrayList();

    public void init() {
        if (certificates == null) {
            certificates = new ArrayList();
        }
    }

    /**
     * Returns the live list, so entries added or removed through it are what saveConfig writes.
     */
    public List getCertificates() {
        return certificates;
    }

    public void setCertificates(List certificates) {
        this.certificates = certificates;
    }
}
