/*
 * Ties a location pattern to the bandwidth and latency used for matching destinations;
 * ThrottlingConfiguration.getThrottleSetting searches these entries through LocationMatcher, which
 * takes this class as a LocationMatch.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;

import java.io.Serializable;

/**
 * The throttle setting for the locations that match a pattern; enabled when made.
 */
@XStreamAlias("throttleHost")
public class ThrottlingConfiguration$ThrottleHost implements LocationMatch, Serializable {
    private boolean enabled = true;
    private Location location;
    /**
     * May be null; getThrottleSetting then returns null for a destination this entry matches, not
     * the global setting.
     */
    private ThrottlingConfiguration$ThrottleSetting throttleSetting;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public ThrottlingConfiguration$ThrottleSetting getThrottleSetting() {
        return throttleSetting;
    }

    public void setThrottleSetting(ThrottlingConfiguration$ThrottleSetting throttleSetting) {
        this.throttleSetting = throttleSetting;
    }
}
