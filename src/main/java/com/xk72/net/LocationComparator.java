package com.xk72.net;

import java.util.Comparator;

/**
 * Orders locations, or location pattern entries ({@link LocationMatch}) by their locations, by
 * their text.
 */
public class LocationComparator implements Comparator {
    public int compare(Object a, Object b) {
        return text(a).compareToIgnoreCase(text(b));
    }

    private static String text(Object o) {
        return String.valueOf(o instanceof LocationMatch ? ((LocationMatch) o).getLocation() : o);
    }
}
