package com.xk72.charles.tools;

import com.xk72.net.Location;

/**
 * A tool that keeps a set of selected locations, which can be added to and removed from a session.
 */
public interface LocationSelectingTool {
    String getName();

    void activatePreferSelectedHosts();

    boolean isSelectedLocation(Location location);

    /**
     * @return whether the selection changed
     */
    boolean selectLocation(Location location);

    boolean deselectLocation(Location location);
}
