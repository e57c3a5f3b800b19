/*
 * Exercises the secret-manager subcommands create, list, view, update and delete on a new data
 * folder for each test. Setup creates a local-file manager m1 named Main in every test. Successful
 * commands are checked against their exact stdout text; failures are checked for exit code 2 and a
 * fragment of stderr.
 */
package org.obmenix.cli.app.pro.command.secret;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.pro.DbvrRun;

class SecretManagerTest {
    @TempDir
    Path data;

    @BeforeEach
    void createMain() {
        // The options carry the file. prefix, which matches the "Local file options" group shown
        // in the help.
        DbvrRun run = DbvrRun.run(data, "secret-manager", "create", "--file.id=m1", "--file.name=Main", "--file.description=Team", "--file.path=/tmp/s.json");
        assertEquals("Local file created with ID: m1", run.out().strip());
    }

    @Test
    void createShowsProviderOptionsInHelp() {
        String help = DbvrRun.run(data, "secret-manager", "create", "--help").out();
        assertTrue(help.contains("Local file options:"), help);
        // (?s) lets .* cross line breaks, so the option and its description only need whitespace
        // between them, wherever they appear in the help.
        assertTrue(help.matches("(?s).*--file\\.id=<string>\\s+Secret manager ID.*"), help);
    }

    @Test
    void listShowsEveryConfiguration() {
        DbvrRun.run(data, "secret-manager", "create", "--file.id=m2", "--file.name=Second");
        // Columns are padded to the widest entry plus two spaces. NAME is 8 wide because "Second"
        // has 6 letters, and TYPE is 12 wide because "Local file" has 10. m2 has no description,
        // so strip removes its trailing padding.
        assertEquals("""
            ID  NAME    TYPE        DESCRIPTION
            m1  Main    Local file  Team
            m2  Second  Local file""", DbvrRun.run(data, "secret-manager", "list").out().strip());
    }

    @Test
    void viewPrintsJson() {
        // Expects the keys in the order id, name, description, path, with a two-space indent.
        assertEquals("""
            {
              "id": "m1",
              "name": "Main",
              "description": "Team",
              "path": "/tmp/s.json"
            }""", DbvrRun.run(data, "secret-manager", "view", "m1").out().strip());
    }

    @Test
    void updateChangesName() {
        assertEquals("Secret manager with ID 'm1' updated", DbvrRun.run(data, "secret-manager", "update", "m1", "--file.name=Other").out().strip());
        // The new name shows up in both view and list, and the description Team is kept.
        assertTrue(DbvrRun.run(data, "secret-manager", "view", "m1").out().contains("\"name\": \"Other\""));
        assertTrue(DbvrRun.run(data, "secret-manager", "list").out().contains("m1  Other  Local file  Team"));
    }

    @Test
    void deleteRemovesConfiguration() {
        assertEquals("Secret manager with ID 'm1' deleted", DbvrRun.run(data, "secret-manager", "delete", "m1").out().strip());
        assertFalse(DbvrRun.run(data, "secret-manager", "list").out().contains("m1"));
    }

    @Test
    void errorsExitWithTwo() {
        // Each row holds a stderr fragment followed by the arguments after "secret-manager". The
        // update row with --file.id shows that update has no such option, so picocli rejects it
        // and CLICommandLine maps the error to 2.
        String[][] cases = {
            {"Secret manager with the same ID already exists", "create", "--file.id=m1"},
            {"No valid parameters provided", "create"},
            {"Secret manager with ID 'x' not found", "view", "x"},
            {"Secret manager with ID 'x' not found", "delete", "x"},
            {"Secret manager with ID 'x' not found", "update", "x", "--file.name=N"},
            {"No parameters provided for update", "update", "m1"},
            {"Unknown option: '--file.id=m2'", "update", "m1", "--file.id=m2"},
        };
        for (String[] c : cases) {
            String[] args = new String[c.length];
            args[0] = "secret-manager";
            // The fragment's slot is reused for the command name. For example, {msg, "view", "x"}
            // becomes {"secret-manager", "view", "x"}.
            System.arraycopy(c, 1, args, 1, c.length - 1);
            DbvrRun run = DbvrRun.run(data, args);
            assertEquals(2, run.exitCode(), String.join(" ", args));
            assertTrue(run.err().contains(c[0]), run.err());
        }
    }
}
