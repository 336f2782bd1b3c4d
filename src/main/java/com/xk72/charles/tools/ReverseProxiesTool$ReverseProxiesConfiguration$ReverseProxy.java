package com.xk72.charles.tools;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One reverse proxy: a local port (on one address, or all when the address is null) that forwards
 * to a destination host and port. Enabled when made.
 */
@XStreamAlias("reverseProxy")
public class ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy implements Serializable
{
	private boolean enabled = true;
	private String sourceAddress;
	private Integer sourcePort;
	private String destHost;
	private Integer destPort;
	private boolean rewriteRedirects;
	private boolean preserveHostHeader;


	public boolean isEnabled()
	{
		return enabled;
	}


	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}


	public String getSourceAddress()
	{
		return sourceAddress;
	}


	public void setSourceAddress(String sourceAddress)
	{
		this.sourceAddress = sourceAddress;
	}


	public Integer getSourcePort()
	{
		return sourcePort;
	}


	public void setSourcePort(Integer sourcePort)
	{
		this.sourcePort = sourcePort;
	}


	public String getDestHost()
	{
		return destHost;
	}


	public void setDestHost(String destHost)
	{
		this.destHost = destHost;
	}


	public Integer getDestPort()
	{
		return destPort;
	}


	public void setDestPort(Integer destPort)
	{
		this.destPort = destPort;
	}


	/**
	 * The destination port, 80 when it is not set.
	 */
	public int getDestPortOrDefault()
	{
		return destPort != null ? destPort.intValue() : 80;
	}


	public boolean isRewriteRedirects()
	{
		return rewriteRedirects;
	}


	public void setRewriteRedirects(boolean rewriteRedirects)
	{
		this.rewriteRedirects = rewriteRedirects;
	}


	public boolean isPreserveHostHeader()
	{
		return preserveHostHeader;
	}


	public void setPreserveHostHeader(boolean preserveHostHeader)
	{
		this.preserveHostHeader = preserveHostHeader;
	}


	/**
	 * For example "localhost:8080 -> www.example.com:80", or "*:8080 -> ..." for all addresses.
	 */
	@Override
	public String toString()
	{
		return (sourceAddress != null ? sourceAddress : "*") + ":" + sourcePort + " -> " + destHost + ":" + getDestPortOrDefault(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
