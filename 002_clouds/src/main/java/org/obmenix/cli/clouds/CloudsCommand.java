package org.obmenix.cli.clouds;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;

import picocli.CommandLine;

/**
 * Parent of the cloud commands; run alone, it prints its usage.
 */
@CommandLine.Command(
    name = "clouds",
    description = "Manage clouds",
    subcommands = {ListCloudsCommand.class, TestCloudCommand.class}
)
public class CloudsCommand extends CLIAbstractSubcommand {
}
