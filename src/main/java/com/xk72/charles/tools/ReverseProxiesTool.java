package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;

import java.io.IOException;

/**
 * Reverse Proxies: local ports that forward to other hosts, run by a {@link ReverseProxyController}.
 */
public class ReverseProxiesTool extends AbstractConfigurableTool
{
	private ReverseProxyController controller;


	public ReverseProxiesTool()
	{
		super(CharlesContext.getInstance().getBundle().getString("tools.ReverseProxies.name")); //$NON-NLS-1$
	}


	public ReverseProxiesTool$ReverseProxiesConfiguration getReverseProxiesConfiguration()
	{
		return (ReverseProxiesTool$ReverseProxiesConfiguration) getConfiguration();
	}


	@Override
	protected Configuration newConfiguration()
	{
		return new ReverseProxiesTool$ReverseProxiesConfiguration();
	}


	@Override
	public SettingsPanel createSettingsPanel()
	{
		return new ReverseProxiesTool$MySettingsPanel(this);
	}


	/**
	 * Starts a server for each enabled rule.
	 */
	@Override
	public synchronized void start()
	{
		controller = new ReverseProxyController(this);
		controller.startReverseProxies();
	}


	/**
	 * Once started, stops the servers and starts them again from the changed rules.
	 */
	@Override
	public synchronized void update()
	{
		if (controller == null)
		{
			return;
		}
		try
		{
			controller.stop();
		}
		catch (IOException e)
		{
			ctx.error(getName(), "Failed to stop the reverse proxies.", e); //$NON-NLS-1$
		}
		start();
	}
}
