/*
 * Deletes a registered secret-manager configuration by its ID, after checking that it exists.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;

import picocli.CommandLine;

@CommandLine.Command(name = "delete",
    description = "Delete an existing secret manager")
public class DeleteSecretManager extends AbstractSecretManagerHandler {
    @CommandLine.Parameters(
        index = "0",
        description = "Secret manager ID",
        arity = "1"
    )
    private String configurationId;

    @Override
    public void run() throws CLIException {
        try {
            DBPParametersConfiguration config = DBPParametersProviderRegistry.getInstance().getProviderConfiguration(configurationId);
            if (config == null) {
                // An unknown ID is an input error with exit code 2, and nothing is deleted.
                throw new CLIException("Secret manager with ID '" + configurationId + "' not found", (short) 2);
            }
            DBPParametersProviderRegistry.getInstance().deleteConfiguration(configurationId);
            context().addResult("Secret manager with ID '" + configurationId + "' deleted");
            // After deleting, the command asks the CLI process to shut down.
            context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
        } catch (CLIException e) {
            // Rethrown as is so the not-found exit code 2 is not replaced by the generic code 1.
            throw e;
        } catch (Exception e) {
            throw new CLIException("Error deleting secret manager: " + e.getMessage(), e, (short) 1);
        }
    }
}
