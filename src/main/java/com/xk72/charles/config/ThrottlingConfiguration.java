/*
 * Holds the throttling switch, a global bandwidth and latency setting and a list of per-host
 * entries. ProxyManager passes this object to controllers only while enabled is true, and null
 * otherwise; ProxyServerConfigurator hands it to the server, which asks getThrottleSetting per
 * destination. init replaces a null global setting or host list, so a loaded file without them
 * still yields a fallback and a list to search.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;
import com.xk72.net.LocationMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Slows connections down: one global setting, and settings for single hosts.
 */
@XStreamAlias("throttling")
public class ThrottlingConfiguration implements Configuration {
    private boolean enabled;
    /**
     * Zero bandwidth and latency by default, where zero bandwidth means unlimited.
     */
    private ThrottlingConfiguration$ThrottleSetting globalThrottleSetting = new ThrottlingConfiguration$ThrottleSetting();
    /** of ThrottlingConfiguration$ThrottleHost */
    private List hosts = new ArrayList();

    public void init() {
        if (globalThrottleSetting == null) {
            globalThrottleSetting = new ThrottlingConfiguration$ThrottleSetting();
        }
        if (hosts == null) {
            hosts = new ArrayList();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * ProxyManager reads this flag only when it configures a controller, so a change reaches
     * controllers when reconfigure runs.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ThrottlingConfiguration$ThrottleSetting getGlobalThrottleSetting() {
        return globalThrottleSetting;
    }

    public void setGlobalThrottleSetting(ThrottlingConfiguration$ThrottleSetting globalThrottleSetting) {
        this.globalThrottleSetting = globalThrottleSetting;
    }

    public List getHosts() {
        return hosts;
    }

    public void setHosts(List hosts) {
        this.hosts = hosts;
    }

    /**
     * The setting of the enabled host entry that matches the destination best, else the global
     * setting.
     */
    public ThrottlingConfiguration$ThrottleSetting getThrottleSetting(Location destination) {
        // For example, with one entry for one host and a request to another host, nothing matches
        // and the global setting is returned; a matching entry wins even when its bandwidth is 0.
        ThrottlingConfiguration$ThrottleHost host = (ThrottlingConfiguration$ThrottleHost) LocationMatcher.findBestMatch(destination, hosts);
        return host != null ? host.getThrottleSetting() : globalThrottleSetting;
    }
}
