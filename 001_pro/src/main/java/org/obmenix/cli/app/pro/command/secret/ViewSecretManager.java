/*
 * Implements the picocli "view" subcommand: it looks up one secret manager configuration by ID in
 * the parameters provider registry, serializes the object to indented JSON with Gson, adds that
 * text as the command result and asks the CLI to shut down.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;
import com.google.gson.GsonBuilder;

import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;

import picocli.CommandLine;

@CommandLine.Command(
    name = "view",
    description = "Show secret manager details")
public class ViewSecretManager extends AbstractSecretManagerHandler {

    @CommandLine.Parameters(
        index = "0",
        description = "Secret manager ID",
        arity = "1")
    private String configurationId;

    @Override
    public void run() throws CLIException {
        try {
            DBPParametersConfiguration config = DBPParametersProviderRegistry.getInstance().getProviderConfiguration(configurationId);
            if (config == null) {
                throw new CLIException("Secret manager with ID '" + configurationId + "' not found", (short) 2);
            }
            // Gson serializes the configuration's fields reflectively, so the output follows the
            // object's field layout.
            String data = new GsonBuilder().setPrettyPrinting().create().toJson(config);
            context().addResult(data);
            context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
        } catch (CLIException e) {
            throw e;
        } catch (Exception e) {
            throw new CLIException("Error viewing secret manager: " + e.getMessage(), e, (short) 1);
        }
    }
}
