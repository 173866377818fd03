package com.lab.hx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The status rules the cloud notice rests on: a 404 is final, a 401 retires the token, and a rate
 * limit (403 with the limit spent, or 429) waits for X-RateLimit-Reset. The server here answers
 * each repository's requests from a script.
 */
@RunWith(RobolectricTestRunner.class)
public class GitHubFileCheckerTest {

    private static final String OK_BODY = "{\"encoding\":\"base64\",\"content\":\""
            + Base64.getEncoder().encodeToString("noti_beta_group={opens at 20:00}\n"
            .getBytes(StandardCharsets.UTF_8)) + "\"}";

    /** One scripted answer: status, X-RateLimit-Reset (epoch s, 0 = none), body. */
    private static final class Answer {
        final int status; final long reset; final String body;
        Answer(int status, long reset, String body) { this.status = status; this.reset = reset; this.body = body; }
    }

    private final Map<String, Deque<Answer>> script = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private static SSLContext tls;
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        if (tls == null) tls = LoopbackHttps.serverContext();
        LoopbackHttps.trustOnly(tls);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ex -> {
            String repo = ex.getRequestURI().getPath().split("/")[3];
            hits.computeIfAbsent(repo, k -> new AtomicInteger()).incrementAndGet();
            Deque<Answer> q = script.get(repo);
            Answer a = (q == null || q.isEmpty()) ? new Answer(200, 0, OK_BODY) : q.poll();
            if (a.reset != 0) ex.getResponseHeaders().set("X-RateLimit-Reset", String.valueOf(a.reset));
            byte[] body = a.body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(a.status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("hx.github.api", "https://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("hx.github.api");
        server.stop(0);
    }

    private void answer(String repo, Answer... answers) {
        Deque<Answer> q = new ArrayDeque<>();
        for (Answer a : answers) q.add(a);
        script.put(repo, q);
    }

    private int hits(String repo) {
        AtomicInteger n = hits.get(repo);
        return n == null ? 0 : n.get();
    }

    @Test
    public void missingFileIsFinal() {
        answer("gone", new Answer(404, 0, "{\"message\":\"Not Found\"}"));
        long t0 = System.nanoTime();
        assertNull(GitHubFileChecker.fetchNoti("owner", "gone", "main", "tag-404"));
        assertEquals(1, hits("gone"));
        // Any other answer would wait out two backoff rounds (2.4 s) before giving up.
        assertTrue("a 404 ends the fetch", System.nanoTime() - t0 < 1_500_000_000L);
    }

    @Test
    public void unauthorizedTokenIsNotSentAgain() {
        answer("auth", new Answer(401, 0, "{\"message\":\"Bad credentials\"}"));
        // Three rounds; a token still in use would be sent again in the second.
        assertNull(GitHubFileChecker.fetchNoti("owner", "auth", "main", "tag-401"));
        assertEquals(1, hits("auth"));
    }

    @Test
    public void rateLimitWaitsForTheReset() {
        long now = System.currentTimeMillis() / 1000L;
        // 429 until an hour from now: the token rests for the other rounds.
        answer("busy", new Answer(429, now + 3600, "{}"));
        assertNull(GitHubFileChecker.fetchNoti("owner", "busy", "main", "tag-429"));
        assertEquals(1, hits("busy"));
        // A spent limit whose reset has passed is no bad token: the next round fetches the file.
        answer("spent", new Answer(403, now - 5, "{\"message\":\"API rate limit exceeded\"}"));
        assertEquals("opens at 20:00", GitHubFileChecker.fetchNoti("owner", "spent", "main", "tag-403"));
        assertEquals(2, hits("spent"));
    }
}
