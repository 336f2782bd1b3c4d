package com.xk72.charles.tools.lib;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.settings.SettingsPanel;

/**
 * A tool that keeps its configuration in the tool configuration under its name, and has a settings
 * panel.
 */
public abstract class AbstractConfigurableTool extends CharlesTool {

    protected AbstractConfigurableTool(String name) {
        super(name);
    }

    /**
     * The tool's configuration, created and stored under the tool's name when there is none.
     */
    public Configuration getConfiguration() {
        ToolConfiguration toolConfiguration = ctx.getConfiguration().getToolConfiguration();
        Configuration config = toolConfiguration.getConfig(getName());
        if (config == null) {
            config = newConfiguration();
            toolConfiguration.setConfig(getName(), config);
        }
        return config;
    }

    protected abstract Configuration newConfiguration();

    public abstract SettingsPanel createSettingsPanel();
}
