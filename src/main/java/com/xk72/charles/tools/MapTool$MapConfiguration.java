/*
 * Holds the Map tool's mapping list, serialised by XStream under the alias map; the list starts
 * empty and setMappings replaces it wholesale.
 */
package com.xk72.charles.tools;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("map")
public class MapTool$MapConfiguration extends AbstractEnabledToolConfiguration
{
	private List mappings;
	{
		mappings = new ArrayList();
	}


	public List getMappings()
	{
		return mappings;
	}


	public void setMappings(List mappings)
	{
		this.mappings = mappings;
	}
}
