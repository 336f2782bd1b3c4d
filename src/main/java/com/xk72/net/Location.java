package com.xk72.net;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A URL split into protocol, host, port, path and query. Used as a pattern, a part that is not set
 * matches anything, and a part may use the wildcards * (any characters) and ? (one character).
 */
@XStreamAlias("location")
public class Location implements Cloneable, Serializable {
    private String protocol;
    private String host;
    /** -1 when not set (the protocol's default; any port when used as a pattern) */
    private int port = -1;
    private String path;
    private String query;

    public Location() {
    }

    public Location(String protocol, String host, int port, String path, String query) {
        this.protocol = empty(protocol);
        this.host = empty(host);
        this.port = port;
        this.path = empty(path);
        this.query = empty(query);
    }

    /**
     * Parses <code>[protocol://]host[:port][/path][?query]</code>; any part may be left out.
     */
    public static Location parse(String url) {
        String protocol = null, path = null, query = null;
        int port = -1;
        int i = url.indexOf("://");
        if (i >= 0) {
            protocol = url.substring(0, i);
            url = url.substring(i + 3);
        }
        i = url.indexOf('?');
        if (i >= 0) {
            query = url.substring(i + 1);
            url = url.substring(0, i);
        }
        i = url.indexOf('/');
        if (i >= 0) {
            path = url.substring(i);
            url = url.substring(0, i);
        }
        i = url.lastIndexOf(':');
        if (i >= 0) {
            String p = url.substring(i + 1);
            port = p.length() == 0 || p.equals("*") ? -1 : Integer.parseInt(p);
            url = url.substring(0, i);
        }
        return new Location(protocol, url, port, path, query);
    }

    private static String empty(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = empty(protocol);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = empty(host);
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = empty(path);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = empty(query);
    }

    /**
     * A pattern of the same host and port alone (the protocol's default port when none is set), for
     * any protocol, path and query.
     */
    public Location toHostPattern() {
        return new Location(null, host, effectivePort(this), null, null);
    }

    /**
     * Whether this location, used as a pattern, matches the given location.
     */
    public boolean matches(Location location) {
        return matches(location, true);
    }

    /**
     * Whether this location, used as a pattern, matches the given location; the path and query
     * ignore case unless <code>caseSensitive</code>.
     */
    public boolean matches(Location location, boolean caseSensitive) {
        if (port != -1 && port != effectivePort(location)) {
            return false;
        }
        return matches(protocol, location.protocol, true) && matches(host, location.host, true)
                && matches(path, location.path, !caseSensitive) && matches(query, location.query, !caseSensitive);
    }

    private static int effectivePort(Location l) {
        if (l.port != -1) {
            return l.port;
        }
        return "https".equalsIgnoreCase(l.protocol) ? 443 : "http".equalsIgnoreCase(l.protocol) ? 80 : -1;
    }

    private static boolean matches(String pattern, String text, boolean ignoreCase) {
        if (pattern == null) {
            return true;
        }
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(text == null ? "" : text).matches();
    }

    /**
     * How specific this location is as a pattern: the more fixed characters and set parts, the
     * higher.
     */
    public int getSpecificity() {
        int n = (protocol != null ? 1 : 0) + (port != -1 ? 1 : 0);
        for (String s : new String[] { host, path, query }) {
            if (s != null) {
                n += s.replace("*", "").replace("?", "").length();
            }
        }
        return n;
    }

    public Location clone() {
        try {
            return (Location) super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof Location)) {
            return false;
        }
        Location l = (Location) o;
        return port == l.port && Objects.equals(protocol, l.protocol) && Objects.equals(host, l.host)
                && Objects.equals(path, l.path) && Objects.equals(query, l.query);
    }

    public int hashCode() {
        return Objects.hash(protocol, host, port, path, query);
    }

    public String toString() {
        return (protocol != null ? protocol + "://" : "") + (host != null ? host : "") + (port != -1 ? ":" + port : "")
                + (path != null ? path : "") + (query != null ? "?" + query : "");
    }
}
