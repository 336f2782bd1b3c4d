package com.xk72.charles.tools;

import com.xk72.net.Location;

/**
 * A tool that can be applied to a location chosen in a session.
 */
public interface LocationUsingTool {
    String getName();

    void useLocation(Location location);

    boolean isUsingLocation(Location location);
}
