/*
 * A LinkedHashMap capped at 256 entries: each insert past that evicts the eldest entry, which is
 * the least recently accessed one when accessOrder is true.
 */
package com.xk72.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class RegexUtils$1 extends LinkedHashMap {
    RegexUtils$1(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 256;
    }
}
