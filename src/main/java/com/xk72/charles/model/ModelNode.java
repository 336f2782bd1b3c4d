package com.xk72.charles.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the session model. Changes are told synchronously, on the thread that makes them:
 * model listeners hear of changes to this node's children, descendant listeners of changes to the
 * children of any node below this one.
 */
public abstract class ModelNode {
    private ModelNode parent;
    private final List children = new ArrayList();
    private final List modelListeners = new CopyOnWriteArrayList();
    private final List descendantListeners = new CopyOnWriteArrayList();

    public ModelNode getParent() {
        return parent;
    }

    /**
     * The live list of children; iterate it holding this node's monitor.
     */
    public List getChildren() {
        return children;
    }

    public void addModelListener(ModelListener listener) {
        modelListeners.add(listener);
    }

    public void addModelDescendantListener(ModelDescendantListener listener) {
        descendantListeners.add(listener);
    }

    void addChild(ModelNode child) {
        synchronized (this) {
            child.parent = this;
            children.add(child);
        }
        fire(0, child);
    }

    void removeChild(ModelNode child) {
        synchronized (this) {
            if (!children.remove(child))
                return;
            child.parent = null;
        }
        fire(1, child);
    }

    /**
     * Tells the listeners that this node has changed.
     */
    public void fireChanged() {
        ModelNode p = parent;
        if (p != null)
            p.fire(2, this);
    }

    /** type: 0 added, 1 removed, 2 changed */
    private void fire(int type, ModelNode child) {
        ModelEvent event = new ModelEvent(this, child);
        for (Iterator i = modelListeners.iterator(); i.hasNext();) {
            ModelListener l = (ModelListener) i.next();
            if (type == 0)
                l.modelChildAdded(event);
            else if (type == 1)
                l.modelChildRemoved(event);
            else
                l.modelChanged(event);
        }
        for (ModelNode a = parent; a != null; a = a.parent) {
            for (Iterator i = a.descendantListeners.iterator(); i.hasNext();) {
                ModelDescendantListener l = (ModelDescendantListener) i.next();
                if (type == 0)
                    l.onDescendantAdded(event);
                else if (type == 1)
                    l.onDescendantRemoved(event);
                else
                    l.onDescendantChanged(event);
            }
        }
    }
}
