package com.xk72.charles;

import com.xk72.charles.config.ExternalProxyConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;

import java.io.IOException;
import java.util.Collection;

/**
 * A running proxy that the {@link ProxyManager} keeps and reconfigures.
 */
public interface ProxyController {
    void stop() throws IOException;

    /**
     * @param throttlingConfiguration null to turn throttling off
     */
    void applyThrottling(ThrottlingConfiguration throttlingConfiguration);

    void setVersion(int version);

    void applyExternalProxy(ExternalProxyConfiguration externalProxyConfiguration);

    void setDecryptSSL(boolean decryptSSL);

    /**
     * @param locations the SSL location patterns ({@link com.xk72.net.LocationMatch})
     */
    void setSSLLocations(Collection locations);

    int getPort();

    void setRecording(boolean recording);

    boolean isRunning();
}
