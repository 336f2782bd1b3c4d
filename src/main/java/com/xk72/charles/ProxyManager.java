package com.xk72.charles;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running proxy controllers and hands them the current settings.
 */
public class ProxyManager {
    private final List controllers = new ArrayList();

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
}
