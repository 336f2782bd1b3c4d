package com.xk72.charles.tools.lib;

import javax.swing.Action;

/**
 * A tool that is only an action, with no settings.
 */
public abstract class ActionOnlyCharlesTool extends CharlesTool {

    protected ActionOnlyCharlesTool(String name) {
        super(name);
    }

    public abstract Action getAction();
}
