/*
 * Mutable holder of a Location and an enabled flag that implements LocationMatch. It is
 * Serializable and written by XStream under the locationMatch alias. Subclasses such as the viewer
 * mapping add their own fields.
 */
package com.xk72.charles.lib;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;

import java.io.Serializable;

/**
 * A location pattern that can be switched on and off; enabled when made.
 */
@XStreamAlias("locationMatch")
public class DefaultLocationMatch implements LocationMatch, Serializable {
    private Location location;
    private boolean enabled = true;

    /**
     * This constructor leaves location null until setLocation is called.
     */
    public DefaultLocationMatch() {
    }

    public DefaultLocationMatch(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String toString() {
        // String.valueOf gives "null" when no location is set, instead of throwing.
        return String.valueOf(location);
    }
}
