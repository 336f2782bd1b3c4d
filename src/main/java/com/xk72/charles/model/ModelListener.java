package com.xk72.charles.model;

/**
 * Hears of the children of the node it listens to being added, removed or changed.
 */
public interface ModelListener {
    void modelChildAdded(ModelEvent event);

    void modelChildRemoved(ModelEvent event);

    void modelChanged(ModelEvent event);
}
