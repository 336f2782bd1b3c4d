/*
 * Round-trips the configuration through a settings file in a temporary directory. It points the
 * charles.settings property at that file, edits the access control, SSL proxying and recording
 * sections, saves and reloads, then checks that each value came back.
 */
package com.xk72.charles;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.charles.lib.IPRange;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CharlesContextTest {
    @TempDir
    static File dir;

    @Test
    void savedSettingsSurviveARestart() {
        File file = new File(dir, "settings.xml");
        // Set before getInstance and reload, so both run with the temporary file as the settings
        // path.
        System.setProperty("charles.settings", file.getPath());
        CharlesContext ctx = CharlesContext.getInstance();
        ctx.reload();
        CharlesConfiguration config = ctx.getConfiguration();
        config.getAccessControlConfiguration().getIpRanges().add(new IPRange("192.168.2.0/24"));
        config.getProxyConfiguration().getSSLLocations().add(new DefaultLocationMatch(Location.parse("*.example.com:443")));
        config.getRecordingConfiguration().setMaxTransactions(500);
        ctx.saveConfig();
        assertTrue(file.exists());

        // Reloading again makes the checks below read a configuration obtained after the save.
        ctx.reload();
        config = ctx.getConfiguration();
        assertEquals("192.168.2.0/24", config.getAccessControlConfiguration().getIpRanges().get(0).toString());
        LocationMatch ssl = (LocationMatch) config.getProxyConfiguration().getSSLLocations().getLocationPatterns().get(0);
        assertEquals(Location.parse("*.example.com:443"), ssl.getLocation());
        // Enabled was never set on the added match, yet it must read back as true.
        assertTrue(ssl.isEnabled());
        assertEquals(500, config.getRecordingConfiguration().getMaxTransactions());
    }
}
