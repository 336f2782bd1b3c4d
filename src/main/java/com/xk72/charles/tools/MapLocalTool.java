package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;
import com.xk72.net.Location;

import java.io.File;
import java.util.Iterator;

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


	/**
	 * The local file that answers a request for the location, while the tool is enabled: that of the
	 * first enabled mapping whose source matches (ignoring case unless the mapping is case-sensitive).
	 * A local folder gives the file at the rest of the request path after the fixed part of the
	 * source path, the part before its first wildcard. Null when no mapping applies.
	 */
	public File map(Location location)
	{
		final MapLocalTool$MapLocalConfiguration config = (MapLocalTool$MapLocalConfiguration) getConfiguration();
		if (config.isToolEnabled() && config.getMappings() != null)
		{
			for (Iterator i = config.getMappings().iterator(); i.hasNext();)
			{
				final MapLocalTool$MapLocalConfiguration$MapLocalMapping mapping = (MapLocalTool$MapLocalConfiguration$MapLocalMapping) i.next();
				final Location source = mapping.getSourceLocation();
				if (mapping.isEnabled() && source != null && source.matches(location, mapping.isCaseSensitive()))
				{
					final File local = new File(mapping.getDest());
					final int fixed = source.getPath() != null ? source.getPath().replaceAll("[*?].*", "").length() : 0;
					return local.isDirectory() ? new File(local, location.getPath().substring(fixed)) : local;
				}
			}
		}
		return null;
	}
}
