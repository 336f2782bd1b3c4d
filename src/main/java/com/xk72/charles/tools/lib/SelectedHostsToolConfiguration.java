/*
 * Adds to the parent's enabled flag a switch for applying the tool only to selected locations,
 * plus their patterns; init prepares the parent first and then the patterns.
 */
package com.xk72.charles.tools.lib;

import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.tools.AbstractEnabledToolConfiguration;

/**
 * The configuration of a tool that applies to every location or only to the selected ones.
 */
public class SelectedHostsToolConfiguration extends AbstractEnabledToolConfiguration {
    private boolean useSelectedLocations;
    private LocationPatternConfiguration locations = new LocationPatternConfiguration();

    public void init() {
        super.init();
        // Null may come from setLocations or from loading; an empty set replaces it so the init
        // call below has a target.
        if (locations == null) {
            locations = new LocationPatternConfiguration();
        }
        locations.init();
    }

    public boolean isUseSelectedLocations() {
        return useSelectedLocations;
    }

    public void setUseSelectedLocations(boolean useSelectedLocations) {
        this.useSelectedLocations = useSelectedLocations;
    }

    public LocationPatternConfiguration getLocations() {
        return locations;
    }

    public void setLocations(LocationPatternConfiguration locations) {
        this.locations = locations;
    }
}
