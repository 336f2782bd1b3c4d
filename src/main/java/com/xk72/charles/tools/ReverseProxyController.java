/*
 * Runs one reverse proxy server per usable rule and keeps those servers in step with global proxy
 * settings. startReverseProxies builds and starts a server for each enabled rule, then registers
 * this controller with the proxy manager. The other methods forward throttling, external proxy and
 * SSL settings to every started server. stop unregisters the controller, stops each server and
 * empties the list, so a later start begins fresh.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.ProxyController;
import com.xk72.charles.ProxyServerConfigurator;
import com.xk72.charles.config.ExternalProxyConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.proxy.reverse.ReverseProxyServer;
import com.xk72.proxy.server.ProxyServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The reverse proxy controller runs reverse proxies within Charles.
 */
final class ReverseProxyController implements ProxyController
{
	private ReverseProxiesTool tool;

	/**
	 * Holds only servers that started successfully; every forwarding method iterates this list.
	 */
	private final List servers;


	ReverseProxyController(ReverseProxiesTool tool)
	{
		this.tool = tool;
		this.servers = new ArrayList();
	}


	/**
	 * True once at least one server has started, and until stop clears the list.
	 */
	public final boolean hasReverseProxies()
	{
		return (!this.servers.isEmpty());
	}


	public final void startReverseProxies()
	{
		final List reverseProxies = this.tool.getReverseProxiesConfiguration().getReverseProxies();
		for (Iterator iterator = reverseProxies.iterator(); iterator.hasNext();)
		{
			final ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy proxy = (ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) iterator.next();
			// Rules that are null, disabled, or lack a source port or destination host are skipped
			// silently.
			if (proxy != null && proxy.isEnabled() && proxy.getSourcePort() != null && proxy.getDestHost() != null)
			{
				final ReverseProxyServer server = new ReverseProxyServer();
				server.setDestHost(proxy.getDestHost());
				server.setDestPort(proxy.getDestPortOrDefault());
				server.setRewriteRedirects(proxy.isRewriteRedirects());
				server.setPreserveHostHeader(proxy.isPreserveHostHeader());
				// SSL decryption and SSL locations are copied from the global proxy configuration
				// at start; later changes reach the server through setDecryptSSL and
				// setSSLLocations.
				server.setDecryptSSL(this.tool.ctx.getConfiguration().getProxyConfiguration().isDecryptSSL());
				server.setSSLLocations(this.tool.ctx.getConfiguration().getProxyConfiguration().getSSLLocations().getLocationPatterns());

				server.setProxyManager(this.tool.ctx.getProxyManager());
				server.setConnectionManager(this.tool.ctx.getProxyManager().getConnectionManager());

				try
				{
					InetSocketAddress inetSocketAddress;
					// With no source address, the server listens on the wildcard address at the
					// source port.
					if (proxy.getSourceAddress() != null)
					{
						inetSocketAddress = new InetSocketAddress(proxy.getSourceAddress(), proxy.getSourcePort());
					}
					else
					{
						inetSocketAddress = new InetSocketAddress(proxy.getSourcePort());
					}

					server.start(inetSocketAddress);
					this.servers.add(server);
				}
				catch (IOException e)
				{
					// A rule whose server fails to start is logged and left out of the list; the
					// remaining rules still start.
					CharlesContext.getInstance().error("Reverse Proxies", "Failed to start reverse proxy rule: " + proxy, e);
				}
			}
		}
		// Registered even when no server started.
		this.tool.ctx.getProxyManager().addController(this);
	}


	@Override
	public final void stop() throws IOException
	{
		this.tool.ctx.getProxyManager().removeController(this);

		for (int i = 0; i < this.servers.size(); i++)
		{
			((ProxyServer) this.servers.get(i)).stop();
		}
		this.servers.clear();
	}


	@Override
	public final void applyThrottling(ThrottlingConfiguration throttlingConfiguration)
	{
		// A null configuration turns throttling off on every server; otherwise each server is
		// configured and then enabled.
		if (throttlingConfiguration != null)
		{
			for (int i = 0; i < this.servers.size(); i++)
			{
				ProxyServer server = (ProxyServer) this.servers.get(i);
				ProxyServerConfigurator.configureThrottling(server, throttlingConfiguration);
				server.setThrottlingEnabled(true);
			}
		}
		else
		{
			for (int i = 0; i < this.servers.size(); i++)
			{
				((ProxyServer) this.servers.get(i)).setThrottlingEnabled(false);
			}
		}
	}


	@Override
	public final void setVersion(int version) {
	}


	@Override
	public final void applyExternalProxy(ExternalProxyConfiguration epc)
	{
		for (int i = 0; i < this.servers.size(); i++)
		{
			ProxyServerConfigurator.configureExternalProxy((ProxyServer) this.servers.get(i), epc);
		}
	}


	@Override
	public final void setDecryptSSL(boolean decryptSSL)
	{
		for (int i = 0; i < this.servers.size(); i++)
		{
			((ReverseProxyServer) this.servers.get(i)).setDecryptSSL(decryptSSL);
		}
	}


	@Override
	public final void setSSLLocations(Collection locations)
	{
		for (int i = 0; i < this.servers.size(); i++)
		{
			((ReverseProxyServer) this.servers.get(i)).setSSLLocations(locations);
		}
	}


	@Override
	public final int getPort()
	{
		// Reports -1 rather than a real port, since each server listens on its own port.
		return -1;
	}


	@Override
	public final void setRecording(boolean recording)
	{
	}


	@Override
	public final boolean isRunning()
	{
		return true;
	}
}
