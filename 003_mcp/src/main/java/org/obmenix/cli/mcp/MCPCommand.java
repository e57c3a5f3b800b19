package org.obmenix.cli.mcp;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;

import picocli.CommandLine;

/**
 * Parent of the MCP commands; run alone, it prints its usage.
 */
@CommandLine.Command(
    name = "mcp",
    description = "MCP server tools",
    subcommands = {ConfigurationCommand.class}
)
public class MCPCommand extends CLIAbstractSubcommand {
}
