package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.lib.CharlesTool;

/**
 * A tool's section: the tool configuration kept under the display name, which is the tool's name.
 */
class ToolSettingOption extends ImportExportDialog$AbstractOption {
    /** the tool told of an import; null when no running tool uses the section */
    private final Class toolClass;

    ToolSettingOption(Class toolClass, String displayName) {
        super(displayName);
        this.toolClass = toolClass;
    }

    public Configuration get(CharlesConfiguration config) {
        return config.getToolConfiguration().getConfig(getDisplayName());
    }

    public void set(CharlesConfiguration config, Configuration configuration) {
        config.getToolConfiguration().setConfig(getDisplayName(), configuration);
    }

    /**
     * Tells the running tool of the class, if any, that its configuration changed.
     */
    public void updated() {
        if (toolClass != null) {
            CharlesTool tool = CharlesContext.getInstance().getTool(toolClass);
            if (tool != null) {
                tool.update();
            }
        }
    }
}
