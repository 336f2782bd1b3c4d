package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Proxy settings: whether SSL is decrypted, and for which locations.
 */
@XStreamAlias("proxySettings")
public class ProxyConfiguration implements Configuration {
    /** on, so that locations chosen for SSL proxying are decrypted */
    private boolean decryptSSL = true;
    private LocationPatternConfiguration sslLocations = new LocationPatternConfiguration();

    public void init() {
        if (sslLocations == null) {
            sslLocations = new LocationPatternConfiguration();
        }
        sslLocations.init();
    }

    public boolean isDecryptSSL() {
        return decryptSSL;
    }

    public void setDecryptSSL(boolean decryptSSL) {
        this.decryptSSL = decryptSSL;
    }

    public LocationPatternConfiguration getSSLLocations() {
        return sslLocations;
    }

    public void setSSLLocations(LocationPatternConfiguration sslLocations) {
        this.sslLocations = sslLocations;
    }
}
