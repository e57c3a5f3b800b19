/*
 * Checks that mcp configuration prints a JSON snippet whose command is the launcher path from the
 * eclipse.launcher property. Its args repeat the given options as an mcp start call. It also
 * checks that a run with no connection option exits 2.
 */
package org.obmenix.cli.mcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.pro.DbvrRun;

class ConfigurationCommandTest {
    @TempDir
    Path data;

    @Test
    void printsSnippetForTheLauncher() {
        System.setProperty("eclipse.launcher", "/opt/dbvr/dbvr");
        // The options go in as -ds then --project, but the expected args put --project first. The
        // output order comes from the command, not the input. The password pa"ss comes out
        // JSON-escaped as pa\"ss.
        DbvrRun run = DbvrRun.run(data, "mcp", "configuration", "-ds", "mydb", "--project", "P", "-u", "admin", "-p", "pa\"ss",
            "-auth", "k=v", "-ext", "a=b", "-prop", "c=d");
        assertEquals("""
            {
              "mcpServers": {
                "dbvr": {
                  "command": "/opt/dbvr/dbvr",
                  "args": [
                    "mcp",
                    "start",
                    "--project",
                    "P",
                    "-ds",
                    "mydb",
                    "-u",
                    "admin",
                    "-p",
                    "pa\\"ss",
                    "-auth",
                    "k=v",
                    "-ext",
                    "a=b",
                    "-prop",
                    "c=d"
                  ]
                }
              }
            }""", run.out().strip());
        // With -con in place of -ds, the whole value, including its | separator, stays one
        // argument on the line after "-con".
        assertTrue(DbvrRun.run(data, "mcp", "configuration", "-con", "url=jdbc:h2:mem:x|user=sa").out()
            .contains("\"-con\",\n        \"url=jdbc:h2:mem:x|user=sa\"\n"));
        // No connection option at all is a missing required argument, reported with usage exit
        // code 2.
        DbvrRun neither = DbvrRun.run(data, "mcp", "configuration");
        assertEquals(2, neither.exitCode());
        assertTrue(neither.err().contains("Missing required argument"), neither.err());
    }
}
