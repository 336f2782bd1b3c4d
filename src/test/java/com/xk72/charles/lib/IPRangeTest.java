/*
 * Checks IPRange matching for a single address, for CIDR subnets and for /0, which covers every
 * address. It also checks that the constructor rejects a host name, a short address, an octet over
 * 255 and a prefix over 32, with the bad input named in the exception message.
 */
package com.xk72.charles.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class IPRangeTest {
    @Test
    void addressesSubnetsAndRefusal() throws Exception {
        InetAddress a = InetAddress.getByName("192.168.2.35");
        InetAddress b = InetAddress.getByName("192.168.3.1");
        assertTrue(new IPRange("192.168.2.35").contains(a));
        assertFalse(new IPRange("192.168.2.36").contains(a));
        assertTrue(new IPRange("192.168.2.0/24").contains(a));
        assertFalse(new IPRange("192.168.2.0/24").contains(b));
        assertTrue(new IPRange("0.0.0.0/0").contains(b));
        for (String bad : new String[] { "localhost", "192.168.2", "192.168.2.256", "10.0.0.0/33" }) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new IPRange(bad));
            assertTrue(e.getMessage().contains(bad));
        }
    }
}
