/*
 * Checks how ThrottlingConfiguration picks a throttle setting for a location. Among enabled host
 * entries the most specific match wins, whatever its place in the list, and a location that
 * matches none gets the global setting.
 */
package com.xk72.charles.config;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.net.Location;

import org.junit.jupiter.api.Test;

class ThrottlingConfigurationTest {
    /**
     * Each host gets its own new ThrottleSetting, so assertSame shows exactly which entry was
     * chosen.
     */
    private static ThrottlingConfiguration$ThrottleHost host(String pattern, boolean enabled) {
        ThrottlingConfiguration$ThrottleHost h = new ThrottlingConfiguration$ThrottleHost();
        h.setLocation(Location.parse(pattern));
        h.setEnabled(enabled);
        h.setThrottleSetting(new ThrottlingConfiguration$ThrottleSetting());
        return h;
    }

    @Test
    void mostSpecificEnabledHostWins() {
        ThrottlingConfiguration config = new ThrottlingConfiguration();
        ThrottlingConfiguration$ThrottleHost any = host("*.example.com", true);
        ThrottlingConfiguration$ThrottleHost www = host("www.example.com:443", true);
        // The most specific pattern matches /a/b but is disabled, so it must be passed over.
        ThrottlingConfiguration$ThrottleHost off = host("www.example.com:443/a/*", false);
        config.getHosts().add(off);
        config.getHosts().add(any);
        config.getHosts().add(www);
        // An https URL with no port must match the :443 entry, and the upper-case host must still
        // match.
        assertSame(www.getThrottleSetting(), config.getThrottleSetting(Location.parse("https://WWW.example.com/a/b?q=1")));
        assertSame(any.getThrottleSetting(), config.getThrottleSetting(Location.parse("http://img.example.com:8080/x.png")));
        assertSame(config.getGlobalThrottleSetting(), config.getThrottleSetting(Location.parse("http://example.org/")));
    }
}
