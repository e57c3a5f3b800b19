/*
 * Covers how the CLI unlocks protected credentials and how it sets up the query manager. A project
 * password decrypts a project's files, and a master password guards the secure-storage keyring.
 * The tests also cover the errors when either password is wrong, unconfirmed or disabled, and
 * check that one query manager session is kept per application. Prompts are answered through the
 * standard input given to DbvrRun, and their text appears on stdout before the result.
 */
package org.obmenix.cli.app.pro.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dbeaver.ee.qm.db.impl.QMEmbeddedService;
import com.dbeaver.ee.qm.internal.QMPluginService;
import com.dbeaver.model.security.AdvancedSecurityUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.file.StandardOpenOption;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.CLIPlatform;
import org.obmenix.cli.app.pro.CLIApplicationPro;
import org.obmenix.cli.app.pro.DbvrRun;
import org.obmenix.cli.app.pro.qm.StatelessQMService;
import org.jkiss.dbeaver.runtime.DBWorkbench;

class SecurityTest {
    @TempDir
    Path data;
    Path project;

    @BeforeEach
    void createDatabase() throws Exception {
        // ds1 is saved with user sa and no password, so each connection here depends on unlocking
        // stored credentials.
        String url = "jdbc:h2:" + data.resolve("db");
        try (Connection connection = DriverManager.getConnection(url, "sa", "pw")) {
            connection.createStatement().execute("CREATE TABLE ORDERS(ID INT)");
        }
        project = Files.createDirectories(data.resolve("workspace/P"));
        Files.writeString(project.resolve("data-sources.json"), "[{\"id\": \"ds1\", \"name\": \"mydb\", \"url\": \"" + url + "\", \"user\": \"sa\"}]");
    }

    @Test
    void projectPasswordOpensCredentials() throws Exception {
        // The key is derived from the password "secret" with the project name as salt. Both the
        // credentials and the data source list below are encrypted with it.
        SecretKey key = AdvancedSecurityUtils.deriveKey("secret".toCharArray(), "P".getBytes());
        encrypt("credentials.enc", key, "{\"ds1\": {\"password\": \"pw\"}}");
        encrypt("data-sources.json", key, Files.readString(project.resolve("data-sources.json")));
        // These two flags make the CLI ask for the project password before it reads the encrypted
        // files.
        Files.writeString(project.resolve("project.properties"), "useProjectPassword=true\nsecureProject=true\n");
        DbvrRun run = DbvrRun.runWithInput(data, "secret\nsecret\n", "ai", "-ds", "mydb", "show orders");
        // Only one prompt is expected, and it has no line break, so the SQL follows it on the same
        // line.
        assertEquals("Enter password of project 'P': SELECT * FROM ORDERS", run.out().strip());
        DbvrRun wrong = DbvrRun.runWithInput(data, "wrong\n", "ai", "-ds", "mydb", "show orders");
        // A wrong project password exits with 1, not 2.
        assertEquals(1, wrong.exitCode());
        assertTrue(wrong.err().contains("Wrong password for project 'P'"), wrong.err());
    }

    private void encrypt(String file, SecretKey key, String text) throws Exception {
        Files.write(project.resolve(file), AdvancedSecurityUtils.encrypt(key, text.getBytes()));
    }

    @Test
    void masterPasswordOpensSecureStorage() throws Exception {
        // secure.preferences=true turns on the secure storage whose file is named by
        // -eclipse.keyring.
        Files.writeString(Files.createDirectories(data.resolve("workspace/.metadata")).resolve("workspace.properties"), "secure.preferences=true");
        String keyring = data.resolve("keyring").toString();
        // -eclipse.keyring belongs to the root command, so it comes before the ai subcommand.
        String[] ai = {"-eclipse.keyring", keyring, "ai", "-ds", "mydb", "show orders"};
        DbvrRun created = DbvrRun.runWithInput(data, "m\nm\n", ai);
        // With no keyring file yet, the CLI asks for a new master password and its confirmation.
        // The new storage holds no credentials, so the connection then fails on the password.
        assertTrue(created.out().startsWith("Enter new master password: Confirm new master password: "), created.out());
        assertTrue(created.err().contains("Wrong user name or password"), created.err());
        // A keyring that holds the project's credentials: salt, then the encrypted JSON
        byte[] salt = new byte[16];
        // The first write creates the file with the salt, and the second appends the encrypted
        // data after it.
        Files.write(Path.of(keyring), salt);
        // The JSON maps projects/P/credentials to a string that holds ds1's password, so master
        // password m now opens it.
        Files.write(Path.of(keyring), AdvancedSecurityUtils.encrypt(AdvancedSecurityUtils.deriveKey("m".toCharArray(), salt),
            "{\"projects/P/credentials\": \"{\\\"ds1\\\": {\\\"password\\\": \\\"pw\\\"}}\"}".getBytes()), StandardOpenOption.APPEND);
        // Once the keyring exists, only one prompt is shown, for the existing master password.
        assertEquals("Enter master password: SELECT * FROM ORDERS", DbvrRun.runWithInput(data, "m\n", ai).out().strip());
    }

    @Test
    void masterPasswordErrors() throws Exception {
        Files.writeString(Files.createDirectories(data.resolve("workspace/.metadata")).resolve("workspace.properties"), "secure.preferences=true");
        String[] ai = {"-eclipse.keyring", data.resolve("keyring").toString(), "ai", "-ds", "mydb", "show orders"};
        DbvrRun mismatch = DbvrRun.runWithInput(data, "m\nn\n", ai);
        assertEquals(1, mismatch.exitCode());
        // A confirmation that differs gives exit 1, with this message as the last line on stderr.
        assertTrue(mismatch.err().endsWith("Master password confirmation mismatch\n"), mismatch.err());
        // Creates the keyring with password m, so the next run meets an existing store and rejects
        // x.
        DbvrRun.runWithInput(data, "m\nm\n", ai);
        assertTrue(DbvrRun.runWithInput(data, "x\n", ai).err().contains("Wrong master password"));
        // With this policy set, no prompt appears and the run fails for lack of a provider. The
        // property is cleared in finally so that later runs prompt again.
        System.setProperty("policy.master.password.disable", "true");
        try {
            DbvrRun disabled = DbvrRun.runWithInput(data, "m\n", ai);
            assertEquals("", disabled.out());
            assertTrue(disabled.err().contains("No master password provider"), disabled.err());
        } finally {
            System.clearProperty("policy.master.password.disable");
        }
    }

    @Test
    void queryManagerSessionIsOpenedOnce() throws Exception {
        // Builds the platform the way run does, so the query manager can be inspected without
        // running a command.
        CLIApplicationPro application = new CLIApplicationPro();
        CLIPlatform platform = new CLIPlatform(application);
        platform.setWorkspace(application.createWorkspace(platform));
        DBWorkbench.setPlatform(platform);
        assertInstanceOf(QMEmbeddedService.class, QMPluginService.getQmService());
        String sessionId = application.getQueryManagerSessionId();
        assertNotNull(sessionId);
        // A second call returns the same ID, so the session is opened only once per application.
        assertEquals(sessionId, application.getQueryManagerSessionId());
        // isStateless reads this property on every call, so setting it switches the service at
        // once, and clearing it in finally restores the default.
        System.setProperty("dbvr.stateless", "true");
        try {
            assertInstanceOf(StatelessQMService.class, application.getQueryManagerService());
        } finally {
            System.clearProperty("dbvr.stateless");
        }
        // A refused connection is recorded under the run's own session, with no error of the query manager
        DbvrRun refused = DbvrRun.run(data, "ai", "-url", "jdbc:h2:" + data.resolve("db"), "-user", "sa", "show orders");
        // stderr holds only the connection error, so nothing from the query manager is printed.
        assertEquals("Error connecting to data source: Wrong user name or password [28000-232]", refused.err().strip());
    }
}
