/*
 * Tests the reverse proxy against an HTTPS destination. A self-signed RSA certificate built with
 * Bouncy Castle backs a JDK HttpsServer that replies "answer " followed by the request URI, and
 * one rule forwards a free port to it. The client accepts any certificate and returns the one it
 * was shown: the server's own certificate means TLS passed straight through, and a different one
 * means the proxy decrypted. Each test changes DecryptSSL or the SSL proxying locations, calls
 * reconfigure, fetches a path, and checks the certificate and the recorded transactions.
 */
package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.ProxyManager;
import com.xk72.charles.config.ProxyConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;
import com.xk72.net.Location;

import java.io.File;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.*;
import javax.net.ssl.*;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.*;

@Timeout(60)
class ReverseProxySSLTest {
    @org.junit.jupiter.api.BeforeAll
    static void settingsFile() {
        // A nanoTime suffix gives each run its own settings file.
        System.setProperty("charles.settings", new File(System.getProperty("java.io.tmpdir"), "rp-ssl-test-" + System.nanoTime() + ".xml").getPath());
    }

    /**
     * A new ProxyConfiguration for each test instance, installed in setUp so DecryptSSL starts
     * from its default.
     */
    private final ProxyConfiguration proxyConfig = new ProxyConfiguration();
    private final ProxyManager proxyManager = CharlesContext.getInstance().getProxyManager();
    private HttpsServer server;
    private ReverseProxyController controller;
    private int port;
    private X509Certificate serverCert;

    @BeforeEach
    void setUp() throws Exception {
        var config = CharlesContext.getInstance().getConfiguration();
        config.setRecordingConfiguration(new RecordingConfiguration());
        config.setProxyConfiguration(proxyConfig);
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=Test Server");
        // Issuer and subject share one name, with serial 1 and validity from now for one day
        // (86400000 ms).
        serverCert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        var store = KeyStore.getInstance("PKCS12");
        // Loading with nulls sets up an empty keystore, which is required before setKeyEntry.
        store.load(null, null);
        store.setKeyEntry("server", keys.getPrivate(), "pw".toCharArray(), new Certificate[] { serverCert });
        var kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(store, "pw".toCharArray());
        var context = SSLContext.getInstance("TLS");
        // Null trust managers and randomness take the JSSE defaults; the server only needs its
        // key.
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            byte[] body = ("answer " + exchange.getRequestURI()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        // The port is closed again at once so the rule can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        var rule = new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy();
        rule.setSourcePort(port);
        rule.setDestHost("localhost");
        rule.setDestPort(server.getAddress().getPort());
        var tool = new ReverseProxiesTool();
        tool.getReverseProxiesConfiguration().setReverseProxies(new ArrayList(List.of(rule)));
        controller = new ReverseProxyController(tool);
        controller.startReverseProxies();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Recording stops first, and the proxy stops before its destination.
        proxyManager.setRecordingSession(null);
        controller.stop();
        server.stop(0);
    }

    /** The certificate shown by the proxy's port, which answers the path */
    private X509Certificate get(String path) throws Exception {
        var trustAll = SSLContext.getInstance("TLS");
        // Accepts every certificate, so the server's self-signed one and a proxy-issued one both
        // get through and can be compared.
        trustAll.init(null, new TrustManager[] { new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } }, null);
        var c = (HttpsURLConnection) new URL("https://localhost:" + port + path).openConnection();
        c.setSSLSocketFactory(trustAll.getSocketFactory());
        // The self-signed subject is CN=Test Server, which would fail a check against localhost.
        c.setHostnameVerifier((host, session) -> true);
        // Asks for no reuse of the connection, so each call makes a fresh handshake under the
        // current proxy configuration.
        c.setRequestProperty("Connection", "close");
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        assertEquals("answer " + path, new String(c.getInputStream().readAllBytes()));
        // Index 0 is the leaf certificate the peer presented.
        var cert = (X509Certificate) c.getServerCertificates()[0];
        c.disconnect();
        return cert;
    }

    @Test
    void passesThroughWhenNotSelectedAndRecordsTheConnection() throws Exception {
        var session = new Session();
        proxyManager.setRecordingSession(session);
        proxyConfig.setDecryptSSL(true);
        proxyManager.reconfigure();
        // Decryption is on but the destination is not selected, so the server's own certificate
        // comes through.
        assertEquals(serverCert, get("/a"));
        // Waits up to 100 × 50 ms for the first transaction to be recorded.
        for (int i = 0; i < 100 && session.getTransactions().isEmpty(); i++) Thread.sleep(50);
        Transaction t = (Transaction) session.getTransactions().get(0);
        assertEquals("CONNECT https://localhost:" + server.getAddress().getPort() + "/", t.getMethod() + " " + t);
        assertTrue(t.getTotalRequestSize() > 100 && t.getTotalResponseSize() > 100);
        // Selecting the recorded tunnel's location, followed by reconfigure, is what makes the
        // next connection be decrypted.
        new SslProxyingLocationSelector().selectLocation(t.toLocation());
        proxyManager.reconfigure();
        assertNotEquals(serverCert, get("/b"));
    }

    @Test
    void decryptsSelectedDestinationWhileOn() throws Exception {
        var session = new Session();
        proxyManager.setRecordingSession(session);
        int dest = server.getAddress().getPort();
        new SslProxyingLocationSelector().selectLocation(new Location("https", "localhost", dest, "/", null));
        proxyConfig.setDecryptSSL(false);
        proxyManager.reconfigure();
        // A selected destination still passes through while decryption is off.
        assertEquals(serverCert, get("/off"));

        proxyConfig.setDecryptSSL(true);
        proxyManager.reconfigure();
        X509Certificate cert = get("/on?x");
        assertEquals("CN=localhost", cert.getSubjectX500Principal().getName());
        assertEquals("CN=Reverse Proxy CA", cert.getIssuerX500Principal().getName());
        // The decrypted request is recorded as a GET with its full https URL and query; the filter
        // skips any CONNECT entries.
        Transaction t = (Transaction) session.getTransactions().stream().filter(x -> ((Transaction) x).getMethod().equals("GET")).findFirst().get();
        assertEquals("https://localhost:" + dest + "/on?x", t.toString());
        assertEquals(200, t.getResponseStatus());
    }
}
