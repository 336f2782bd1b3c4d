/*
 * Tests two ProxyManager rules against the configuration held by the CharlesContext singleton,
 * which both tests share and edit. One rule decides which client addresses are allowed; the other
 * drops the oldest recorded transactions once the size limit is passed. Before any test the
 * settings path is pointed at a temporary file with a new name each run.
 */
package com.xk72.charles;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.lib.IPRange;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;

import java.io.File;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class ProxyManagerTest {
    @org.junit.jupiter.api.BeforeAll
    static void settingsFile() {
        System.setProperty("charles.settings", new File(System.getProperty("java.io.tmpdir"), "pm-test-" + System.nanoTime() + ".xml").getPath());
    }

    /**
     * Field initializers run for each test instance, after the BeforeAll method has already set
     * the settings property.
     */
    private final CharlesConfiguration config = CharlesContext.getInstance().getConfiguration();

    @Test
    void allowsThisMachineAndListedRangesOnly() throws Exception {
        ProxyManager pm = new ProxyManager();
        InetAddress outside = InetAddress.getByAddress(new byte[] { 10, 99, 1, 2 });
        config.getAccessControlConfiguration().getIpRanges().clear();
        assertFalse(pm.isAllowed(outside));
        assertTrue(pm.isAllowed(InetAddress.getLoopbackAddress()));
        assertTrue(pm.isAllowed(InetAddress.getLocalHost()));
        config.getAccessControlConfiguration().getIpRanges().add(new IPRange("10.99.1.0/24"));
        assertTrue(pm.isAllowed(outside));
        // Cleared again because the configuration is shared with the other tests.
        config.getAccessControlConfiguration().getIpRanges().clear();
    }

    @Test
    void dropsOldestPastSizeLimit() {
        ProxyManager pm = new ProxyManager();
        Session session = new Session();
        pm.setRecordingSession(session);
        config.setRecordingConfiguration(new RecordingConfiguration());
        // Each transaction below reports 409600 bytes; with a limit of 1, the expected list says
        // that after three records only the newest two remain, in order.
        config.getRecordingConfiguration().setLimit(1);
        Transaction[] t = new Transaction[3];
        for (int i = 0; i < t.length; i++) {
            t[i] = new Transaction("GET", "http", "localhost", -1, "/" + i);
            t[i].setTotalResponseSize(400 * 1024);
            pm.record(t[i]);
        }
        assertEquals(java.util.Arrays.asList(t[1], t[2]), session.getTransactions());
    }
}
