/*
 * Answers and changes whether a host is covered by SSL proxying. It does so by matching the host
 * pattern against the SSL location list in the global proxy configuration and editing that list.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ProxyConfiguration;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;
import com.xk72.net.LocationMatcher;

public final class SslProxyingLocationSelector implements LocationSelectingTool {

	public void activatePreferSelectedHosts() {
		// nothing
	}

	public String getName() {
		return "SSL Proxying";
	}

	public boolean isSelectedLocation(Location location) {
		ProxyConfiguration proxyConfig = CharlesContext.getInstance().getConfiguration().getProxyConfiguration();

		location = location.toHostPattern();
		LocationMatch locationMatch = LocationMatcher.findMatch(location, proxyConfig.getSSLLocations().getLocationPatterns(), false);
		// A matching but disabled entry counts as not selected.
		return (locationMatch != null && locationMatch.isEnabled());
	}
	
	public boolean selectLocation(final Location location) {
		ProxyConfiguration proxyConfig = CharlesContext.getInstance().getConfiguration().getProxyConfiguration();
		
		// Works on a clone so that clearing the protocol only affects the pattern that may be
		// stored, making a new entry apply regardless of protocol.
		Location locationPattern = location.toHostPattern().clone();
		locationPattern.setProtocol(null);
		
		LocationMatch locationMatch = LocationMatcher.findMatch(locationPattern, proxyConfig.getSSLLocations().getLocationPatterns(), false);
		if (locationMatch == null) {			
			proxyConfig.getSSLLocations().add(new DefaultLocationMatch(locationPattern));
			return true;
		} else if (!locationMatch.isEnabled()) {
			// A disabled entry equal to the pattern is re-enabled; a disabled entry that matches
			// but differs is left alone and a new entry is added. The method returns false only
			// when an enabled match already exists.
			if ((locationMatch.getLocation() != null) && (locationMatch.getLocation().equals(locationPattern))) {
				locationMatch.setEnabled(true);
			} else {
				proxyConfig.getSSLLocations().add(new DefaultLocationMatch(locationPattern));
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean deselectLocation(final Location location) {
		ProxyConfiguration proxyConfig = CharlesContext.getInstance().getConfiguration().getProxyConfiguration();

		Location locationPattern = location.toHostPattern();
		LocationMatch locationMatch;
		// Only an exact entry is removed; a different pattern that also covers the host stays.
		if ((locationMatch = LocationMatcher.findExactMatch(locationPattern, proxyConfig.getSSLLocations().getLocationPatterns())) != null) {
			proxyConfig.getSSLLocations().remove(locationMatch);
			return true;
		}
		return true;
	}

}
