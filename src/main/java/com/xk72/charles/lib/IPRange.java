package com.xk72.charles.lib;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * An IPv4 address such as 192.168.2.35, or a subnet such as 192.168.2.0/24 (0.0.0.0/0 is every
 * address).
 */
@XStreamAlias("ipRange")
public class IPRange implements Serializable {
    private final String range;

    /**
     * @throws IllegalArgumentException with a message for the user when the text is no range
     */
    public IPRange(String range) {
        parse(range);
        this.range = range.trim();
    }

    /**
     * The address and the mask of the range.
     */
    private static int[] parse(String text) {
        String[] parts = text.trim().split("/", -1);
        String[] octets = parts[0].split("\\.", -1);
        try {
            if (parts.length <= 2 && octets.length == 4) {
                int address = 0;
                for (String octet : octets) {
                    int b = Integer.parseInt(octet);
                    if (b < 0 || b > 255) {
                        throw new NumberFormatException();
                    }
                    address = address << 8 | b;
                }
                int bits = parts.length == 2 ? Integer.parseInt(parts[1]) : 32;
                if (bits >= 0 && bits <= 32) {
                    return new int[] { address, bits == 0 ? 0 : -1 << (32 - bits) };
                }
            }
        }
        catch (NumberFormatException e) {
            // refused below
        }
        throw new IllegalArgumentException("\"" + text + "\" is not an IP address or range, such as 192.168.2.35 or 192.168.2.0/24.");
    }

    public boolean contains(InetAddress address) {
        if (!(address instanceof Inet4Address)) {
            return false;
        }
        int[] r = parse(range);
        return (ByteBuffer.wrap(address.getAddress()).getInt() & r[1]) == (r[0] & r[1]);
    }

    public String toString() {
        return range;
    }
}
