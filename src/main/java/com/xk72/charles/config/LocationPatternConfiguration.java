/*
 * Wraps a changeable list of location patterns used as the SSL, include and exclude lists of other
 * sections; ProxyManager hands the list itself to LocationMatcher and to controllers.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.LocationMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of location patterns, each a {@link LocationMatch} such as
 * {@link com.xk72.charles.lib.DefaultLocationMatch}.
 */
@XStreamAlias("locationPatterns")
public class LocationPatternConfiguration implements Configuration {
    private List locationPatterns = new ArrayList();

    public LocationPatternConfiguration() {
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this one; a null
     * list throws.
     */
    public LocationPatternConfiguration(List locationPatterns) {
        this.locationPatterns = new ArrayList(locationPatterns);
    }

    public void init() {
        if (locationPatterns == null) {
            locationPatterns = new ArrayList();
        }
    }

    public List getLocationPatterns() {
        return locationPatterns;
    }

    /**
     * Unlike the constructor, keeps the given list itself, so the caller's later changes do show
     * here.
     */
    public void setLocationPatterns(List locationPatterns) {
        this.locationPatterns = locationPatterns;
    }

    public void add(LocationMatch locationMatch) {
        locationPatterns.add(locationMatch);
    }

    /**
     * Removes only the first entry equal to the argument, as judged by its equals.
     */
    public void remove(LocationMatch locationMatch) {
        locationPatterns.remove(locationMatch);
    }
}
