package com.xk72.net;

import java.util.Collection;

/**
 * Finds the {@link LocationMatch} entries whose pattern matches a location. The best match is the
 * most specific one.
 */
public final class LocationMatcher {

    private LocationMatcher() {
    }

    /**
     * The most specific enabled entry matching the location, or null.
     */
    public static LocationMatch findBestMatch(Location location, Collection matches) {
        return findMatch(location, matches, true);
    }

    /**
     * The most specific entry matching the location, or null; disabled entries count too unless
     * <code>enabledOnly</code>.
     */
    public static LocationMatch findMatch(Location location, Collection matches, boolean enabledOnly) {
        LocationMatch best = null;
        for (Object o : matches) {
            LocationMatch m = (LocationMatch) o;
            if ((m.isEnabled() || !enabledOnly) && m.getLocation() != null && m.getLocation().matches(location)
                    && (best == null || m.getLocation().getSpecificity() > best.getLocation().getSpecificity())) {
                best = m;
            }
        }
        return best;
    }

    /**
     * The entry whose pattern equals the location, or null.
     */
    public static LocationMatch findExactMatch(Location location, Collection matches) {
        for (Object o : matches) {
            LocationMatch m = (LocationMatch) o;
            if (location.equals(m.getLocation())) {
                return m;
            }
        }
        return null;
    }

    /**
     * Whether any enabled entry matches the location.
     */
    public static boolean matchesAny(Location location, Collection matches) {
        return findBestMatch(location, matches) != null;
    }
}
