/*
 * Tests the shared HttpClientManager and HttpRequestHelper against a fresh JDK HttpServer per
 * test, whose one handler echoes the request line and body back as the response. Sync calls are
 * checked on their return values. Async calls hand their RequestPayload to answers::add, and
 * answer() waits for it, so each async request is followed by one answer() before the next is
 * sent. The last test stops the server first to see how each call reports a refused connection.
 */
package app.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// HttpClientManager and HttpRequestHelper against a server on 127.0.0.1 that answers "<method> <path> <body>".
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String url;
    /**
     * Bounded at four. add, which the callbacks use, throws IllegalStateException when the queue
     * is full, so each answer is taken before the next request is sent.
     */
    private final BlockingQueue<RequestPayload> answers = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The prefix ends in a space, so a GET with no body echoes as "GET /api " and a POST
            // of "hi" as "POST /api hi".
            out.write((exchange.getRequestMethod() + " " + exchange.getRequestURI() + " ").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(out);
            }
            // The length must be sent before the body is written; out.size() makes it exactly the
            // prefix plus the request body.
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        server.start();
        // The port is only known after binding, so the URL is built from the server's own address.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RequestPayload answer() throws InterruptedException {
        // poll gives null after ten seconds instead of blocking, and the assertion turns a
        // callback that never ran into a failure.
        RequestPayload payload = answers.poll(10, TimeUnit.SECONDS);
        assertTrue("callback reached", payload != null);
        return payload;
    }

    @Test
    public void syncGetAndPostStringAndBytes() {
        HttpClientManager http = HttpClientManager.getInstance();
        RequestPayload get = http.getSync(url);
        assertEquals(200, get.getCode());
        assertEquals("GET /api ", get.getText());
        assertEquals("POST /api hello", http.postString(url, "hello").getText());
        // é is two UTF-8 bytes, so this checks that the body is sent and the text decoded as
        // UTF-8, not byte by byte.
        assertEquals("POST /api \u00e9", http.postBytes(url, "\u00e9".getBytes(StandardCharsets.UTF_8)).getText());
        assertArrayEquals("POST /api xyz".getBytes(StandardCharsets.UTF_8), http.postBytesForBytes(url, "xyz".getBytes()).body);

        HttpRequestHelper helper = new HttpRequestHelper();
        assertEquals("GET /api ", helper.get(url).getText());
        assertEquals("POST /api hi", helper.postString(url, "hi").getText());
    }

    @Test
    public void asyncGetAndPostReachTheCallback() throws Exception {
        HttpClientManager http = HttpClientManager.getInstance();
        http.getAsync(url, null, answers::add, "t");
        RequestPayload get = answer();
        assertEquals(200, get.getCode());
        assertEquals("GET /api ", get.getText());
        http.postStringAsync(url, "body", answers::add, "t");
        assertEquals("POST /api body", answer().getText());
    }

    @Test
    public void unreachableUrlReachesTheErrorCallback() throws Exception {
        // With the server stopped nothing listens on the port, so every request below fails to
        // connect.
        stopServer();
        HttpClientManager http = HttpClientManager.getInstance();
        http.getAsync(url, null, answers::add, "t");
        assertEquals(HttpClientManager.errorCode, answer().getCode());
        http.postStringAsync(url, "x", answers::add, "t");
        assertEquals(HttpClientManager.errorCode, answer().getCode());
        // The sync calls give an empty answer instead.
        RequestPayload get = new HttpRequestHelper().get(url);
        assertEquals(0, get.getCode());
        assertNull(get.getText());
        assertNull(http.postBytesForBytes(url, new byte[1]).body);
    }
}
