/*
 * Prints every registered secret-manager configuration as a table with ID, NAME, TYPE and
 * DESCRIPTION columns, sorted by type, and then asks the CLI process to shut down.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.cli.CLIUtils;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

@CommandLine.Command(name = "list",
    description = "List existing secret managers")
public class ListSecretManager extends AbstractSecretManagerHandler {
    private static final Log log = Log.getLog(ListSecretManager.class);

    @Override
    public void run() throws CLIException {
        List<Map<String, String>> tableData = new ArrayList<>();

        var registry = DBPParametersProviderRegistry.getInstance();
        for (DBPParametersConfiguration configuration : registry.getAllConfigurations(false)) {
            // A LinkedHashMap keeps the columns in insertion order: ID, NAME, TYPE, DESCRIPTION.
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ID", configuration.getConfigurationId());
            row.put("NAME", configuration.getConfigurationName());
            try {
                // Failing to resolve the provider label does not stop the listing: a warning is
                // logged and the row shows unknown as its type.
                row.put("TYPE", registry.getProviderDescriptor(configuration.getProviderId()).getLabel());
            } catch (Exception e) {
                log.warn("Error getting provider label for secret manager '" + configuration.getConfigurationId() + "'", e);
                row.put("TYPE", "unknown");
            }
            // A missing description is shown as an empty string.
            row.put("DESCRIPTION", CommonUtils.notEmpty(configuration.getDescription()));
            tableData.add(row);
        }
        // List.sort is stable, so configurations of the same type keep the registry's order.
        tableData.sort(Comparator.comparing(m -> m.get("TYPE")));

        // Format rows as a table
        String output = CLIUtils.formatAsTable(tableData);
        context().addResult(output);
        context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
    }
}
