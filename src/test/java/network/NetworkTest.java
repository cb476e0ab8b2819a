/*
 * Runs HttpRetryTask against a local HttpServer while Robolectric owns the clock. The server
 * writes each request as one line of method, Content-Type, Cookie, Accept-Language and body, and
 * always answers 201 with "done". The task subclass made by task() stores that answer and counts
 * down a latch, so a test waits on answered instead of polling. Retries are driven by real sleeps,
 * which give the worker thread time to make its try, followed by ShadowSystemClock jumps past the
 * retry timeout. After each test the server is stopped and the server environment is reset.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The server's handler thread appends here while the test thread reads, hence a thread-safe
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Counts only the first result; any later result leaves the latch at zero.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private HttpServer server;
    /**
     * code and body are written on the worker and read after answered.await, which makes the
     * written values visible to the test thread.
     */
    private int code;
    private String body;

    private HttpServer serve(int port) throws IOException {
        // Port 0 lets the system pick a port; a real port reopens one the task has already failed
        // against. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // getFirst gives null for a missing header, which prints as "null"; the retry test
            // relies on that for a GET without Content-Type.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + exchange.getRequestHeaders().getFirst("Cookie") + " "
                    + exchange.getRequestHeaders().getFirst("Accept-Language") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "done".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    private HttpRetryTask task(int port) {
        // The second argument is expected back as the Cookie header sessionid=s1.
        HttpRetryTask task = new HttpRetryTask(RuntimeEnvironment.getApplication(), "s1") {
            @Override
            public boolean onResult(int responseCode, byte[] responseBody) {
                code = responseCode;
                body = new String(responseBody, StandardCharsets.UTF_8);
                answered.countDown();
                return true;
            }
        };
        // The url field is set after construction so that every try goes to the local server at
        // /api.
        task.url = "http://127.0.0.1:" + port + "/api";
        return task;
    }

    private static int freePort() throws IOException {
        // Binding port 0 and closing at once yields a port that nothing listens on until
        // serve(port), so the first try is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Lets the worker try (a refused connection fails at once), then moves the clock past the retry timeout. */
    private static void failedTryThenTimeout() throws InterruptedException {
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(10_000));
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        // Restores environment 255 after each test, so a change made by
        // environmentPicksTheServerUrls cannot leak into the next test.
        ServerUrls.setEnvironment(255);
    }

    @Test
    public void requestGoesOutOnAWorkerAndTheResultComesBack() throws Exception {
        HttpRetryTask task = task(serve(0).getAddress().getPort());
        // The expected lines show how the first two arguments choose method and content type: (1,
        // 1) gives POST with JSON, (0, 0) gives GET with none, and (4, 2) gives DELETE with
        // octet-stream.
        task.startRequest(1, 1, "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(201, code);
        assertEquals("done", body);
        Locale locale = Locale.getDefault();
        // Accept-Language must be the full locale followed by its language, for example en_US,en.
        assertEquals(List.of("POST application/json; charset=utf-8 sessionid=s1 " + locale + "," + locale.getLanguage()
                + " {\"a\":1}"), requests);
    }

    @Test
    public void aFailedTryIsRetriedOnceAfterTheTimeout() throws Exception {
        int port = freePort();
        // Nothing listens yet, so the first try is refused. The server comes up during the pause,
        // and the 10-second clock jump then lets the single retry get through.
        task(port).startRequest(0, 0, null);
        Thread.sleep(1000);
        serve(port);
        ShadowSystemClock.advanceBy(Duration.ofMillis(10_000));
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("GET null sessionid=s1 "));
    }

    @Test
    public void aSecondFailureGivesUpAndFreesTheTask() throws Exception {
        int port = freePort();
        HttpRetryTask task = task(port);
        task.startRequest(0, 0, null);
        // Two failed tries use up the one retry. The third clock jump must send nothing even
        // though the server is now up.
        failedTryThenTimeout();
        failedTryThenTimeout();
        serve(port);
        failedTryThenTimeout();
        // This extra wait gives any late retry time to arrive before the test checks that none
        // did.
        Thread.sleep(1000);
        assertEquals(0, requests.size());
        // Reusing the same task shows that giving up left it free to start a new request.
        task.startRequest(4, 2, null);
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertTrue(requests.get(0).startsWith("DELETE application/octet-stream "));
    }

    @Test
    public void environmentPicksTheServerUrls() {
        // This check runs before any setEnvironment call in this test, so it sees the environment
        // restored after the previous test.
        assertEquals("", ServerUrls.getApiUrl() + ServerUrls.getSdfpUrl());
        ServerUrls.setEnvironment(2);
        assertEquals("https://api1.example https://fp1.example", ServerUrls.getApiUrl() + " " + ServerUrls.getSdfpUrl());
        ServerUrls.setEnvironment(3);
        assertEquals("https://api2.example https://fp2.example", ServerUrls.getApiUrl() + " " + ServerUrls.getSdfpUrl());
    }
}
