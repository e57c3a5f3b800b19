package org.obmenix.cli.app.pro.command.secret;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;

import picocli.CommandLine;

/**
 * Parent of the secret manager commands; run alone, it prints its usage.
 */
@CommandLine.Command(
    name = "secret-manager",
    description = "Manage secret managers",
    subcommands = {
        CreateSecretManager.class,
        ListSecretManager.class,
        ViewSecretManager.class,
        UpdateSecretManager.class,
        DeleteSecretManager.class
    })
public class SecretManagementHandler extends CLIAbstractSubcommand {
}
