/*
 * Runs the clouds list and clouds test commands end to end through DbvrRun against a temporary
 * data folder, checking their standard output, error text and exit codes. Each test first writes
 * workspace/.metadata/clouds.json into that folder. Tests that need a live endpoint start a local
 * HTTP or HTTPS server on a free port and stop it in a finally block. Exit code 1 marks a failed
 * load or connection, and 2 a rejected argument.
 */
package org.obmenix.cli.clouds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.pro.DbvrRun;

class CloudsTest {
    /**
     * JUnit gives every test a fresh folder, which serves both as the data folder of each
     * DbvrRun.run and as the home of clouds.json.
     */
    @TempDir
    Path data;

    /**
     * Files.writeString truncates an existing file, so a later call, such as the broken JSON in
     * errors, replaces the earlier clouds.
     */
    private void writeClouds(String json) throws Exception {
        Path metadata = Files.createDirectories(data.resolve("workspace/.metadata"));
        Files.writeString(metadata.resolve("clouds.json"), json);
    }

    /**
     * Every path answers 204 with a response length of -1, meaning no body. The same server is
     * returned so that creation and serving fit in one expression.
     */
    private static HttpServer serve(HttpServer server) {
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    void listShowsEveryCloud() throws Exception {
        // c1 has an endpoint and c2 has none. The expected table lists both alike, with NAME equal
        // to the ID and TYPE local.
        writeClouds("[{\"id\": \"c1\", \"endpoint\": \"https://127.0.0.1:1\"}, {\"id\": \"c2\"}]");
        assertEquals("""
            ID  NAME  TYPE
            c1  c1    local
            c2  c2    local""", DbvrRun.run(data, "clouds", "list").out().strip());
    }

    @Test
    void testReachesEndpoint() throws Exception {
        HttpServer server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        try {
            writeClouds("[{\"id\": \"c1\", \"endpoint\": \"http://127.0.0.1:" + server.getAddress().getPort() + "/\"}, {\"id\": \"c2\"}]");
            // The server's 204 counts as a reachable endpoint, so the command prints Ok. A cloud
            // without an endpoint is instead reported on standard output, not as an error.
            assertEquals("Ok", DbvrRun.run(data, "clouds", "test", "c1").out().strip());
            assertEquals("Cloud 'c2' does not support testing.", DbvrRun.run(data, "clouds", "test", "c2").out().strip());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void testTrustsCertificatesOfDataFolder() throws Exception {
        Path keyStore = data.resolve("server.p12");
        Path certificate = data.resolve("secure/server.crt");
        Files.createDirectories(certificate.getParent());
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", keyStore.toString(), "-storepass", "secret",
            "-alias", "s", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").start().waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(keyStore.toFile()), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make the context use the defaults. Only the
        // key managers matter for a server.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(server);
        try {
            writeClouds("[{\"id\": \"c1\", \"endpoint\": \"https://127.0.0.1:" + server.getAddress().getPort() + "/\"}]");
            // At this point the self-signed certificate is trusted by nothing, so the run fails
            // with exit code 1.
            assertEquals(1, DbvrRun.run(data, "clouds", "test", "c1").exitCode());
            assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-rfc", "-keystore", keyStore.toString(), "-storepass", "secret",
                "-alias", "s", "-file", certificate.toString()).start().waitFor());
            // Once the PEM certificate sits in secure/server.crt under the data folder, the same
            // command succeeds. So the command picks up certificates from that folder when it
            // runs.
            assertEquals("Ok", DbvrRun.run(data, "clouds", "test", "c1").out().strip());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void errors() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that was free a moment ago,
        // used as an endpoint where nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        writeClouds("[{\"id\": \"c1\", \"endpoint\": \"http://127.0.0.1:" + closedPort + "/\"}]");
        // The failure's own reason follows the message.
        for (String[] idAndCause : new String[][]{{"c1", "Cannot reach http://127.0.0.1:" + closedPort}, {"unknown", "Cloud 'unknown' not found"}}) {
            DbvrRun run = DbvrRun.run(data, "clouds", "test", idAndCause[0]);
            assertEquals(1, run.exitCode());
            // The message may go on past the prefix. Passing run.err() shows the real error output
            // when the assertion fails.
            assertTrue(run.err().startsWith("Error loading cloud configurations: " + idAndCause[1]), run.err());
        }
        // An empty ID is rejected as a usage error with exit code 2, before any cloud is looked
        // up.
        DbvrRun empty = DbvrRun.run(data, "clouds", "test", "");
        assertEquals(2, empty.exitCode());
        assertEquals("Cloud ID cannot be empty", empty.err().strip());
        // Unparsable JSON makes list exit 1 with the bare message and no reason appended, since
        // the stripped output must equal it exactly.
        writeClouds("[{");
        DbvrRun list = DbvrRun.run(data, "clouds", "list");
        assertEquals(1, list.exitCode());
        assertEquals("Error loading cloud configurations", list.err().strip());
    }
}
