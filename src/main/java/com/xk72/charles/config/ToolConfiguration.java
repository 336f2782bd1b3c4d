package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Iterator;
import java.util.Map;
import java.util.HashMap;

/**
 * The configuration of each tool, kept under the tool's name.
 */
@XStreamAlias("toolConfiguration")
public class ToolConfiguration implements Configuration {
    private Map configs = new HashMap();

    public void init() {
        if (configs == null) {
            configs = new HashMap();
        }
        for (Iterator i = configs.values().iterator(); i.hasNext();) {
            Configuration config = (Configuration) i.next();
            if (config != null) {
                config.init();
            }
        }
    }

    /**
     * The configuration kept under the name, or null.
     */
    public Configuration getConfig(String name) {
        return (Configuration) configs.get(name);
    }

    public void setConfig(String name, Configuration config) {
        configs.put(name, config);
    }
}
