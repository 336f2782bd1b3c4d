package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * How Protocol Buffers descriptor files are loaded.
 */
@XStreamAlias("protobuf")
public class ProtobufConfiguration implements Configuration {
    /** whether a loaded descriptor set is kept for its URI */
    private boolean cacheDescriptors = true;
    /** how long a kept descriptor set is used, in milliseconds */
    private long heuristicTTL = 60000;

    public void init() {
    }

    public boolean isCacheDescriptors() {
        return cacheDescriptors;
    }

    public void setCacheDescriptors(boolean cacheDescriptors) {
        this.cacheDescriptors = cacheDescriptors;
    }

    public long getHeuristicTTL() {
        return heuristicTTL;
    }

    public void setHeuristicTTL(long heuristicTTL) {
        this.heuristicTTL = heuristicTTL;
    }
}
