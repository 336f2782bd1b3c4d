package com.xk72.charles;

import com.xk72.charles.config.ExternalProxyConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.proxy.server.ProxyServer;

import java.net.InetSocketAddress;

/**
 * Hands the settings of the configuration to a proxy server.
 */
public final class ProxyServerConfigurator
{
	private ProxyServerConfigurator()
	{
	}


	/**
	 * The server takes its throttle settings for each destination from the configuration; whether it
	 * throttles at all is set apart, with setThrottlingEnabled.
	 */
	public static void configureThrottling(ProxyServer server, ThrottlingConfiguration throttlingConfiguration)
	{
		server.setThrottlingConfiguration(throttlingConfiguration);
	}


	/**
	 * The server goes through the external HTTP proxy while it is enabled with a host, else directly.
	 */
	public static void configureExternalProxy(ProxyServer server, ExternalProxyConfiguration externalProxyConfiguration)
	{
		if (externalProxyConfiguration != null && externalProxyConfiguration.isEnabled() && externalProxyConfiguration.getHost() != null)
		{
			server.setExternalProxy(new InetSocketAddress(externalProxyConfiguration.getHost(), externalProxyConfiguration.getPort()));
		}
		else
		{
			server.setExternalProxy(null);
		}
	}
}
