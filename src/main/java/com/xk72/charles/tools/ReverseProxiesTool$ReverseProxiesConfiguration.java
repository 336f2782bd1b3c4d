/*
 * Holds the rule list that the settings panel replaces as a whole and that the tool reads through
 * getReverseProxiesConfiguration.
 */
package com.xk72.charles.tools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.config.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The reverse proxy rules, each a {@link ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy}.
 */
@XStreamAlias("reverseProxies")
public class ReverseProxiesTool$ReverseProxiesConfiguration implements Configuration
{
	private List reverseProxies = new ArrayList();


	/**
	 * Replaces a null list with an empty one, so readers can iterate without a null check.
	 */
	public void init()
	{
		if (reverseProxies == null)
		{
			reverseProxies = new ArrayList();
		}
	}


	public List getReverseProxies()
	{
		return reverseProxies;
	}


	public void setReverseProxies(List reverseProxies)
	{
		this.reverseProxies = reverseProxies;
	}
}
