package com.xk72.charles.model;

import java.lang.annotation.Annotation;

/**
 * Accepts the classes that carry the given annotation.
 */
public class ClassFilter {

    private final Class<? extends Annotation> annotation;

    public ClassFilter(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    public boolean accepts(Class clazz) {
        return clazz.isAnnotationPresent(annotation);
    }
}
