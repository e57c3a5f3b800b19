/*
 * Implements the picocli "update" subcommand, which changes the stored settings of one secret
 * manager configuration chosen by its ID argument. It parses the option values, loads the matching
 * configuration from the parameters provider registry, writes the values onto it and saves it back
 * to the registry. It then reports a message and asks the CLI to shut down. Failures surface as
 * CLIException, and other exceptions are wrapped into one.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.dbeaver.utils.PropertySerializationUtils;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

@CommandLine.Command(
    name = "update",
    description = "Update an existing secret manager",
    modelTransformer = UpdateTransformer.class)
public class UpdateSecretManager extends AbstractSecretManagerHandler {

    @CommandLine.Parameters(
        index = "0",
        description = "Secret manager ID",
        arity = "1")
    private String configurationId;

    @Override
    public void run() throws CLIException {
        try {
            SecretManagerParameters secretManagerParameters = parseParameters();
            // An update with no values is rejected before the registry is touched.
            if (CommonUtils.isEmpty(secretManagerParameters.parameters())) {
                throw new CLIException("No parameters provided for update", (short) 2);
            }

            DBPParametersConfiguration configuration = DBPParametersProviderRegistry.getInstance().getProviderConfiguration(
                configurationId, DBPParametersConfiguration.class, true
            );
            if (configuration == null) {
                throw new CLIException("Secret manager with ID '" + configurationId + "' not found", (short) 2);
            }

            // The parsed values are written onto the loaded configuration in place, and the
            // registry is updated only after this call returns without an exception.
            PropertySerializationUtils.updateObjectFromProperties(new LoggingProgressMonitor(), configuration, secretManagerParameters.parameters());

            DBPParametersProviderRegistry.getInstance().addOrUpdateConfiguration(configuration);
            context().addResult("Secret manager with ID '" + configurationId + "' updated");
            context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
        } catch (CLIException e) {
            throw e;
        } catch (Exception e) {
            throw new CLIException("Error updating secret manager: " + e.getMessage(), e, (short) 1);
        }
    }
}
