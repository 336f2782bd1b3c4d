package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings of the user interface.
 */
@XStreamAlias("userInterface")
public class UserInterfaceConfiguration implements Configuration {
    /** whether text viewers show line numbers */
    private boolean showLineNumbers = true;

    public void init() {
    }

    public boolean isShowLineNumbers() {
        return showLineNumbers;
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
    }
}
