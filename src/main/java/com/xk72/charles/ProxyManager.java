package com.xk72.charles;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.lib.IPRange;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.tools.MapLocalTool;
import com.xk72.charles.tools.MapTool;
import com.xk72.net.Location;
import com.xk72.net.LocationMatch;
import com.xk72.net.LocationMatcher;
import com.xk72.proxy.server.ConnectionManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the running proxy controllers and hands them the current settings.
 */
public class ProxyManager {
    private final List controllers = new ArrayList();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private volatile Session recordingSession;

    /**
     * Keeps the controller and hands it the current settings.
     */
    public synchronized void addController(ProxyController controller) {
        controllers.add(controller);
        configure(controller);
    }

    public synchronized void removeController(ProxyController controller) {
        controllers.remove(controller);
    }

    public synchronized List getControllers() {
        return new ArrayList(controllers);
    }

    /**
     * Hands each controller the current settings: throttling (null when off), external proxy,
     * decrypt SSL and the SSL locations.
     */
    public synchronized void reconfigure() {
        for (int i = 0; i < controllers.size(); i++) {
            configure((ProxyController) controllers.get(i));
        }
    }

    private void configure(ProxyController controller) {
        CharlesConfiguration config = CharlesContext.getInstance().getConfiguration();
        ThrottlingConfiguration throttling = config.getThrottlingConfiguration();
        controller.applyThrottling(throttling.isEnabled() ? throttling : null);
        controller.applyExternalProxy(config.getExternalProxyConfiguration());
        controller.setDecryptSSL(config.getProxyConfiguration().isDecryptSSL());
        controller.setSSLLocations(config.getProxyConfiguration().getSSLLocations().getLocationPatterns());
    }

    /**
     * Opens the proxies' connections to their destinations.
     */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * The session that forwarded requests are recorded into; null records nothing.
     */
    public Session getRecordingSession() {
        return recordingSession;
    }

    public void setRecordingSession(Session recordingSession) {
        this.recordingSession = recordingSession;
    }

    /**
     * The local file that Map Local answers a request for the location with, while that tool runs;
     * else null.
     */
    public File mapLocal(Location location) {
        MapLocalTool tool = (MapLocalTool) CharlesContext.getInstance().getTool(MapLocalTool.class);
        return tool != null ? tool.map(location) : null;
    }

    /**
     * Where Map Remote sends a request for the location, while that tool runs; else the location.
     */
    public Location mapRemote(Location location) {
        MapTool tool = (MapTool) CharlesContext.getInstance().getTool(MapTool.class);
        return tool != null ? tool.map(location) : location;
    }

    /**
     * Adds the transaction to the recording session unless the recording configuration leaves its
     * location out: it must match the include list while that has enabled entries, and must not
     * match the exclude list. Past Max Requests or the size limit (MB) the oldest transactions
     * leave the session.
     */
    public void record(Transaction transaction) {
        Session session = recordingSession;
        if (session == null) {
            return;
        }
        RecordingConfiguration rc = CharlesContext.getInstance().getConfiguration().getRecordingConfiguration();
        Location location = transaction.toLocation();
        List include = rc.getRecordHosts().getLocationPatterns();
        if (!LocationMatcher.matchesAny(location, include)) {
            for (Iterator i = include.iterator(); i.hasNext();) {
                if (((LocationMatch) i.next()).isEnabled()) {
                    return;
                }
            }
        }
        if (LocationMatcher.matchesAny(location, rc.getIgnoreHosts().getLocationPatterns())) {
            return;
        }
        synchronized (session) {
            session.addTransaction(transaction);
            List transactions = session.getTransactions();
            long size = 0;
            for (Iterator i = transactions.iterator(); i.hasNext();) {
                Transaction t = (Transaction) i.next();
                size += t.getTotalRequestSize() + t.getTotalResponseSize();
            }
            for (int i = 0; i < transactions.size() - 1 && (rc.getMaxTransactions() > 0 && transactions.size() - i > rc.getMaxTransactions()
                    || rc.getLimit() > 0 && size > rc.getLimit() * 1024L * 1024L); i++) {
                Transaction oldest = (Transaction) transactions.get(i);
                size -= oldest.getTotalRequestSize() + oldest.getTotalResponseSize();
                session.removeTransaction(oldest);
            }
        }
    }

    /**
     * Whether a client at the address may use the proxies: this machine always may, others when an
     * IP range of the access control configuration holds their address.
     */
    public boolean isAllowed(InetAddress address) {
        try {
            if (address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null) {
                return true;
            }
        }
        catch (SocketException e) {
            // not one of this machine's addresses
        }
        List ranges = CharlesContext.getInstance().getConfiguration().getAccessControlConfiguration().getIpRanges();
        for (Iterator i = ranges.iterator(); i.hasNext();) {
            if (((IPRange) i.next()).contains(address)) {
                return true;
            }
        }
        return false;
    }
}
