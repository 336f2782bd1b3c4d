package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;

/**
 * Map Remote: sends requests to one location to another location.
 */
public class MapTool extends AbstractConfigurableTool
{

	public MapTool()
	{
		super(CharlesContext.getInstance().getBundle().getString("tools.Map.name")); //$NON-NLS-1$
	}


	@Override
	protected Configuration newConfiguration()
	{
		return new MapTool$MapConfiguration();
	}


	@Override
	public SettingsPanel createSettingsPanel()
	{
		return new MapTool$MySettingsPanel(this, getName());
	}
}
