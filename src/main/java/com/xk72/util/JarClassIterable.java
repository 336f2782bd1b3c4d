/*
 * Reads a jar's entry list once, in the constructor, and keeps the dotted names of class files
 * under one package prefix, subpackages included. The jar is closed before the constructor
 * returns, even when reading fails.
 */
package com.xk72.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class JarClassIterable implements ClassNameIterable {

    private final List classNames = new ArrayList();

    public JarClassIterable(final File jar, final String packageName) throws IOException {
        final String filterName = packageName == null ? "" : packageName.replace('.', '/') + '/';
        final ZipFile zipFile = new ZipFile(jar);
        try {
            final Enumeration e = zipFile.entries();
            while (e.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry)e.nextElement();
                final String name = entry.getName();
                // Entry com/a/B.class becomes com.a.B: slashes turn into dots and the
                // six-character .class suffix is cut off; replace leaves the length unchanged, so
                // the cut index still fits.
                if (!entry.isDirectory() && name.startsWith(filterName) && name.endsWith(".class")) {
                    classNames.add(name.replace('/', '.').substring(0, name.length() - 6));
                }
            }
        }
        finally {
            zipFile.close();
        }
    }

    @Override
    public final Iterator<String> iterator() {
        return classNames.iterator();
    }
}
