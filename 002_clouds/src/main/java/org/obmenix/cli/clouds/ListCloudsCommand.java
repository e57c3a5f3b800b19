/*
 * Implements the "list" subcommand. It walks each configuration provider in the cloud provider
 * registry, asks each one for its stored cloud configurations, and builds one row per
 * configuration with the keys ID, NAME and TYPE, where TYPE is the provider descriptor's id. The
 * rows are rendered as a single table result, and the CLI is then told to shut down.
 */
package org.obmenix.cli.clouds;

import com.dbeaver.cloud.model.CPCloudConfiguration;
import com.dbeaver.cloud.registry.CPCloudConfigurationProvider;
import com.dbeaver.cloud.registry.CloudConfigurationProviderDescriptor;
import com.dbeaver.cloud.registry.CloudProviderRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.cli.CLIUtils;

import picocli.CommandLine;

/**
 * List clouds
 */
@CommandLine.Command(
    name = "list",
    description = "List clouds"
)
public class ListCloudsCommand extends CLIAbstractSubcommand {

    public ListCloudsCommand() {
    }

    @Override
    public void run() throws CLIException {
        try {
            CloudProviderRegistry registry = CloudProviderRegistry.getInstance();
            List<Map<String, String>> cloudData = new ArrayList<>();
            // Rows follow provider order, then each provider's configuration order. A provider
            // with no configurations adds no rows, so an empty registry passes an empty list to
            // the table formatter.
            for (CloudConfigurationProviderDescriptor descriptor : registry.getConfigurationProviders()) {
                CPCloudConfigurationProvider<?> instance = descriptor.getInstance();
                for (CPCloudConfiguration cloud : instance.loadCloudConfigurations()) {
                    // LinkedHashMap keeps the keys in insertion order: ID, NAME, TYPE.
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("ID", cloud.getCloudId());
                    row.put("NAME", cloud.getCloudId());
                    row.put("TYPE", descriptor.getId());
                    cloudData.add(row);
                }
            }
            context().addResult(CLIUtils.formatAsTable(cloudData));

            context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
        } catch (Exception e) {
            // Any failure from the registry, a provider or the formatting ends the command with
            // this fixed message and status 1.
            throw new CLIException("Error loading cloud configurations", (short) 1);
        }
    }
}
