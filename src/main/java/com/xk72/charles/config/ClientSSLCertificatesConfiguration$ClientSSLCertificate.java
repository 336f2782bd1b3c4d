/*
 * Pairs a host location with the path of the PKCS#12 file whose certificate is offered to that
 * host, as one entry of the ClientSSLCertificatesConfiguration list.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;

import java.io.Serializable;

/**
 * A host location and the PKCS#12 file of the certificate presented to it.
 */
@XStreamAlias("clientSSLCertificate")
public class ClientSSLCertificatesConfiguration$ClientSSLCertificate implements Cloneable, Serializable {
    private Location location;
    private String certificatePath;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    /**
     * Copies the entry with a clone of its Location, so editing the copy's location leaves the
     * original alone; the path string is shared, as strings cannot change.
     */
    public ClientSSLCertificatesConfiguration$ClientSSLCertificate clone() {
        try {
            ClientSSLCertificatesConfiguration$ClientSSLCertificate c = (ClientSSLCertificatesConfiguration$ClientSSLCertificate) super.clone();
            c.location = location == null ? null : location.clone();
            return c;
        }
        catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; wrapping keeps clone free of a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
