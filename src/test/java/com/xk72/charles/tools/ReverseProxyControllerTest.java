/*
 * Runs ReverseProxyController end to end against a local JDK HttpServer, sending real requests to
 * rule ports chosen free at run time. The destination echoes a posted body or sends "hello", and
 * reports the Host header and method it received in X-Host and X-Method. It replies chunked when
 * the URI has a query, answers /redirect with a 302 and /big with 5000 zero bytes. Before each
 * test the recording, throttling and external proxy configs on the shared CharlesContext
 * configuration are replaced. Afterwards the controller and server are stopped. The tests cover
 * forwarding, redirect rewriting, keeping the Host header, skipping incomplete rules, recording
 * filters and limits, throttling, and routing through an external proxy.
 */
package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.ExternalProxyConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;
import com.xk72.net.Location;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class ReverseProxyControllerTest {
    @org.junit.jupiter.api.BeforeAll
    static void settingsFile() {
        // A nanoTime suffix gives each run its own settings file.
        System.setProperty("charles.settings", new File(System.getProperty("java.io.tmpdir"), "rp-test-" + System.nanoTime() + ".xml").getPath());
    }

    /**
     * HTTP/1.1 is pinned so the Transfer-Encoding and Content-Length headers asserted below come
     * back as plain 1.1 headers.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).connectTimeout(Duration.ofSeconds(5)).build();
    private HttpServer server;
    private int dest;
    private ReverseProxyController controller;
    private CharlesConfiguration config;

    @BeforeEach
    void setUp() throws IOException {
        // The configuration is a shared singleton. Tests switch on recording, throttling and the
        // external proxy, so fresh objects are installed to undo the last test's changes.
        config = CharlesContext.getInstance().getConfiguration();
        config.setRecordingConfiguration(new RecordingConfiguration());
        config.setThrottlingConfiguration(new ThrottlingConfiguration());
        config.setExternalProxyConfiguration(new ExternalProxyConfiguration());
        // Port 0 lets the system choose. The real port is read into dest once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            exchange.getResponseHeaders().add("X-Host", exchange.getRequestHeaders().getFirst("Host"));
            exchange.getResponseHeaders().add("X-Method", exchange.getRequestMethod());
            if (path.equals("/redirect")) {
                // The redirect names the destination's own port, so a test can see whether the
                // proxy rewrote it to its source port.
                exchange.getResponseHeaders().add("Location", "http://localhost:" + dest + "/target");
                exchange.sendResponseHeaders(302, -1);
            }
            else {
                // Example: a POST of "posted body" to /echo?chunked returns that body chunked, a
                // GET of /echo returns "hello" with a fixed length of 5, and /big returns 5000
                // bytes.
                reply(exchange, path.equals("/big") ? new byte[5000] : body.length > 0 ? body : "hello".getBytes(), exchange.getRequestURI().getQuery() != null);
            }
            // Closing ends the exchange, including the 302 case, which has no body stream to
            // finish.
            exchange.close();
        });
        server.start();
        dest = server.getAddress().getPort();
    }

    @AfterEach
    void tearDown() throws IOException {
        // Null when a test failed before calling start.
        if (controller != null) {
            controller.stop();
        }
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, byte[] body, boolean chunked) throws IOException {
        // In the HttpServer API a length of 0 means chunked transfer; otherwise the exact body
        // length is sent as Content-Length.
        exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
        exchange.getResponseBody().write(body);
    }

    private static int freePort() throws IOException {
        // The socket is closed again at once, so the returned port is left for a proxy rule to
        // bind.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * port may be null, which start uses as an incomplete rule.
     */
    private ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy rule(Integer port) {
        ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy rule = new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy();
        rule.setSourcePort(port);
        rule.setDestHost("localhost");
        rule.setDestPort(dest);
        return rule;
    }

    private void start(ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy... rules) {
        ReverseProxiesTool tool = new ReverseProxiesTool();
        tool.getReverseProxiesConfiguration().setReverseProxies(new ArrayList(Arrays.asList(rules)));
        // Kept in the field so tearDown can stop it even when an assertion fails.
        controller = new ReverseProxyController(tool);
        controller.startReverseProxies();
    }

    private HttpResponse<String> send(int port, String path, String post) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).timeout(Duration.ofSeconds(10));
        // With no post text the builder's default GET is sent.
        if (post != null) {
            b.POST(HttpRequest.BodyPublishers.ofString(post));
        }
        return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void forwardsRequestsAndResponses() throws Exception {
        var rewriting = rule(freePort());
        rewriting.setRewriteRedirects(true);
        var preserving = rule(freePort());
        preserving.setPreserveHostHeader(true);
        start(rewriting, preserving);
        int p = rewriting.getSourcePort(), q = preserving.getSourcePort();

        HttpResponse<String> r = send(p, "/echo?chunked", "posted body");
        assertEquals(200, r.statusCode());
        assertEquals("posted body", r.body());
        assertEquals("POST", r.headers().firstValue("X-Method").get());
        assertEquals("chunked", r.headers().firstValue("Transfer-Encoding").get());
        // Without the preserve option the destination sees its own host and port in Host, not the
        // proxy's.
        assertEquals("localhost:" + dest, r.headers().firstValue("X-Host").get());
        r = send(p, "/echo", null);
        assertEquals("hello", r.body());
        assertEquals("5", r.headers().firstValue("Content-Length").get());
        // With the Host header preserved, the destination sees the address the client used, the
        // proxy port q.
        assertEquals("localhost:" + q, send(q, "/echo", null).headers().firstValue("X-Host").get());

        r = send(p, "/redirect", null);
        assertEquals(302, r.statusCode());
        // The rewriting rule maps the destination's Location back to its own port p. The
        // preserving rule passes it through unchanged.
        assertEquals("http://localhost:" + p + "/target", r.headers().firstValue("Location").get());
        assertEquals("http://localhost:" + dest + "/target", send(q, "/redirect", null).headers().firstValue("Location").get());
    }

    @Test
    void startsCompleteRulesAndReportsTakenPort() throws Exception {
        List<String> errors = new ArrayList<>();
        // Collects messages logged under the CharlesContext logger, where the failure to bind the
        // taken port is expected to appear.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                errors.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger("com.xk72.charles.CharlesContext").addHandler(handler);
        try (ServerSocket busy = new ServerSocket(0)) {
            var off = rule(freePort());
            off.setEnabled(false);
            var noHost = rule(freePort());
            noHost.setDestHost(null);
            var taken = rule(busy.getLocalPort());
            var good = rule(freePort());
            // Five rules: disabled, no destination host, no source port, a port already held by
            // busy, and one good rule. Only the good one is expected to serve, and the taken one
            // to be logged.
            start(off, noHost, rule(null), taken, good);
            assertEquals(200, send(good.getSourcePort(), "/", null).statusCode());
            assertTrue(errors.toString().contains(taken.toString()), errors.toString());
            // Binding the ports of the disabled and host-less rules succeeds, showing neither was
            // started. After stop the good rule's port can be bound again.
            new ServerSocket(off.getSourcePort()).close();
            new ServerSocket(noHost.getSourcePort()).close();
            controller.stop();
            new ServerSocket(good.getSourcePort()).close();
        }
        finally {
            // Removed even on failure, so the handler does not collect messages in later tests.
            Logger.getLogger("com.xk72.charles.CharlesContext").removeHandler(handler);
        }
    }

    @Test
    void recordsEachExchange() throws Exception {
        Session session = new Session();
        CharlesContext.getInstance().getProxyManager().setRecordingSession(session);
        RecordingConfiguration rc = config.getRecordingConfiguration();
        // Worked case: /echo twice, then /echo?x match the record pattern; /other does not, and
        // /echo/skip is ignored. That gives three recorded exchanges against a limit of 2, so the
        // session keeps the POST /echo and /echo?x.
        rc.getRecordHosts().add(new DefaultLocationMatch(new Location(null, null, -1, "/echo*", null)));
        rc.getIgnoreHosts().add(new DefaultLocationMatch(new Location(null, null, -1, "/echo/skip", null)));
        rc.setMaxTransactions(2);
        int p = freePort();
        start(rule(p));
        send(p, "/echo", null);
        send(p, "/echo", "12345");
        send(p, "/other", null);
        send(p, "/echo/skip", null);
        send(p, "/echo?x", null);
        // Recording stops before the session is read.
        CharlesContext.getInstance().getProxyManager().setRecordingSession(null);

        List transactions = session.getTransactions();
        assertEquals(2, transactions.size());
        Transaction t = (Transaction) transactions.get(0);
        assertEquals("POST http://localhost:" + dest + "/echo", t.getMethod() + " " + t);
        assertEquals(dest, t.getPort());
        assertEquals(200, t.getResponseStatus());
        // Both sizes exceed the 5-byte bodies, since the request line, status line and headers are
        // counted too.
        assertTrue(t.getTotalRequestSize() > 5 && t.getTotalResponseSize() > 5);
        assertTrue(t.getStartTime() > 0 && t.getEndTime() >= t.getStartTime());
        assertEquals("/echo?x", ((Transaction) transactions.get(1)).getFile());
    }

    /**
     * Also checks that all 5000 bytes arrive through the proxy.
     */
    private long time(int port) throws Exception {
        long start = System.currentTimeMillis();
        assertEquals(5000, send(port, "/big", null).body().length());
        return System.currentTimeMillis() - start;
    }

    @Test
    void throttlesWhileOnAndReconfigures() throws Exception {
        ThrottlingConfiguration tc = config.getThrottlingConfiguration();
        tc.getGlobalThrottleSetting().setBandwidth(80);
        tc.getGlobalThrottleSetting().setLatency(300);
        int p = freePort();
        start(rule(p));
        // The fresh ThrottlingConfiguration starts disabled, so the settings above have no effect
        // yet.
        assertTrue(time(p) < 700);
        tc.setEnabled(true);
        // Enabling takes effect for the running proxy only after reconfigure.
        CharlesContext.getInstance().getProxyManager().reconfigure();
        // 300 ms latency, then 5000 bytes at 10000 bytes a second
        long t = time(p); assertTrue(t >= 800, "" + t);
    }

    @Test
    void goesThroughExternalProxy() throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            reply(exchange, exchange.getRequestURI().toString().getBytes(), false);
            exchange.close();
        });
        proxy.start();
        try {
            ExternalProxyConfiguration epc = config.getExternalProxyConfiguration();
            epc.setEnabled(true);
            epc.setHost("localhost");
            epc.setPort(proxy.getAddress().getPort());
            int p = freePort();
            start(rule(p));
            assertEquals("http://localhost:" + dest + "/via", send(p, "/via", null).body());
        }
        finally {
            // Stopped even on failure, so its port and thread do not outlive the test.
            proxy.stop(0);
        }
    }
}
