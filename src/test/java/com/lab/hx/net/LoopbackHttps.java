/*
 * Sets up HTTPS on loopback for tests. serverContext makes a fresh self-signed key pair with the
 * JDK's keytool, builds a server SSLContext from it and remembers its certificate. trustOnly then
 * points HttpsURLConnection's default socket factory at a trust store holding only that
 * certificate, or the certificates of a given PKCS12 file. The server context therefore has to
 * exist before trust is installed for it.
 */
package com.lab.hx.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Test helper: TLS on loopback with a throwaway self-signed certificate. */
public final class LoopbackHttps {
    /**
     * Store and key password; it must match the -storepass and -keypass given to keytool, because
     * load and the key manager open the store with it.
     */
    static final char[] PASSWORD = "changeit".toCharArray();
    /**
     * Certificate of each context serverContext made, keyed by that context so
     * trustOnly(SSLContext) can find the matching certificate.
     */
    private static final Map<SSLContext, Certificate> SERVER_CERTS = new ConcurrentHashMap<>();

    private LoopbackHttps() {
    }

    /** Makes a key pair for localhost/127.0.0.1 with the JDK's keytool; returns the server's context. */
    static SSLContext serverContext() throws Exception {
        Path dir = Files.createTempDirectory("loopback-https");
        Path keystore = dir.resolve("keystore.p12");
        // keytool is taken from the running JVM's home, so no tool has to be on the PATH.
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "test", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        // Output is drained before waitFor so keytool cannot stall on a full pipe; stderr is
        // merged in so a failure message carries it.
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + new String(out));
        KeyStore ks = load(keystore);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        // No trust managers: the server only presents its own key.
        ctx.init(kmf.getKeyManagers(), null, null);
        SERVER_CERTS.put(ctx, ks.getCertificate("test"));
        return ctx;
    }

    /** Has HttpsURLConnection trust only the certificates of the given PKCS12 trust store. */
    public static void trustOnly(Path truststore) throws Exception {
        trustOnly(load(truststore));
    }

    /** Has HttpsURLConnection trust only the certificate of a context made by serverContext. */
    static void trustOnly(SSLContext server) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty in-memory store to hold the one certificate.
        trust.load(null, null);
        trust.setCertificateEntry("test", SERVER_CERTS.get(server));
        trustOnly(trust);
    }

    private static void trustOnly(KeyStore trust) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        // Process-wide: every later HttpsURLConnection without its own factory uses this, so only
        // these certificates are accepted until another call replaces it.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }
}
