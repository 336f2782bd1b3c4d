package com.xk72.charles.gui.settings;

/**
 * A settings value that cannot be saved. The message names the field.
 */
public class SettingsException extends Exception {
    public SettingsException(String field, String message) {
        super(field + ": " + message);
    }
}
