package com.xk72.charles.model;

/**
 * A host with its port when one is set ("h:8080"); holds paths and transactions like a path.
 */
public class Host extends Path {
    public Host(String name) {
        super(name);
    }
}
