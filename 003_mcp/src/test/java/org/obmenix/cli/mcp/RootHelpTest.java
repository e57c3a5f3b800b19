/*
 * Runs CLIApplicationPro directly through DbvrRun.exec to check that root help lists the
 * secret-manager, ai, clouds and mcp commands with exit code 0. It also checks that clouds --help
 * prints its usage, and that a mistyped subcommand or unknown option exits 2 with the parser's
 * message.
 */
package org.obmenix.cli.mcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.pro.CLIApplicationPro;
import org.obmenix.cli.app.pro.DbvrRun;

class RootHelpTest {
    @TempDir
    Path data;

    @Test
    void helpNeedsNoLicence() {
        // Four sets are ways of asking for help: none, --help, -h and -help. The fifth passes only
        // a keyring option, and it must still end in the same root help.
        String[][] rootHelp = {{}, {"--help"}, {"-h"}, {"-help"}, {"-eclipse.keyring", data.resolve("keyring").toString()}};
        for (String[] args : rootHelp) {
            DbvrRun run = DbvrRun.exec(new CLIApplicationPro(), data, "", args);
            assertEquals(0, run.exitCode(), run.err());
            // The padding is part of each expected string, so the check also fixes the column
            // layout of the command list.
            for (String command : new String[]{"secret-manager  Manage secret managers", "ai              Ask AI",
                "clouds          Manage clouds", "mcp             MCP server tools"}) {
                assertTrue(run.out().contains(command), run.out());
            }
        }
        DbvrRun cloudsHelp = DbvrRun.exec(new CLIApplicationPro(), data, "", "clouds", "--help");
        assertEquals(0, cloudsHelp.exitCode());
        assertTrue(cloudsHelp.out().startsWith("Usage: dbvr clouds [-h] [COMMAND]"), cloudsHelp.out());
    }

    @Test
    void mistypedCommandOrOptionExitsWithTwo() {
        DbvrRun command = DbvrRun.exec(new CLIApplicationPro(), data, "", "clouds", "lst");
        assertEquals(2, command.exitCode());
        // The index counts from clouds at 0, so the mistyped lst is argument 1.
        assertTrue(command.err().contains("Unmatched argument at index 1: 'lst'"), command.err());
        DbvrRun option = DbvrRun.exec(new CLIApplicationPro(), data, "", "--bogus");
        assertEquals(2, option.exitCode());
        assertTrue(option.err().contains("Unknown option: '--bogus'"), option.err());
    }
}
