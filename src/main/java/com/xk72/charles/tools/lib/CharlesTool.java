package com.xk72.charles.tools.lib;

import com.xk72.charles.CharlesContext;

/**
 * A tool of the program, known by its name.
 */
public abstract class CharlesTool {
    public final CharlesContext ctx = CharlesContext.getInstance();
    private final String name;

    protected CharlesTool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Called once when the program starts the tools.
     */
    public void start() {
    }

    /**
     * Called when the tool's configuration has changed.
     */
    public void update() {
    }
}
