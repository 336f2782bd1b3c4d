/*
 * Holds the bandwidth and latency pair applied to a throttled connection, serving as either the
 * global setting or a single host's setting.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Bandwidth and latency of a throttled connection.
 */
@XStreamAlias("throttleSetting")
public class ThrottlingConfiguration$ThrottleSetting implements Serializable, Cloneable {
    /** kilobits per second; 0 for unlimited */
    private int bandwidth;
    /** milliseconds */
    private int latency;

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    /**
     * A shallow copy is a full copy here, as both fields are ints, so editing the copy leaves the
     * original setting unchanged.
     */
    public ThrottlingConfiguration$ThrottleSetting clone() {
        try {
            return (ThrottlingConfiguration$ThrottleSetting) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
