package com.xk72.charles.model;

/**
 * One folder of a URL's path; holds paths and transactions.
 */
public class Path extends ModelNode {
    private final String name;

    public Path(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
