/*
 * Finds the classes in one package that a ClassFilter accepts. It walks the class loader chain and
 * scans every URL of each URLClassLoader, or the class path property when no loader in the chain
 * is a URLClassLoader. DirectoryClassIterable or JarClassIterable turns each directory or jar URL
 * into candidate class names. Each name is then loaded through the enumerator's loader and offered
 * to the filter. A failure on one URL or one class is logged and skipped, so the result holds
 * whatever could be loaded.
 */
package com.xk72.util;

import com.xk72.charles.model.ClassFilter;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassEnumerator {

    private static final Logger LOG = Logger.getLogger("com.xk72.util.ClassEnumerator");

    private final ClassLoader loader;
    private final String packageName;
    private final ClassFilter filter;

    public ClassEnumerator(final String packageName, final ClassFilter filter) {
        this(Thread.currentThread().getContextClassLoader(), packageName, filter);
    }

    private ClassEnumerator(final ClassLoader loader, final String packageName, final ClassFilter filter) {
        // A null context loader falls back to the loader of this class, so findClasses always has
        // a chain to walk.
        this.loader = loader == null ? ClassEnumerator.class.getClassLoader() : loader;
        this.packageName = packageName;
        this.filter = filter;

        // Checked after the fields are assigned; both a null and an empty package name throw.
        if (packageName == null || packageName.length() == 0) {
            throw new IllegalArgumentException("You must supply a package name to limit the search.");
        }

    }

    /**
     * Results go into a set, so a class reached through several URLs or loaders appears once, in
     * no defined order.
     */
    public final Collection findClasses() {
        final Set<Class> classes = new HashSet<Class>();
        ClassLoader cl = loader;
        boolean scanned = false;
        // Climbs from the starting loader through every parent, so URLs of both child and ancestor
        // loaders are scanned.
        while (cl != null) {
            if (cl instanceof URLClassLoader) {
                final URLClassLoader ucl = (URLClassLoader)cl;
                final URL[] urls = ucl.getURLs();
                for (URL url : urls) {
                    scanUrl(classes, url);
                }
                scanned = true;
            }
            cl = cl.getParent();
        }
        if (!scanned) {
            // Since Java 9 the application class loader is no URLClassLoader: scan the class path.
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                // Splitting an empty class path yields a single empty entry, which is skipped
                // here.
                if (entry.length() > 0) {
                    try {
                        scanUrl(classes, new File(entry).toURI().toURL());
                    }
                    catch (java.net.MalformedURLException e) {
                        LOG.log(Level.WARNING, "Bad class path entry:" + entry, e);
                    }
                }
            }
        }
        return classes;
    }

    private void scanUrl(final Collection<Class> classes, final URL url) {
        try {
            final URI uri = url.toURI();
            final String path = uri.getPath();
            if ("file".equals(uri.getScheme()) && // only deal with "file" urls
                    uri.getQuery() == null && uri.getAuthority() == null && // with no authority or query
                    (path.endsWith("/") || path.endsWith(".jar"))) { // path ends with slash or has a .jar on the end

                if (LOG.isLoggable(Level.FINER)) {
                    LOG.finer("Scanning URL: " + url.toString());
                }

                // uri.getPath() is already decoded, so an escaped path such as one containing %20
                // maps to the real file name.
                final File file = new File(path);
                final ClassNameIterable iterable;
                if (path.endsWith("/")) {
                    iterable = new DirectoryClassIterable(file, packageName);
                }
                else {
                    iterable = new JarClassIterable(file, packageName);
                }

                final Iterator<String> i = iterable.iterator();
                while (i.hasNext()) {
                    final String className = i.next();
                    if (LOG.isLoggable(Level.FINER)) {
                        LOG.finer("Trying classname: " + className);
                    }
                    try {
                        // Passing true initializes every candidate, running its static blocks,
                        // even when the filter then rejects it.
                        final Class clazz = Class.forName(className, true, loader);
                        if (filter.accepts(clazz)) {
                            if (LOG.isLoggable(Level.FINER)) {
                                LOG.finer("Class matched: " + className);
                            }
                            classes.add(clazz);
                        }
                    }
                    catch (LinkageError e) {
                        // A class whose dependencies cannot be linked is logged only at FINE and
                        // skipped.
                        LOG.log(Level.FINE, "Unable to link class:" + className, e);
                    }
                    catch (ClassNotFoundException e) {
                        LOG.log(Level.WARNING, "Unable to find class:" + className, e);
                    }
                }
            }
            else {
                if (LOG.isLoggable(Level.FINER)) {
                    LOG.log(Level.FINER, "Skipping URL that we can't handle: " + url);
                }
            }
        }
        catch (Exception e) {
            // Catches URISyntaxException and the IOException that JarClassIterable throws for an
            // unreadable jar; the rest of that URL is skipped.
            LOG.log(Level.WARNING, "Error scanning url:" + url, e);
        }
    }

}
