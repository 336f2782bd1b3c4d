package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * The IP ranges of the clients allowed to use the proxy besides this machine.
 */
@XStreamAlias("accessControl")
public class AccessControlConfiguration implements Configuration {
    /** of com.xk72.charles.lib.IPRange */
    private List ipRanges = new ArrayList();

    public void init() {
        if (ipRanges == null) {
            ipRanges = new ArrayList();
        }
    }

    public List getIpRanges() {
        return ipRanges;
    }

    public void setIpRanges(List ipRanges) {
        this.ipRanges = ipRanges;
    }
}
