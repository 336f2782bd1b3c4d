package com.xk72.net;

/**
 * An entry that applies to the locations its location pattern matches, while it is enabled.
 */
public interface LocationMatch {
    Location getLocation();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
