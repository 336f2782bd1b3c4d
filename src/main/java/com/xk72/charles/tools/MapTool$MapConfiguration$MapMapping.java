/*
 * A bean that MapTool.map reads: when it is enabled and its non-null source matches a request,
 * each part set in the destination replaces that part of the request; XStream stores it as
 * mapMapping.
 */
package com.xk72.charles.tools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;

import java.io.Serializable;

/**
 * Maps requests to the source location onto the destination location; enabled when made.
 */
@XStreamAlias("mapMapping")
public class MapTool$MapConfiguration$MapMapping implements Serializable
{
	private Location sourceLocation;
	/**
	 * A null part, or a port of -1, keeps the request's own value.
	 */
	private Location destLocation;
	private boolean enabled = true;


	public Location getSourceLocation()
	{
		return sourceLocation;
	}


	public void setSourceLocation(Location sourceLocation)
	{
		this.sourceLocation = sourceLocation;
	}


	public Location getDestLocation()
	{
		return destLocation;
	}


	public void setDestLocation(Location destLocation)
	{
		this.destLocation = destLocation;
	}


	public boolean isEnabled()
	{
		return enabled;
	}


	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
