/*
 * Drives the ai command end to end against a file-based H2 database. Each test runs dbvr
 * in-process through DbvrRun on a temporary data folder, whose workspace holds project P with the
 * saved data source ds1, named mydb. The tests cover the three ways to reach a connection and how
 * the AI scope narrows the tables a prompt may use. They also cover credentials taken from a
 * secret manager, and the exit codes and messages of failures.
 */
package org.obmenix.cli.app.pro.command.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dbeaver.model.security.AdvancedSecurityUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.pro.DbvrRun;

class AICompletionCommandTest {
    @TempDir
    Path data;
    String url;

    @BeforeEach
    void createDatabase() throws Exception {
        // The database file sits inside the temporary folder, so each test starts with a new
        // database. H2 creates it with the user and password of this first connection.
        url = "jdbc:h2:" + data.resolve("db");
        try (Connection connection = DriverManager.getConnection(url, "sa", "pw")) {
            // ORDERS is in the default schema and ITEMS exists only in S2, which the scope test
            // relies on.
            connection.createStatement().execute("CREATE TABLE ORDERS(ID INT); CREATE SCHEMA S2; CREATE TABLE S2.ITEMS(ID INT)");
        }
        // P is created under the workspace path that CLIApplicationBase derives from dbvr.data, so
        // it is loaded as a project.
        Path project = Files.createDirectories(data.resolve("workspace/P"));
        // ds1 saves a URL and a user but no password. Its saved AI scope is CURRENT_SCHEMA.
        Files.writeString(project.resolve("data-sources.json"), "[{\"id\": \"ds1\", \"name\": \"mydb\", \"url\": \"" + url
            + "\", \"user\": \"sa\", \"aiScope\": \"CURRENT_SCHEMA\"}]");
        // Saved credentials are encrypted with the platform's own local key
        byte[] localKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("dbvr local secret key".getBytes()), 16);
        // This file supplies ds1's password, so -ds mydb can connect without a password on the
        // command line.
        Files.write(project.resolve("credentials.enc"),
            AdvancedSecurityUtils.encrypt(new SecretKeySpec(localKey, "AES"), "{\"ds1\": {\"password\": \"pw\"}}".getBytes()));
    }

    private String sql(String... args) {
        DbvrRun run = DbvrRun.run(data, args);
        // On failure, stderr becomes the assertion message. Only stdout, trimmed, is returned.
        assertEquals(0, run.exitCode(), run.err());
        return run.out().strip();
    }

    @Test
    void promptComesBackAsSql() {
        // The same query is reached three ways: a -con spec, separate -url/-user/-password options
        // with an explicit provider, and the saved data source looked up by name inside project P.
        assertEquals("SELECT * FROM ORDERS", sql("ai", "-con", "url=" + url + "|user=sa|password=pw", "show all orders"));
        assertEquals("SELECT * FROM ORDERS", sql("ai", "-url", url, "-user", "sa", "-password", "pw", "-provider", "local", "show all orders"));
        assertEquals("SELECT * FROM ORDERS", sql("ai", "-ds", "mydb", "--project", "P", "show all orders"));
    }

    @Test
    void scopeLimitsTables() {
        // With the default scope the prompt finds ITEMS in S2 and returns it qualified with the
        // schema.
        assertEquals("SELECT * FROM S2.ITEMS", sql("ai", "-url", url, "-user", "sa", "-password", "pw", "show all items"));
        // Once the default schema is S2 and the scope is CURRENT_SCHEMA, the table comes back
        // unqualified.
        assertEquals("SELECT * FROM ITEMS", sql("ai", "-url", url, "-user", "sa", "-password", "pw", "-schema", "S2", "-scope", "CURRENT_SCHEMA", "show all items"));
        // Without -schema, CURRENT_SCHEMA keeps the prompt in the default schema, where ITEMS is
        // out of reach, and the run exits with 1.
        assertEquals(1, DbvrRun.run(data, "ai", "-url", url, "-user", "sa", "-password", "pw", "-scope", "CURRENT_SCHEMA", "show all items").exitCode());
        // The saved scope of ds1 is CURRENT_SCHEMA; the option comes first
        assertEquals(1, DbvrRun.run(data, "ai", "-ds", "ds1", "show all items").exitCode());
        // An explicit -scope CURRENT_DATASOURCE replaces ds1's saved scope and reaches S2 again.
        assertEquals("SELECT * FROM S2.ITEMS", sql("ai", "-ds", "ds1", "-scope", "CURRENT_DATASOURCE", "show all items"));
    }

    @Test
    void secretManagerGivesUserAndPassword() throws Exception {
        Path secrets = Files.writeString(data.resolve("secrets.json"), "{\"db1\": {\"user\": \"sa\", \"password\": \"pw\"}}");
        // Registers the local-file secret manager m1, pointing at the JSON above. The output of
        // this run is not checked.
        DbvrRun.run(data, "secret-manager", "create", "--file.id=m1", "--file.path=" + secrets);
        // Only the URL is given on the command line; the user and password come from secret db1 in
        // m1.
        assertEquals("SELECT * FROM ORDERS", sql("ai", "-url", url, "-sm", "m1", "-secret", "db1", "show all orders"));
    }

    @Test
    void errors() {
        // Each row holds the expected exit code, a fragment of stderr, and then the arguments.
        // Exit 2 marks argument and lookup errors, and exit 1 marks connection and AI failures.
        String[][] cases = {
            {"2", "Missing required argument", "ai", "show all orders"},
            {"2", "Data source 'x' not found in project 'P'", "ai", "-ds", "x", "show all orders"},
            {"2", "Project 'x' not found", "ai", "-ds", "mydb", "--project", "x", "show all orders"},
            {"2", "Both secret manager ID and secret name should be provided", "ai", "-url", url, "-sm", "m1", "show all orders"},
            {"1", "Error connecting to data source: Wrong user name or password", "ai", "-url", url, "-user", "sa", "show all orders"},
            {"1", "AI completion failed: AI provider 'x' is not configured", "ai", "-con", "url=" + url + "|user=sa|password=pw", "-provider", "x", "orders"},
        };
        for (String[] c : cases) {
            // Drops the first two fields of the row, so for example {"2", msg, "ai", "show all
            // orders"} becomes {"ai", "show all orders"}.
            String[] args = Arrays.copyOfRange(c, 2, c.length);
            DbvrRun run = DbvrRun.run(data, args);
            assertEquals(Integer.parseInt(c[0]), run.exitCode(), String.join(" ", args));
            assertTrue(run.err().contains(c[1]), run.err());
        }
    }
}
