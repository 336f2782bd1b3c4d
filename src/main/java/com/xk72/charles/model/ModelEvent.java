package com.xk72.charles.model;

import java.util.EventObject;

/**
 * A change to a child: the source is the parent node, the subject the child.
 */
public class ModelEvent extends EventObject {
    private final ModelNode subject;

    public ModelEvent(ModelNode source, ModelNode subject) {
        super(source);
        this.subject = subject;
    }

    public ModelNode getSubject() {
        return subject;
    }
}
