/*
 * Holds the external HTTP proxy switch, host and port; ProxyServerConfigurator uses host and port
 * only while enabled and the host is not null, so the defaults (off, null host, port 0) mean
 * direct connections.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The HTTP proxy that requests go through, while enabled.
 */
@XStreamAlias("externalProxy")
public class ExternalProxyConfiguration implements Configuration {
    private boolean enabled;
    private String host;
    private int port;

    /**
     * Nothing to mend, as every field is a primitive or a host that may stay null.
     */
    public void init() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
