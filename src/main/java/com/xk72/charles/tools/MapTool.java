package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;
import com.xk72.net.Location;

import java.util.Iterator;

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


	/**
	 * Where a request for the location goes: while the tool is enabled, the first enabled mapping
	 * whose source matches sends it to the mapping's destination, each part set there replacing
	 * that part of the location; otherwise the location itself.
	 */
	public Location map(Location location)
	{
		final MapTool$MapConfiguration config = (MapTool$MapConfiguration) getConfiguration();
		if (config.isToolEnabled() && config.getMappings() != null)
		{
			for (Iterator i = config.getMappings().iterator(); i.hasNext();)
			{
				final MapTool$MapConfiguration$MapMapping mapping = (MapTool$MapConfiguration$MapMapping) i.next();
				if (mapping.isEnabled() && mapping.getSourceLocation() != null && mapping.getSourceLocation().matches(location))
				{
					final Location dest = mapping.getDestLocation();
					return new Location(dest.getProtocol() != null ? dest.getProtocol() : location.getProtocol(),
							dest.getHost() != null ? dest.getHost() : location.getHost(), dest.getPort() != -1 ? dest.getPort() : location.getPort(),
							dest.getPath() != null ? dest.getPath() : location.getPath(), dest.getQuery() != null ? dest.getQuery() : location.getQuery());
				}
			}
		}
		return location;
	}
}
