/*
 * Collects the dotted names of all .class files under a package's directory and its
 * subdirectories, eagerly in the constructor. iterator only returns that fixed list.
 */
package com.xk72.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DirectoryClassIterable implements ClassNameIterable {

    private final List classNames = new ArrayList();

    public DirectoryClassIterable(final File parent, final String packageName) {
        // For parent /out and package com.a, scanning starts at /out/com/a and names get the
        // prefix com.a.; a null package scans parent itself with no prefix.
        final File directory = packageName == null ? parent : new File(parent, packageName.replace(".", "/"));
        final StringBuffer sb = new StringBuffer();
        if (packageName != null) {
            sb.append(packageName).append('.');
        }
        collectClasses(directory, sb);
    }

    private void collectClasses(final File directory, final StringBuffer sb) {
        // Remembers the prefix length so each entry can append its own segment and then truncate
        // back; one buffer is shared through the whole recursion.
        final int length = sb.length();
        final File[] files = directory.listFiles();
        // listFiles returns null for a missing or unreadable directory, which adds no names.
        if (files != null) {
            for (File f : files) {
                final String name = f.getName();
                if (f.isDirectory()) {
                    sb.append(name).append('.');
                    collectClasses(f, sb);
                    // return sb to former length
                    sb.setLength(length);
                }
                else if (name.endsWith(".class")) {
                    // remove the .class extension
                    sb.append(name, 0, name.length() - 6);
                    classNames.add(sb.toString());
                    // return sb to former length
                    sb.setLength(length);
                }
            }
        }
    }

    @Override
    public final Iterator iterator() {
        return classNames.iterator();
    }

}
