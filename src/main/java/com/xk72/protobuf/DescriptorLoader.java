package com.xk72.protobuf;

import com.google.protobuf.DescriptorProtos.FileDescriptorSet;
import com.xk72.charles.lib.DescriptorSet;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads descriptor sets from a URI (file: or http:), and keeps them by URI when asked.
 */
public final class DescriptorLoader {
    private static final DescriptorLoader instance = new DescriptorLoader();

    /** URI to the set kept for it */
    private final Map sets = new HashMap();
    /** URI to the time its set was read */
    private final Map times = new HashMap();

    private DescriptorLoader() {
    }

    public static DescriptorLoader getInstance() {
        return instance;
    }

    /**
     * @param cache whether to use and keep a set read before from the same URI
     * @param ttl how long, in milliseconds, a kept set is used before the URI is read again
     */
    public DescriptorSet load(URI uri, boolean cache, long ttl) throws Exception {
        long now = System.currentTimeMillis();
        if (cache) {
            synchronized (this) {
                if (sets.containsKey(uri) && now - (Long) times.get(uri) < ttl) {
                    return (DescriptorSet) sets.get(uri);
                }
            }
        }
        DescriptorSet set;
        try (InputStream in = uri.toURL().openStream()) {
            set = new DescriptorSet(FileDescriptorSet.parseFrom(in));
        }
        if (cache) {
            synchronized (this) {
                sets.put(uri, set);
                times.put(uri, now);
            }
        }
        return set;
    }
}
