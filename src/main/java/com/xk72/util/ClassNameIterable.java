/*
 * A source of fully qualified class names found under one package.
 */
package com.xk72.util;

interface ClassNameIterable extends Iterable<String> {
}
