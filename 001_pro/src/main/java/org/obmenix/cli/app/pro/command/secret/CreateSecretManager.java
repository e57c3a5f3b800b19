/*
 * Creates and registers a new secret-manager configuration from provider-prefixed options.
 * parseParameters picks the provider and collects the option values, which are applied onto that
 * provider's default configuration. Registration is refused when the registry already holds a
 * configuration with the resulting ID.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderDescriptor;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.dbeaver.utils.PropertySerializationUtils;

import picocli.CommandLine;

@CommandLine.Command(name = "create",
    description = "Create a new secret manager",
    modelTransformer = CreateTransformer.class)
public class CreateSecretManager extends AbstractSecretManagerHandler {
    @Override
    public void run() throws CLIException {
        var secretManagerParameters = parseParameters();
        DBPParametersProviderDescriptor providerDescriptor = secretManagerParameters.providerDescriptor();
        // If no option carried a known provider prefix there is nothing to create, so this is an
        // input error with exit code 2.
        if (providerDescriptor == null) {
            throw new CLIException("No valid parameters provided", (short) 2);
        }
        DBPParametersConfiguration newConfiguration = providerDescriptor.getInstance().createDefaultConfiguration();

        var monitor = new LoggingProgressMonitor();
        // Values not given on the command line keep the default configuration's values.
        PropertySerializationUtils.updateObjectFromProperties(
            monitor,
            newConfiguration,
            secretManagerParameters.parameters()
        );

        try {
            DBPParametersProviderRegistry registry = DBPParametersProviderRegistry.getInstance();
            var existingConfig = registry.getProviderConfiguration(
                newConfiguration.getConfigurationId(),
                newConfiguration.getClass(),
                true
            );

            // A configuration with the same ID and class is a duplicate, and registration is
            // refused with exit code 2.
            if (existingConfig != null) {
                throw new CLIException("Secret manager with the same ID already exists", (short) 2);
            }

            registry.addOrUpdateConfiguration(newConfiguration);
            context().addResult(providerDescriptor.getLabel() + " created with ID: " + newConfiguration.getConfigurationId());
        } catch (CLIException e) {
            // Rethrown unchanged so the duplicate check keeps exit code 2 instead of being wrapped
            // as code 1.
            throw e;
        } catch (Exception e) {
            throw new CLIException("Error creating secret manager: " + e.getMessage(), e, (short) 1);
        }
    }
}
