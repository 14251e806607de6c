/*
 * Serves fixed bodies by path from a loopback JDK HttpServer and counts every request per path, so
 * tests can check both what a client got and how often it asked. Tests register bodies with serve,
 * build request URLs with url and read counts with hits. They use waitFor when the requests run on
 * other threads, and close stops the server.
 */
package app.request;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

// An HTTP server on 127.0.0.1 for tests: serves the bodies it is given (404 otherwise) and counts requests per path.
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * These are concurrent maps because the server's handler thread reads them while the test
     * thread writes.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The count is taken before the lookup, so requests answered with 404 are counted too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body = bodies.get(path);
            // A length of -1 sends no body, which is what a 404 here needs; a 200 sends exactly
            // the stored bytes.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public LocalServer serve(String path, String body) {
        bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
        // Returns itself so several paths can be chained on one server.
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        // A path never requested reports 0 rather than failing.
        return n == null ? 0 : n.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    // Waits (10 s at most) for work on other threads to make the condition true.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 20 ms sleep, so a condition that is already true
        // returns at once, and the deadline is only checked after a false result.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }
}
