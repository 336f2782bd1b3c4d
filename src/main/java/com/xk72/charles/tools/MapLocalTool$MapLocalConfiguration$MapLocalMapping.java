/*
 * A plain bean read by MapLocalTool.map, which skips it when it is disabled or its source location
 * is null, matches its source with the case-sensitivity flag, and opens dest as a file or, when
 * dest is a folder, as a file under it; XStream stores it under the name mapLocalMapping.
 */
package com.xk72.charles.tools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.net.Location;

import java.io.Serializable;

/**
 * Answers requests to the source location from a local file or folder; enabled and case-sensitive
 * when made.
 */
@XStreamAlias("mapLocalMapping")
public class MapLocalTool$MapLocalConfiguration$MapLocalMapping implements Serializable
{
	/**
	 * Null leaves the mapping unused by MapLocalTool.map.
	 */
	private Location sourceLocation;
	/** the local path */
	private String dest;
	/**
	 * Passed to Location.matches; false lets a request match the source in any letter case.
	 */
	private boolean caseSensitive = true;
	private boolean enabled = true;


	public Location getSourceLocation()
	{
		return sourceLocation;
	}


	public void setSourceLocation(Location sourceLocation)
	{
		this.sourceLocation = sourceLocation;
	}


	public String getDest()
	{
		return dest;
	}


	public void setDest(String dest)
	{
		this.dest = dest;
	}


	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}


	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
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
