/*
 * Holds one object per settings section and is the root that the settings file is loaded into and
 * saved from. CharlesContext.getConfiguration makes or loads it, then calls init once before
 * handing it out. The getters return the fields as they are, and ProxyManager calls methods on the
 * throttling, external proxy, proxy and recording sections with no null check. So init must run
 * after loading and before any getter is used, or a missing section throws there.
 */
package com.xk72.charles.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * All the settings, one section each. A section is null only in an exported file that leaves it
 * out.
 */
@XStreamAlias("configuration")
public class CharlesConfiguration implements Configuration {
    /**
     * Each field starts with a default section, so a configuration made with new, as
     * getConfiguration does when there is no settings file, already has every section before init
     * runs.
     */
    private ToolConfiguration toolConfiguration = new ToolConfiguration();
    private RecordingConfiguration recordingConfiguration = new RecordingConfiguration();
    private ThrottlingConfiguration throttlingConfiguration = new ThrottlingConfiguration();
    private AccessControlConfiguration accessControlConfiguration = new AccessControlConfiguration();
    private ExternalProxyConfiguration externalProxyConfiguration = new ExternalProxyConfiguration();
    private WebInterfaceConfiguration webInterfaceConfiguration = new WebInterfaceConfiguration();
    private ProxyConfiguration proxyConfiguration = new ProxyConfiguration();
    private ClientSSLCertificatesConfiguration clientSSLCertificatesConfiguration = new ClientSSLCertificatesConfiguration();
    private ProtobufConfiguration protobufConfiguration = new ProtobufConfiguration();
    private UserInterfaceConfiguration userInterfaceConfiguration = new UserInterfaceConfiguration();

    /**
     * Each section is replaced first when null and only then told to init, since calling init on a
     * null section would throw.
     */
    public void init() {
        if (toolConfiguration == null) {
            toolConfiguration = new ToolConfiguration();
        }
        // Calling init whether or not the section was just made also mends a loaded section whose
        // own contents are missing, for example a tool section loaded without its map.
        toolConfiguration.init();
        // A rebuilt recording section has empty include and exclude lists and zero limits, so
        // ProxyManager.record keeps every transaction of every location.
        if (recordingConfiguration == null) {
            recordingConfiguration = new RecordingConfiguration();
        }
        recordingConfiguration.init();
        // A rebuilt throttling section is disabled with a zero global setting, so ProxyManager
        // hands controllers null throttling for it.
        if (throttlingConfiguration == null) {
            throttlingConfiguration = new ThrottlingConfiguration();
        }
        throttlingConfiguration.init();
        // A rebuilt access control section has no IP ranges, which leaves only this machine
        // allowed by ProxyManager.isAllowed.
        if (accessControlConfiguration == null) {
            accessControlConfiguration = new AccessControlConfiguration();
        }
        accessControlConfiguration.init();
        // A rebuilt external proxy section is disabled with no host, so ProxyServerConfigurator
        // connects the server directly.
        if (externalProxyConfiguration == null) {
            externalProxyConfiguration = new ExternalProxyConfiguration();
        }
        externalProxyConfiguration.init();
        if (webInterfaceConfiguration == null) {
            webInterfaceConfiguration = new WebInterfaceConfiguration();
        }
        webInterfaceConfiguration.init();
        // A rebuilt proxy section has decryptSSL on and an empty SSL location list;
        // ProxyManager.configure reads both from here on each reconfigure.
        if (proxyConfiguration == null) {
            proxyConfiguration = new ProxyConfiguration();
        }
        proxyConfiguration.init();
        if (clientSSLCertificatesConfiguration == null) {
            clientSSLCertificatesConfiguration = new ClientSSLCertificatesConfiguration();
        }
        clientSSLCertificatesConfiguration.init();
        if (protobufConfiguration == null) {
            protobufConfiguration = new ProtobufConfiguration();
        }
        protobufConfiguration.init();
        if (userInterfaceConfiguration == null) {
            userInterfaceConfiguration = new UserInterfaceConfiguration();
        }
        userInterfaceConfiguration.init();
    }

    public ToolConfiguration getToolConfiguration() {
        return toolConfiguration;
    }

    public void setToolConfiguration(ToolConfiguration toolConfiguration) {
        this.toolConfiguration = toolConfiguration;
    }

    public RecordingConfiguration getRecordingConfiguration() {
        return recordingConfiguration;
    }

    public void setRecordingConfiguration(RecordingConfiguration recordingConfiguration) {
        this.recordingConfiguration = recordingConfiguration;
    }

    /**
     * Returns the live section, not a copy: changes made through it are seen by the next
     * ProxyManager.reconfigure or record, and saveConfig writes them out.
     */
    public ThrottlingConfiguration getThrottlingConfiguration() {
        return throttlingConfiguration;
    }

    /**
     * Setters store the section as given, null included; a null set after init is not mended until
     * init runs again, which getConfiguration does only after reload clears the configuration.
     */
    public void setThrottlingConfiguration(ThrottlingConfiguration throttlingConfiguration) {
        this.throttlingConfiguration = throttlingConfiguration;
    }

    public AccessControlConfiguration getAccessControlConfiguration() {
        return accessControlConfiguration;
    }

    public void setAccessControlConfiguration(AccessControlConfiguration accessControlConfiguration) {
        this.accessControlConfiguration = accessControlConfiguration;
    }

    public ExternalProxyConfiguration getExternalProxyConfiguration() {
        return externalProxyConfiguration;
    }

    public void setExternalProxyConfiguration(ExternalProxyConfiguration externalProxyConfiguration) {
        this.externalProxyConfiguration = externalProxyConfiguration;
    }

    public WebInterfaceConfiguration getWebInterfaceConfiguration() {
        return webInterfaceConfiguration;
    }

    public void setWebInterfaceConfiguration(WebInterfaceConfiguration webInterfaceConfiguration) {
        this.webInterfaceConfiguration = webInterfaceConfiguration;
    }

    public ProxyConfiguration getProxyConfiguration() {
        return proxyConfiguration;
    }

    public void setProxyConfiguration(ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    public ClientSSLCertificatesConfiguration getClientSSLCertificatesConfiguration() {
        return clientSSLCertificatesConfiguration;
    }

    public void setClientSSLCertificatesConfiguration(ClientSSLCertificatesConfiguration clientSSLCertificatesConfiguration) {
        this.clientSSLCertificatesConfiguration = clientSSLCertificatesConfiguration;
    }

    public ProtobufConfiguration getProtobufConfiguration() {
        return protobufConfiguration;
    }

    public void setProtobufConfiguration(ProtobufConfiguration protobufConfiguration) {
        this.protobufConfiguration = protobufConfiguration;
    }

    public UserInterfaceConfiguration getUserInterfaceConfiguration() {
        return userInterfaceConfiguration;
    }

    public void setUserInterfaceConfiguration(UserInterfaceConfiguration userInterfaceConfiguration) {
        this.userInterfaceConfiguration = userInterfaceConfiguration;
    }
}
