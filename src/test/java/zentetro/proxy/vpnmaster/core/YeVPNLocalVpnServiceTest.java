/*
 * Runs YeVPNLocalVpnService end to end. Each test sets the proxy URL and the time left, starts the
 * service through Robolectric and waits for listener events, which are kept as strings such as
 * "status connected" and matched by regex. ShadowVpnDevice exposes the local proxy port the
 * service opens. A JDK HttpServer on a free port serves one fixed page and logs each request's URI
 * and Connection header. tearDown stops the service and waits for its end before removing the
 * listener.
 */
package zentetro.proxy.vpnmaster.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.vpn.ShadowVpnDevice;
import zentetro.proxy.vpnmaster.AppHost;

/**
 * The service as the screens start it, against ss-server (aes-256-cfb) on 127.0.0.1:8488 and a
 * local web server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnDevice.class)
public class YeVPNLocalVpnServiceTest {

    private static final String PAGE = "a page through the tunnel";
    /**
     * Every listener callback appends one "kind value" string; has() scans the whole list each
     * time it is polled.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One entry per request reaching the web server, as "URI Connection-header", in arrival order.
     */
    private final List<String> received = new ArrayList<>();
    private HttpServer web;

    private final YeVPNLocalVpnService.onStatusChangedListener listener = new YeVPNLocalVpnService.onStatusChangedListener() {
        public void onStatusChanged(String status) {
            events.add("status " + status);
        }

        public void onLogReceived(String logString) {
            events.add("log " + logString);
        }

        public void onToast(String message) {
            events.add("toast " + message);
        }

        public void onTimeChange(float time) {
            events.add("time " + time);
        }

        public void OnDisconect() {
            events.add("disconnect");
        }

        public void onNetworkSpeed(String speed) {
            events.add("speed " + speed);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // getFirst gives null when the header is absent, and that would be recorded as
                // "null".
                received.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Connection"));
                byte[] body = PAGE.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        web.start();
        // The listener is added before any start, so the first status events are not missed.
        YeVPNLocalVpnService.addOnStatusChangedListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the service to end, so it leaves nothing behind for the next test.
        YeVPNLocalVpnService.setBluevpn_IsRunning(false);
        // The alternation matches either ending. The wait's result is ignored, so teardown carries
        // on after 20 s even if neither comes.
        AppHost.waitFor(has("disconnect|status stopped"));
        YeVPNLocalVpnService.removeOnStatusChangedListener(listener);
        web.stop(0);
    }

    private void start(String url, float time) {
        YeVPNLocalVpnService.bluevpn_ProxyUrl = url;
        YeVPNLocalVpnService.setLeftTime(time);
        // The static URL and time are set before the service is built, so its start command runs
        // with them.
        Robolectric.buildService(YeVPNLocalVpnService.class).create().startCommand(0, 1);
    }

    /**
     * Whether an event matching the pattern has come.
     */
    private Callable<Boolean> has(final String pattern) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String e : events) {
                    // String.matches must match the whole event, so "status .*" needs a status
                    // event with some text after it.
                    if (e.matches(pattern)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private void await(String pattern) throws Exception {
        boolean came = AppHost.waitFor(has(pattern));
        assertTrue(pattern + " in " + events, came);
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void carriesConnectAndAbsoluteUriRequestsThroughTheServerUntilStopped() throws Exception {
        start("ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488", 100);
        // Running is true straight after the start command, while connected only comes later
        // through the status event.
        assertTrue(YeVPNLocalVpnService.bluevpn_IsRunning);
        await("status connected");
        assertTrue(YeVPNLocalVpnService.bluevpn_isConnected);
        int proxy = ShadowVpnDevice.proxy.getPort();
        int port = web.getAddress().getPort();

        Socket socket = new Socket("127.0.0.1", proxy);
        // CONNECT and the tunnelled GET go in one write. The proxy must send "200 Connection
        // established" and then pass the rest through. Connection: close makes the web server
        // close, so readAll ends.
        socket.getOutputStream().write(("CONNECT 127.0.0.1:" + port + " HTTP/1.1\r\n\r\n"
                + "GET /page HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        String answer = readAll(socket.getInputStream());
        socket.close();
        assertTrue(answer, answer.startsWith("HTTP/1.1 200 Connection established\r\n\r\nHTTP/1.1 200 OK"));
        assertTrue(answer, answer.endsWith(PAGE));

        // An ordinary web server takes only the origin form of the request line.
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + port + "/page?a=1")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy)));
        assertEquals(PAGE, readAll(http.getInputStream()));
        // Index 1, because the tunnelled GET was request 0. The absolute URI must reach the server
        // as "/page?a=1" with the Connection header "close".
        assertEquals("/page?a=1 close", received.get(1));

        // The speed must start with a non-zero digit and end in B/s, KB/s or MB/s.
        await("speed [1-9].* [KM]?B/s");
        // The countdown reports whole seconds, so 100 gives a "time 99.0" event after one tick.
        assertTrue(events.toString(), events.contains("time 99.0"));
        assertTrue(YeVPNLocalVpnService.getLeftTime() < 100);
        YeVPNLocalVpnService.setBluevpn_IsRunning(false);
        await("disconnect");
        assertFalse(YeVPNLocalVpnService.bluevpn_isConnected);
        assertFalse(YeVPNLocalVpnService.bluevpn_IsRunning);
    }

    @Test
    public void disconnectsWhenTheTimeRunsOut() throws Exception {
        // With 2 s left, the countdown itself reaches 0 and ends the connection.
        start("ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488", 2);
        await("disconnect");
        assertTrue(events.toString(), events.contains("time 0.0"));
        // Left time stops at exactly 0, checked with a delta of 0.
        assertEquals(0f, YeVPNLocalVpnService.getLeftTime(), 0f);
        assertFalse(YeVPNLocalVpnService.bluevpn_isConnected);
    }

    @Test
    public void aBadUrlNeverConnects() throws Exception {
        // The cipher in this URL differs from the one the server runs; the test expects a toast
        // and some status, but no connection.
        start("ss://rc4-md5:us-ny-secret@127.0.0.1:8488", 100);
        await("toast .*");
        await("status .*");
        assertFalse(YeVPNLocalVpnService.bluevpn_isConnected);
        assertFalse(YeVPNLocalVpnService.bluevpn_IsRunning);
        // call() checks the events as they stand after both awaits.
        assertFalse(has("disconnect").call() || has("status connected").call());
    }
}
