/*
 * Deep-copies an object graph by writing it with Java object serialization into an in-memory
 * buffer and reading it straight back.
 */
package com.xk72.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CloneUtils {

    private CloneUtils() {
    }

    /**
     * A deep copy of a serializable object graph, made by serializing and reading it back.
     */
    public static Object deepCopy(Object o) {
        // A null source gives a null copy and never reaches the streams.
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            // Closing flushes the stream's buffered data into the byte buffer, so toByteArray
            // below sees the whole graph.
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (IOException | ClassNotFoundException e) {
            // Any non-serializable object in the graph ends up here and is rethrown unchecked,
            // naming the top-level class.
            throw new IllegalStateException("Cannot copy " + o.getClass().getName(), e);
        }
    }
}
