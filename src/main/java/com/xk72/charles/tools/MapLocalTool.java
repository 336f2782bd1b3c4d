package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;

/**
 * Map Local: answers requests to a location from local files.
 */
public class MapLocalTool extends AbstractConfigurableTool
{

	public MapLocalTool()
	{
		super(CharlesContext.getInstance().getBundle().getString("tools.MapLocal.name")); //$NON-NLS-1$
	}


	@Override
	protected Configuration newConfiguration()
	{
		return new MapLocalTool$MapLocalConfiguration();
	}


	@Override
	public SettingsPanel createSettingsPanel()
	{
		return new MapLocalTool$MySettingsPanel(this, getName());
	}
}
