package com.xk72.charles.config;

/**
 * A section of the settings.
 */
public interface Configuration {
    /**
     * Mends what a loaded settings file may lack, such as lists it did not hold.
     */
    void init();
}
