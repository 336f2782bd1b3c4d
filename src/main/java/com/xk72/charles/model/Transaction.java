package com.xk72.charles.model;

import com.xk72.net.Location;

/**
 * One request and its response.
 */
public class Transaction extends ModelNode {
    public static final int STATUS_IN_PROGRESS = 0;
    public static final int STATUS_COMPLETE = 1;
    public static final int STATUS_FAILED = 2;
    private static final String[] STATUS_TEXTS = {"In progress", "Complete", "Failed"};

    private final String method;
    private final String protocol;
    private final String host;
    private final int port;
    private final String file;
    private int status;
    private int responseStatus;
    private long totalRequestSize;
    private long totalResponseSize;
    private long startTime;
    private long endTime;
    private String notes;

    /**
     * @param port -1 for the protocol's default
     * @param file the path and query, such as "/a/b.css?x=1"
     */
    public Transaction(String method, String protocol, String host, int port, String file) {
        this.method = method;
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.file = file;
    }

    protected Transaction(Transaction t) {
        this(t.method, t.protocol, t.host, t.port, t.file);
        status = t.status;
        responseStatus = t.responseStatus;
        totalRequestSize = t.totalRequestSize;
        totalResponseSize = t.totalResponseSize;
        startTime = t.startTime;
        endTime = t.endTime;
        notes = t.notes;
    }

    public String getMethod() {
        return method;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getFile() {
        return file;
    }

    private int queryStart() {
        int i = file.indexOf('?');
        return i < 0 ? file.length() : i;
    }

    /**
     * The last part of the path, with the query: "c.css" for "/a/b/c.css", "" for "/".
     */
    public String getFileName() {
        return file.substring(file.lastIndexOf('/', queryStart() - 1) + 1);
    }

    /** One of the STATUS_ constants. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static String getStatusText(int status) {
        return STATUS_TEXTS[status];
    }

    /** The response's HTTP status code; 0 while there is no response. */
    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public long getTotalRequestSize() {
        return totalRequestSize;
    }

    public void setTotalRequestSize(long totalRequestSize) {
        this.totalRequestSize = totalRequestSize;
    }

    public long getTotalResponseSize() {
        return totalResponseSize;
    }

    public void setTotalResponseSize(long totalResponseSize) {
        this.totalResponseSize = totalResponseSize;
    }

    /** When the request started, in milliseconds; 0 when unknown. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** When the response ended, in milliseconds; 0 when unknown. */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** A note shown with the transaction, such as why it failed; null when none. */
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Location toLocation() {
        int q = queryStart();
        return new Location(protocol, host, port, file.substring(0, q), q < file.length() ? file.substring(q + 1) : null);
    }

    @Override
    public String toString() {
        return protocol + "://" + host + (port != -1 ? ":" + port : "") + file;
    }
}
