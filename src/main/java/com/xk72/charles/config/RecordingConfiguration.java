package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Which locations are recorded and how much a session keeps.
 */
@XStreamAlias("recording")
public class RecordingConfiguration implements Configuration {
    /** when not empty, only these locations are recorded */
    private LocationPatternConfiguration recordHosts = new LocationPatternConfiguration();
    /** locations never recorded */
    private LocationPatternConfiguration ignoreHosts = new LocationPatternConfiguration();
    /** the most requests a session keeps; 0 for no limit */
    private int maxTransactions;
    /** the most megabytes a session keeps; 0 for no limit */
    private int limit;

    public void init() {
        if (recordHosts == null) {
            recordHosts = new LocationPatternConfiguration();
        }
        if (ignoreHosts == null) {
            ignoreHosts = new LocationPatternConfiguration();
        }
        recordHosts.init();
        ignoreHosts.init();
    }

    public LocationPatternConfiguration getRecordHosts() {
        return recordHosts;
    }

    public void setRecordHosts(LocationPatternConfiguration recordHosts) {
        this.recordHosts = recordHosts;
    }

    public LocationPatternConfiguration getIgnoreHosts() {
        return ignoreHosts;
    }

    public void setIgnoreHosts(LocationPatternConfiguration ignoreHosts) {
        this.ignoreHosts = ignoreHosts;
    }

    public int getMaxTransactions() {
        return maxTransactions;
    }

    public void setMaxTransactions(int maxTransactions) {
        this.maxTransactions = maxTransactions;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
