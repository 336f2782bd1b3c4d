package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The settings of the web interface, imported and exported as their own section.
 */
@XStreamAlias("webInterface")
public class WebInterfaceConfiguration implements Configuration {
    public void init() {
    }
}
