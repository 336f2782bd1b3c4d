package com.xk72.charles.model;

/**
 * Hears of the children of any node below the one it listens to being added, removed or changed.
 */
public interface ModelDescendantListener {
    void onDescendantAdded(ModelEvent event);

    void onDescendantRemoved(ModelEvent event);

    void onDescendantChanged(ModelEvent event);
}
