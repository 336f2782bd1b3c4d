package com.xk72.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list holding the elements of the collection; an empty one for null.
     */
    public static List list(Collection c) {
        return c == null ? new ArrayList() : new ArrayList(c);
    }

    /**
     * A shallow copy of the list, so edits to the copy leave the original alone.
     */
    public static List copy(Collection c) {
        return list(c);
    }
}
