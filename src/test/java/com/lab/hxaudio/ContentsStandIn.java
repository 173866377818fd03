/*
 * Starts the contents stub as a child Java process on first use and caches it in a static field
 * for the rest of the JVM. The stub gets the folder to serve, "0" and a work folder. Its first
 * output line, "listening U truststore=P", gives the base URL U and the truststore path P. Callers
 * then put files into that folder with serve, under owner, repository and path.
 */
package com.lab.hxaudio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support: runs the contents API stand-in (stubs/GitHubContentsStub.java) as the README starts
 * it, once per test JVM, serving a temporary folder.
 */
final class ContentsStandIn {
    private static ContentsStandIn running;

    final Path folder;
    final String baseUrl;
    final Path truststore;

    private ContentsStandIn(Path folder, String baseUrl, Path truststore) {
        this.folder = folder;
        this.baseUrl = baseUrl;
        this.truststore = truststore;
    }

    /**
     * Synchronized, so concurrent first callers start only one process.
     */
    static synchronized ContentsStandIn get() throws Exception {
        if (running != null) return running;
        Path folder = Files.createTempDirectory("gh-files");
        Path work = Files.createTempDirectory("gh-stub");
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "stubs/GitHubContentsStub.java", folder.toString(), "0",
                work.toString()).redirectErrorStream(true).start();
        // The child is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        // The first line is read on another thread, so a stub that never prints fails after 60 s
        // with a TimeoutException instead of blocking.
        String line = CompletableFuture.supplyAsync(() -> {
            try {
                return out.readLine();
            } catch (IOException e) {
                return null;
            }
        }).get(60, TimeUnit.SECONDS);
        // End of output becomes an empty string, so the match fails and the exception shows
        // "null".
        Matcher m = Pattern.compile("listening (\\S+) truststore=(.+)").matcher(line == null ? "" : line);
        if (!m.find()) throw new IOException("stand-in did not start: " + line);
        // Later output is read and discarded on a daemon thread, so the child never stalls on a
        // full pipe and the thread does not keep the JVM alive.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (IOException ignored) {
            }
        }, "stand-in-log");
        drain.setDaemon(true);
        drain.start();
        running = new ContentsStandIn(folder, m.group(1), Paths.get(m.group(2)));
        return running;
    }

    /** Puts a file into the repository that the app reads its notices from. */
    void serve(String owner, String repo, String path, String text) throws IOException {
        Path file = folder.resolve(owner).resolve(repo).resolve(path);
        Files.createDirectories(file.getParent());
        // Files.write replaces any earlier file at the same path.
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }
}
